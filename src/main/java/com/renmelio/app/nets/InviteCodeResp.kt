/*
 * Response envelope whose result holds the invite URL, the invite code and a Base64 image.
 */
package com.renmelio.app.nets

class InviteCodeResp : BaseData() {
    var result: ResultBean? = null

    class ResultBean {
        var url: String? = null
        var invited_code: String? = null
        var img_base64: String? = null
    }
}
