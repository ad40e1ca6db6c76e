/*
 * Models the ad SDK configuration response: one optional SdkConfigBean per provider, each holding
 * an app id, a key and a string map of further values.
 */
package com.renmelio.app.nets

import java.util.HashMap

class SdkConfigResp : BaseData() {
    var result: ResultBean? = null

    class ResultBean {
        var chuanshanjia: SdkConfigBean? = null
        var juhe: SdkConfigBean? = null
        var taodou2: SdkConfigBean? = null
        var youlianghui: SdkConfigBean? = null

    }

    class SdkConfigBean {
        var app_id: String? = null
        var key: String? = null
        var value: HashMap<String, String>? = null

    }
}
