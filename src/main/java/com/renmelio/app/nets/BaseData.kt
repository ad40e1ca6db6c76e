package com.renmelio.app.nets

/**
 * The wire envelope: code and msg, with the encoded payload in data.
 */
open class BaseData {
    var code: Int = 0
    var msg: String? = null
    /**
     * Still encoded; DataContentUtil.decode turns it into JSON text.
     */
    var data: String? = null
}
