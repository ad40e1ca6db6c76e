/*
 * Defines string identifiers for ad slots, plus the key names APPKey and APPID, as compile-time
 * constants. Callers read them as AdPostion.NAME, and the compiler inlines each value at the call
 * site. Slot values come in two forms: short numeric strings and strings with a pos_ prefix.
 */
package com.renmelio.app.nets

/**
 * 功能：广告位id
 */
 class AdPostion {
    /**
     * A companion object lets callers use the constants without creating an AdPostion instance. No
     * two slot constants in it share a value, so a new slot constant needs a value not already
     * listed.
     */
    companion object {
        /**
         * appkey插屏 String
         */
        const val APPKey = "key"

        /**
         * appID String
         */
        const val APPID = "app_id"

        /**
         * 启动页创建
         */
        const val SPLASH = "1"

        /**
         * 深度阅读结束页
         */
        const val READ_BANNER = "pos_10011"
        /**
         * 书籍列表信息流
         */
        const val SJ_BANNER = "2"
        /**
         * 深度开屏
         */
        const val SJ_LIST = "12"

        /**
         * 签到视频
         */
        const val VIDEO_SIGN = "pos_10013"

        /**
         * 页面底部Banner
         */
        const val READ_BOTTOM_BANNER = "4"
    /**
     * This has no doc comment of its own. The comment directly below it belongs to
     * READ_CHAPTER_CENTER.
     */
    const val READ_BOTTOM_FEED = "pos_1009"
        /**
         * 加书架插屏
         */
    const val READ_CHAPTER_CENTER = "3"

    /**
         * 书籍详情插屏
         */
    const val DG_RECOMMEND = "5"

    /**
         * 首页悬浮框广告
         */
    const val SUSPEND_BOOKRACK = "6"
    /**
         * 书城悬浮框广告
         */
    const val SUSPEND_BOOKCITY = "7"
    /**
         * 老用户消耗
         */
    const val OLD_USER_CHARGE = "8"

    /**
         * 深度阅读-章节结束
         */
    const val READ_CHAPTER_END = "9"


    /**
         * 领福利页广告
         */
    const val READ_FREE_AD = "10"
    const val VIDEO_FULI = "pos_10021"
    /**
         * 搜索页广告
         */
    const val SEARCH_AD = "11"
    const val SEARCH_RESULT = "pos_10023"
    /**
         * 章节页插屏广告
         */
    const val SC_FEED = "15"
    const val VIDEO_CHAPTER_SHOW = "16"
    /**
         * 章节页插屏new
         */
    const val SJ_ADD_VIDEO = "17"
    const val VIDEO_CHAPTER_SHOW_FULL = "20"

    /**
         * 领福利视频
         */
    const val VIDEO_READ_FREE_ADD = "18"
    /**
         * 阅读时长视频
         */
    const val VIDEO_READ_CYCLE = "19"
    /**
         * 视频播放页视频
         */
    const val VIDEO_PLAYER = "21"

    /**
         * 退出应用对话框广告
         */
    const val APP_EXIT = "pos_10024"

    /**
         * 双m广告
         */
    const val LISTEN_DOUBLE_AD = "101"
    /**
         * 缓存双m广告
         */
    const val CACHE_DOUBLE_AD = "102"
    /**
         * 阅读开屏双M广告
         */
    const val READ_START_DOUBLE_AD = "103"

    /**
         * 中控广告
         */
    const val SJ_ZKGG = "105"

    /**
         * 向上滚动广告
         */
    const val SCROLL_DOUBLE_AD = "104"

    /**
         * 启动页视频
         */
    const val SH_PH = "106"
}
}
