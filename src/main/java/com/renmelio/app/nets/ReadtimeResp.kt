/*
 * Response with today's and this week's read time, both 0 until set.
 */
package com.renmelio.app.nets

class ReadtimeResp : BaseData() {
    var result: ReadtimeBean? = null

    class ReadtimeBean {
        var today_read_time = 0
        var week_read_time = 0
    }
}
