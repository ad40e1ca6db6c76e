/*
 * One backend switch: its key and its status, where 1 means on.
 */
package com.renmelio.app.nets

class OpenStatusBean {
    var key: String? = null
    var status: Int = 0
}
