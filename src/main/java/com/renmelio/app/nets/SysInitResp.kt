/*
 * Extends BaseData with a nullable result that holds the SysInitBean payload.
 */
package com.renmelio.app.nets

class SysInitResp : BaseData() {
    var result: SysInitBean? = null
}
