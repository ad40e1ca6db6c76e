/*
 * Holds ad-provider codes, the download directory paths and two JSON endpoint addresses as
 * singleton values.
 */
package com.renmelio.app.nets

import com.renmelio.app.App
import com.renmelio.app.utils.FileUtils

object Constant {
    /**
     * 广告商：内部
     */
    const val INNER = "1"
    /**
     * 广告商：广点通
     */
    const val ADAPI = "6"

    /**
     * 广告商：聚合
     */
    const val JuHe = "8"
    /**
     * 广告商：淘兜
     */
    const val TaoDou = "10"

    /**
     *下载路径
     */
    @JvmField
    val PATH_BASE = FileUtils.createRootPath(App.getInstance()) + "/xdata"
    /**
     * Built from PATH_BASE, which calls App.getInstance() when the object first loads. That
     * instance must exist before Constant is first touched, and the resulting path ends in
     * /xdata/apk/.
     */
    @JvmField
    val PATH_APK = "$PATH_BASE/apk/"

    /**
     * 后台获取下载渠道
     */
    const val urls = "https://books.example/tools/upsources.json"
    const val urls2 = "https://books.example/tools/mygoogle.json"
}
