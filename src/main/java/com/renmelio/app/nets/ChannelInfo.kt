/*
 * Groups three optional ChannelBean lists. Each defaults to null, so readers must handle a missing
 * list.
 */
package com.renmelio.app.nets

 class ChannelInfo {

    /**
     * 声听书
     */
    val audio_channel: List<ChannelBean>? = null

    /**
     * 默认频道|首页频道
     */
    val default_channel: List<ChannelBean>? = null

    /**
     * 已选中
     */
    val my_channel: List<ChannelBean>? = null
}
