/*
 * Loads, queues and hands out ads from one ad SDK for several positions, and keeps all of its
 * state in this singleton. Each entry point first asks isAdDisabled, which reads a merchant config
 * value for the app id and for the position. Feed ads flow from preloadFeed, whose SDK callbacks
 * append ad views to per-position lists, to getReadFeedAdView, which pops the oldest one.
 * hasFeedViewAd posts a TDFeedEvent on RxBus when a list is empty. Banner loaders put a view
 * straight into the caller's container and report success through a callback, while
 * preloadRewardVideo hands back a cached reward loader through VideoCallBackTD.
 */
package com.renmelio.app.nets

import android.app.Activity
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.App
import com.renmelio.app.nets.events.TDFeedEvent
import com.renmelio.app.nets.rxbus.RxBus
import com.elrovel.sdk.MQSDK
import com.elrovel.sdk.callback.BannerAdCallBack
import com.elrovel.sdk.callback.FeedNativeAdCallBack
import com.elrovel.sdk.callback.RewardVideoADCallBack
import com.elrovel.sdk.manager.MQRewardVideoLoader
import com.elrovel.sdk.manager.feed.MQFeedNativeLoader
import com.elrovel.sdk.manager.MQNativeAd
import com.elrovel.sdk.view.banner.MQBannerAdView

object AdManagerTD {

    /**
     * True when the config value for the app-id slot, or for the given position, equals "1". The
     * app-id check turns every position off at once, and any other value leaves the position
     * enabled.
     */
    fun isAdDisabled(adpos: String): Boolean {
        if (OpenUtils.getAdMerchantCodeId(AdPostion.APPID, Constant.TaoDou) == "1") {
            //说明腾达广告被停用了
            return true
        }
        if (OpenUtils.getAdMerchantCodeId(adpos, Constant.TaoDou) == "1") {
            return true
        }
        return false
    }

    //腾达广告
    var tdSJFeed = mutableListOf<View>()  //广告位 2   书架
    var tdReadFeed = mutableListOf<View>() //广告位3  章节中
    var tdReadFeedEnd = mutableListOf<View>() //广告位9 章节尾
    /**
     * Holds bottom-banner views, which getReadBannerFeedAdView takes from the front.
     */
    var tdReadBannerFeed = mutableListOf<View>()

    var bannerReadView: MQBannerAdView? = null
    var bannerView: View? = null
    var isLoadingBanner = false
    /**
     * preloadFeed sets these two flags before loading and clears them in both the cached and the
     * failed callback, so a load that never calls back keeps its slot blocked.
     */
    var isLoadingChapterCenter = false
    var isLoadingChapterEnd = false


    var rewarVideoTD: MQRewardVideoLoader? = null

    /**
     * The SDK is started only when the app-id slot is enabled, with the app id and key read from
     * the same merchant config.
     */
    fun init() {
        if (isAdDisabled(AdPostion.APPID)) {
            return
        }
        val appId = OpenUtils.getAdMerchantCodeId(AdPostion.APPID, Constant.TaoDou)
        val key = OpenUtils.getAdMerchantCodeId(AdPostion.APPKey, Constant.TaoDou)

        MQSDK.getInstance().initSdk(App.getInstance(), appId, key)

    }

    /**
     * Builds a new banner, attaches it to the container at once, then starts loading. onAdShow
     * reports true, and onAdFail reports false and destroys the banner. Unlike loadReadBanner2, a
     * disabled position returns without calling callback.
     */
    fun loadReadBanner(container: ViewGroup, adPosition: String, refreshUnit: Int = 60, callback: (success: Boolean) -> Unit) {
        if (isAdDisabled(adPosition)) {
            return
        }
        // The previous banner is destroyed here because its reference is lost once the field is
        // reassigned.
        bannerReadView?.destroy()
        bannerReadView = MQBannerAdView(container.context as Activity, OpenUtils.getAdMerchantCodeId(adPosition, Constant.TaoDou)).apply {
            setBannnerAdCallBack(object : BannerAdCallBack {
                override fun onAdClick() {

                }

                override fun onAdShow() {
                    callback.invoke(true)
                }

                // Closing empties the whole container, not just the banner.
                override fun onAdClose() {
                    container.removeAllViews()
                }

                override fun onAdFail(code: Int, msg: String?) {

                    callback.invoke(false)
                    bannerReadView?.destroy()

                }

                override fun onADReceive() {
                }
            })
            // Inside apply, let receives the banner itself, so the container is emptied and the
            // fresh banner added before loadAD runs.
            let {
                container.removeAllViews()
                container.addView(it, getUnifiedBannerLayoutParams(container.context as Activity))
            }
        }
        bannerReadView?.loadAD()
    }

