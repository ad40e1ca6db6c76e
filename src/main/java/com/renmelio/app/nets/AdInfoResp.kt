package com.renmelio.app.nets

import java.util.HashMap

/**
 * Ad positions: position -> ad.
 */
class AdInfoResp : BaseData() {
    /**
     * Stays null unless the response sets it.
     */
    var result: HashMap<String, AdBean>? = null
}
