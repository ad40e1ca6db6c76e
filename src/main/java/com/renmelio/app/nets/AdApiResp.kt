/*
 * Extends BaseData with a nullable result that carries one AdBean.
 */
package com.renmelio.app.nets

class AdApiResp: BaseData() {
    var result: AdBean ?= null
}