    /**
     * A disabled position reports false at once. Otherwise the outcome comes only from
     * preloadBannerFeed's callback.
     */
    fun loadReadBanner2(container: ViewGroup, adPosition: String, refreshUnit: Int = 60, callback: (success: Boolean) -> Unit) {
        if (isAdDisabled(adPosition)) {
            callback.invoke(false)
            return
        }
        if (bannerView != null) {
            bannerView = null
        }
        // Takes a queued banner view if one exists, then always starts a fresh load that fills the
        // container directly and reports its outcome to the callback.
        bannerView = getReadBannerFeedAdView(container.context as Activity, adPosition)
        preloadBannerFeed(container.context as Activity, adPosition, container, callback)
    }

    /**
     * Width is the display width and height is that width divided by 2.4 and rounded. For example,
     * a width of 1080 gives 1080 by 450.
     */
    internal fun getUnifiedBannerLayoutParams(act: Activity): FrameLayout.LayoutParams {
        val s = Point()
        act.windowManager.defaultDisplay.getSize(s)
        return FrameLayout.LayoutParams(s.x, Math.round(s.x / 2.4f))
    }


    /**
     * Returns whether the position's list holds a view. When the list is empty, it also posts a
     * TDFeedEvent for that position so a subscriber can start a load. Other positions,
     * READ_BOTTOM_BANNER among them, return false without posting.
     */
    fun hasFeedViewAd(adPosition: String): Boolean {
        when (adPosition) {
            AdPostion.SJ_BANNER -> {
                if (tdSJFeed.size == 0) {
                    RxBus.getDefault().post(TDFeedEvent(adPosition))
                }
                return tdSJFeed.size != 0
            }
            AdPostion.READ_CHAPTER_CENTER -> {
                if (tdReadFeed.size == 0) {
                    RxBus.getDefault().post(TDFeedEvent(adPosition))
                }
                return tdReadFeed.size != 0
            }
            AdPostion.READ_CHAPTER_END -> {
                if (tdReadFeedEnd.size == 0) {
                    RxBus.getDefault().post(TDFeedEvent(adPosition))
                }
                return tdReadFeedEnd.size != 0
            }
        }
        return false
    }


    /**
     * Only READ_BOTTOM_BANNER is served. Other positions, or an empty list, give null.
     */
    fun getReadBannerFeedAdView(context: Activity, adPosition: String): View? {
        when (adPosition) {
            AdPostion.READ_BOTTOM_BANNER -> {
                if (tdReadBannerFeed.size > 0) {
                    return tdReadBannerFeed.removeAt(0)
                }
            }
        }
        return null
    }

    /**
     * preloadFeed runs first to top up the list, and a view already queued is returned even when
     * that preload is stopped by its caps or flags. An empty list or an unlisted position gives
     * null.
     */
    fun getReadFeedAdView(context: Activity, adPosition: String): View? {
        preloadFeed(context, adPosition)
        when (adPosition) {
            AdPostion.SJ_BANNER -> {
                if (tdSJFeed.size > 0) {
                    return tdSJFeed.removeAt(0)
                }
            }
            AdPostion.READ_CHAPTER_CENTER -> {
                if (tdReadFeed.size > 0) {
                    return tdReadFeed.removeAt(0)
                }
            }
            AdPostion.READ_CHAPTER_END -> {
                if (tdReadFeedEnd.size > 0) {
                    return tdReadFeedEnd.removeAt(0)
                }
            }
        }
        return null
    }


    /**
     * Loads one native ad at 800 by 100 and places its view straight into the container instead of
     * a list. A disabled position returns without calling callback, while a position with no
     * merchant reports false.
     */
    fun preloadBannerFeed(context: Activity, adPosition: String, container: ViewGroup, callback: (success: Boolean) -> Unit = {}) {
        if (isAdDisabled(adPosition)) {
            return
        }
        if (!OpenUtils.isAdMerchantExist(adPosition, Constant.TaoDou)) {
            callback.invoke(false)
            return
        }

        var feedNative = MQFeedNativeLoader(context, OpenUtils.getAdMerchantCodeId(adPosition, Constant.TaoDou)).apply {
            setAdSize(800, 100)
        }
        feedNative.setNativeAdCallBack(object : FeedNativeAdCallBack {
            override fun onAdCached(ad: MQNativeAd?) {
                // A null ad leaves the container unchanged and calls no callback.
                ad?.let {
                    container.removeAllViews()
                    container.addView(it.aDView, getUnifiedBannerLayoutParams(container.context as Activity))
                    isLoadingBanner = false
                    callback.invoke(true)
                }
            }

            override fun onVideoStartPlay() {
            }

            override fun onAdShow() {
            }

            override fun onAdClick() {
            }

            override fun onAdClose() {
            }

            override fun onAdFail(code: Int, msg: String?) {
                isLoadingBanner = false
                callback.invoke(false)
            }

            override fun onVideoPlayComplete() {
            }
        })
        feedNative.loadAd()
    }


