/*
 * Mutable holder for one ad's text, media, jump target and SDK fields, each defaulting to an empty
 * string or zero.
 */
package com.renmelio.app.nets

class AdBean {

    var title: String = ""
    var content: String = ""
    var img_url: String = ""
    var jump_url: String = ""
    var jump_id: Int = 0
    var video_url: String = ""
    var book_id: Int = 0
    var num: Int = 0

    var tag_id: String = ""
    var sdk_id: Int = 0
    var x_args: String = ""
}
