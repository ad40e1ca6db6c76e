/*
 * Holds the SharedPreferences key names used with SPUtils, plus a date string.
 */
package com.renmelio.app.nets

import java.text.SimpleDateFormat
import java.util.Date

object SPKey {
    const val adConfig = "adConfig"

    const val firstLaunchTime = "firstLaunchTime"
    const val firstLaunch = "firstlaunch"
    const val launchCount = "launchCount"
    const val inviteCode = "inviteCode"

    const val readStartAd = "readStartAd"

    /**
     * 阅读的真实时间
     */
    const val readStartAdRealReadTime = "readStartAdRealReadTime"

    /**
     * Formatted once, when SPKey is first used, so it keeps that day's yyyy-MM-dd for the rest of
     * the process.
     */
    val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
    val readChapterCount = "read_chapter_count"

    const val readDailyRestDialog = "readDailyRestDialog"

    const val readStartAdDgExit = "readStartAdDgExit"

}