    /**
     * Gates run in this order: disabled position, missing merchant, a stored budget of zero, list
     * size cap, in-flight flag. The budget under "<position>-10-num" drops by one on each run that
     * passes the gates. With a budget of 3, the runs store 2, 1 and 0, and the fourth run stops. A
     * negative budget passes and is never decremented, so it never stops loading.
     */
    fun preloadFeed(context: Activity, adPosition: String) {
        if (isAdDisabled(adPosition)) {
            return
        }
        if (!OpenUtils.isAdMerchantExist(adPosition, Constant.TaoDou)) {
            return
        }

        val num = SPUtils.getInstance(SPKey.adConfig).getInt("$adPosition-10-num")
        if (num == 0) { //0 不用加载
            return
        }

        when (adPosition) {
            AdPostion.SJ_BANNER -> {
                // The bookshelf list stops only above 2, so it still loads at size 2. It also has
                // no in-flight flag, unlike the chapter lists, which stop at 2.
                if (tdSJFeed.size > 2) {
                    return
                }
            }
            AdPostion.READ_CHAPTER_CENTER -> {
                if (tdReadFeed.size >= 2) {
                    return
                }
                if (isLoadingChapterCenter) {
                    return
                } else {
                    isLoadingChapterCenter = true
                }
            }
            AdPostion.READ_CHAPTER_END -> {
                if (tdReadFeedEnd.size >= 2) {
                    return
                }
                if (isLoadingChapterEnd) {
                    return
                } else {
                    isLoadingChapterEnd = true
                }
            }
        }

        if (num > 0) {
            SPUtils.getInstance(SPKey.adConfig).put("$adPosition-10-num", num - 1)
        }

        // Chapter-end loads one ad per run and the other positions load two. This count is also
        // the one reported to OpenManager.apiAdBack.
        val adNum = if (adPosition == AdPostion.READ_CHAPTER_END) 1 else 2
        //上传广告预加载调用数
        OpenManager.apiAdBack(adPosition, 2, adNum, Constant.TaoDou)
        val isSJ = adPosition == AdPostion.SJ_BANNER
        for (i in 0 until adNum) {
            val feedNativeADWrapper = MQFeedNativeLoader(context, OpenUtils.getAdMerchantCodeId(adPosition, Constant.TaoDou), if (isSJ) 1 else 0)
            feedNativeADWrapper.setNativeAdCallBack(object : FeedNativeAdCallBack {
                override fun onVideoStartPlay() {
                }

                override fun onAdShow() {
                }

                // Any position other than bookshelf and chapter end goes into the chapter-middle
                // list. The flag is cleared by the first of the two callbacks, so a second load
                // may still be pending when a new run starts. A null ad still clears the flag.
                override fun onAdCached(ad: MQNativeAd?) {
                    ad?.let {
                        when (adPosition) {
                            AdPostion.SJ_BANNER -> {
                                tdSJFeed.add(it.aDView)
                            }
                            AdPostion.READ_CHAPTER_END -> {
                                tdReadFeedEnd.add(it.aDView)
                            }
                            else -> {
                                tdReadFeed.add(it.aDView)
                            }
                        }
                    }
                    when (adPosition) {
                        AdPostion.READ_CHAPTER_CENTER -> {
                            isLoadingChapterCenter = false
                        }
                        AdPostion.READ_CHAPTER_END -> {
                            isLoadingChapterEnd = false
                        }
                    }
                }

                override fun onAdClick() {
                }

                override fun onAdClose() {
                }

                // A failure only clears the in-flight flag. Nothing is queued and nothing is
                // reported.
                override fun onAdFail(code: Int, msg: String?) {
                    when (adPosition) {
                        AdPostion.READ_CHAPTER_CENTER -> {
                            isLoadingChapterCenter = false
                        }
                        AdPostion.READ_CHAPTER_END -> {
                            isLoadingChapterEnd = false
                        }
                    }
                }

                override fun onVideoPlayComplete() {
                }

            })
            feedNativeADWrapper.loadAd()
        }
    }


    /**
     * Only onVideoCached calls back. A disabled position or a failed load never reaches back, so
     * the caller hears nothing in those cases.
     */
    fun preloadRewardVideo(context: Activity, adBean: AdBean, adPosition: String, back: VideoCallBackTD) {
        if (isAdDisabled(adPosition)) {
            return
        }
        // Each call replaces the shared loader; a cached callback reports the loader it came from.
        rewarVideoTD = MQRewardVideoLoader(context, OpenUtils.getAdMerchantCodeId(adPosition, Constant.TaoDou)).apply {
            setRewardVideoADCallBack(object : RewardVideoADCallBack {
                override fun onReward() {
                }

                override fun onAdShow() {
                }

                override fun onAdClick() {
                }

                override fun onVideoCached(msg: String?) {
                    back.callBack(this@apply)
                }

                override fun onAdFail(code: Int, msg: String?) {
                }

                override fun onAdClose() {
                }

                override fun onVideoComplete() {
                }

                override fun onADLoad() {
                }

            })
        }
        rewarVideoTD?.loadAD()
    }

    /**
     * Receives the reward loader once its video is cached.
     */
    interface VideoCallBackTD {
        fun callBack(ad: MQRewardVideoLoader)
    }
}
