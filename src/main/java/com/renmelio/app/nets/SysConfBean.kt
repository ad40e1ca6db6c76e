/*
 * Plain mutable holder for server-sent app settings: share and tip texts, ad pacing values, host
 * names and feature switches. Int fields start with defaults, all non-zero except
 * skip_ad_time_chapter. Most String fields start as null, while read_start_ad_tip, urljson and
 * sourceurl start empty.
 */
package com.renmelio.app.nets

class SysConfBean {
    var chapter_banner_show_tiptext: String? = null
    var share_pic: String? = null
    var share_url: String? = null
    var qq_valid_number: String? = null
    var is_go_type: Int = 1
    /**
     * 30 * 60 evaluates to 1800.
     */
    var skip_ad_time: Int = 30 * 60//阅读跳过广告时长
    var skip_ad_number_chapter: Int = 5//起点阅读跳过广告章节数
    var skip_ad_time_chapter: Int = 0//每多少秒,可以看一次插屏
    var oncheck_version: String? = null
    var chapter_bottom_tiptext: String? = null
    var chapter_show_tiptext: String? = null
    var sources_url: String? = null
    var default_top_img: String? = null
    /**
     * 5 * 60 evaluates to 300.
     */
    var show_ad_time: Int = 5 * 60//开屏多少秒不再展示
    var app_pay_type: Int = 1//1会员 2快应用
    var ads_chapter_count: Int = 15//多少章显示一次插屏广告
    var ads_book_shelf_count: Int = 15//多少秒显示一次插屏广告
    /**
     * 2 * 60 * 60 evaluates to 7200.
     */
    var ads_read_time_video: Int = 2 * 60 * 60//每多少秒显示一次插屏广告
    var exit_recommend: Int = 71
    var reward_video_tmp: Int = 1
    var read_start_ad_tip: String? = ""
    /**
     * 45 * 60 evaluates to 2700.
     */
    var read_start_ad_time: Int = 45 * 60
    var urljson: String? = ""
    var sourceurl: String? = ""
    var xw_appid: String? = null
    var xw_appsecret: String? = null
    //连接
    var host_main: String? = null
    var host_main_backup: String? = null//主域名要是挂了用这个
    var host_static: String? = null
    var host_ads: String? = null
    var host_statistic: String? = null
    //预加载视频广告0开 1关
    var videoad_prelaod_switch:Int = 1
    //预加载信息流广告0开1关
    var feedad_preload_switch:Int = 1
    var video_freeadd_tip: String? = null
    //回收机制 1关 0开
    var videoad_recycle_switch: Int = 1
}
