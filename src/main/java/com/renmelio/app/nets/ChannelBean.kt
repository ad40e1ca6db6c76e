/*
 * Holds one channel's name and numeric id, both mutable.
 */
package com.renmelio.app.nets

 class ChannelBean {

    var channel_name: String? = null
    var channel_id: Int = 0
}
