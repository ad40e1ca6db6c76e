/*
 * Shows a full-screen rewarded video ad for an ad position and reports the reward to the rest of
 * the app. The companion invoke starts the page with "adpos" and "bookId" extras. configViews
 * reads them, shows a mode toast, arms a 12-second timeout and calls loadVideoAd, which picks the
 * ad config and the SDK. The SDK callbacks drive the rest: onADLoad shows the ad and disarms the
 * timeout, onAdShow clears isLoadingAd, onReward posts the free-ad time, and failures go through
 * handleError for at most one retry. Back navigation stays blocked until the ad has shown.
 */
package com.renmelio.app.nets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmelio.app.App
import com.renmelio.app.R
import com.renmelio.app.nets.api.NetApi
import com.renmelio.app.nets.events.AdBeanRefreshEvent
import com.renmelio.app.nets.events.RewardVideoEvent
import com.renmelio.app.nets.events.RewardVideoVIPEvent
import com.elrovel.sdk.callback.RewardVideoADCallBack
import com.elrovel.sdk.manager.MQRewardVideoLoader

import org.greenrobot.eventbus.EventBus

class RewardVideoActivity : BaseActivity() {
    var adBean: AdBean? = null
    private var adPosition: String = ""
    private var bookId: Int = 0
    /**
     * Set by the timeout; once true, a late onADLoad is ignored so the ad is not shown over a
     * finishing page.
     */
    var loadTimeOut = false
    /**
     * Counts loadVideoAd calls; handleError uses it to allow only one retry.
     */
    var loadCount = 0

    /**
     * True until the SDK reports onAdShow; it gates both the back key and the timeout.
     */
    var isLoadingAd = true

    private var mHasShowDownloadActive = false
    var runable: VideoRunnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so these calls run ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_ad_container
    }

    override fun initDatas() {

    }

    override fun configViews() {
        adPosition = intent.getStringExtra("adpos") ?: ""
        bookId = intent.getIntExtra("bookId", 0)

        when (adPosition) {
            AdPostion.LISTEN_DOUBLE_AD -> {
                ToastUtils.showLong("即将开启听书模式")
            }
            AdPostion.VIDEO_PLAYER -> {
                ToastUtils.showLong("即将开启听书模式")
            }
            AdPostion.READ_FREE_AD -> {
                ToastUtils.showLong("即将进入免广告模式")
            }
            AdPostion.READ_START_DOUBLE_AD -> {
                ToastUtils.showLong("即将进入免广告模式")
            }
            AdPostion.SCROLL_DOUBLE_AD -> {
                ToastUtils.showLong("即将进入自动阅读模式")
            }
            AdPostion.VIDEO_CHAPTER_SHOW, AdPostion.VIDEO_CHAPTER_SHOW_FULL -> {
                // With no config the comparison is false, so the generic free-ad toast is shown.
                var isShowFreeTimeText = App.getInstance().sysInitBean?.sys_conf?.skip_ad_time_chapter == 0
                if (!isShowFreeTimeText) {
                    ToastUtils.showLong("即将进入免广告模式")
                }else{
                    val tipText = App.getInstance().sysInitBean?.sys_conf?.chapter_show_tiptext ?: ""
                    if (!TextUtils.isEmpty(tipText)) {
                        ToastUtils.showLong(tipText)
                    }
                }
            }

        }

        // 12秒内广告仍未展示则关闭页面
        runable = VideoRunnable()
        // After 12000 ms VideoRunnable closes the page, but only if the ad still has not shown.
        findViewById<FrameLayout>(R.id.flAdContainer).postDelayed(runable, 12000)
        loadVideoAd()
    }

    private fun loadVideoAd()
    {
        // Incremented before the config lookup, so the first attempt has loadCount 1 and a retry
        // has 2.
        loadCount++
        adBean = OpenUtils.getAdBean(adPosition)
        // 没有可用的广告配置则直接关闭
        if (adBean==null)
        {
            finish()
            return
        }
        // Only the TaoDou id uses the SDK loader; every other value, ADAPI included, goes to
        // loadApi.
        when (adBean!!.sdk_id.toString()) {
            Constant.TaoDou -> {
                loadTaodou()
            }
            Constant.ADAPI -> {
                loadApi()
            }
            else -> {
                loadApi()
            }
        }
    }

    private fun loadTaodou() {
        // A disabled position is treated as a failure, so it can still trigger the retry in
        // handleError.
        if (AdManagerTD.isAdDisabled(adPosition)) {
            handleError()
            return
        }
        showLoadingDialog()
        val rewarVideoTD = MQRewardVideoLoader(this, OpenUtils.getAdMerchantCodeId(adPosition, Constant.TaoDou))
        rewarVideoTD.setRewardVideoADCallBack(object : RewardVideoADCallBack {
            override fun onReward() {
                addTimes()
                postVideoFreeAd()
            }

            override fun onAdShow() {
                isLoadingAd = false
            }

            override fun onAdClose() {
                finish()
            }

            override fun onAdClick() {

            }

            override fun onADLoad() {
                // If the 12-second timeout has already fired, the page is finishing and the ad
                // must not be shown.
                if (loadTimeOut) return
                dismissLoadingDialog()
                rewarVideoTD.showAD(this@RewardVideoActivity)
                // Removing the runnable stops the timeout from closing the page once the ad is on
                // screen.
                findViewById<FrameLayout>(R.id.flAdContainer).removeCallbacks(runable)
            }

            override fun onVideoCached(path: String?) {

            }

            override fun onVideoComplete() {

            }

            override fun onAdFail(code: Int, msg: String?) {
                dismissLoadingDialog()
                handleError()
            }

        })
        rewarVideoTD.loadAD()
    }

    fun handleError() {
        // 首次加载失败且重试开关未关闭时再加载一次
        if (loadCount <= 1 && !(App.getInstance().sysInitBean?.sys_conf?.videoad_recycle_switch == 0)) {
            loadVideoAd()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        if (adPosition == AdPostion.READ_START_DOUBLE_AD) {
            // Stores the time when the read-start ad may show again: now plus read_start_ad_time
            // seconds. With the default of 2700 s, that is now + 2,700,000 ms.
            SPUtils.getInstance().put(SPKey.readStartAd, System.currentTimeMillis() + (App.getInstance().sysInitBean?.sys_conf?.read_start_ad_time ?: 2700) * 1000)
            // Stores the same interval on its own in milliseconds, without the current time added.
            SPUtils.getInstance().put(SPKey.readStartAdRealReadTime, (App.getInstance().sysInitBean?.sys_conf?.read_start_ad_time ?: 2700) * 1000)
        }
        super.onDestroy()
    }

    private fun loadApi() {
    }

    override fun getPageName(): String {
        return "激励视频页"
    }

    override fun onBackPressed() {
        if (isLoadingAd) return
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back key while the ad is loading, matching onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLoadingAd) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    inner class VideoRunnable : Runnable {
        override fun run() {
            // Does nothing once the ad has shown, even if this runnable was never removed.
            if (isLoadingAd) {
                dismissLoadingDialog()
                loadTimeOut = true
                finish()
            }
        }
    }

    private fun addTimes() {
        // Only the listen double-ad position posts the VIP event; other positions get only the
        // free-ad time.
        if (adPosition.equals(AdPostion.LISTEN_DOUBLE_AD))
            EventBus.getDefault().post(RewardVideoVIPEvent())
    }

    fun getAd() {
        // Refreshes the ad config. The MD5 comparison runs only when a previous list exists; then
        // the new list replaces it and listeners are told through AdBeanRefreshEvent.
        NetApi.getInstance().adInfo
                .subscribe(object : SimpleEasySubscriber<AdInfoResp>() {
                    override val classType: Class<AdInfoResp> get() = AdInfoResp::class.java

                    override fun onSuccess(adInfoResp: AdInfoResp) {
                        if (!OpenUtils.isSuccess(adInfoResp.code)) {
                            return
                        }
                        if (App.getInstance().getAdBeans().size > 0) {
                            adInfoResp.result?.let {
                                OpenUtils.adConfigMd5Compare(App.getInstance().getAdBeans(), it)
                            }
                        }
                        App.getInstance().setAdBeans(adInfoResp.result!!)
                        EventBus.getDefault().post(AdBeanRefreshEvent())

                    }
                })

    }

    private fun postVideoFreeAd(isForbidReader: Int = 0) {
        NetApi.getInstance().postVideoFreeTime(isForbidReader)
                .subscribe(object : SimpleEasySubscriber<FreeTimeResp>() {
                    override val classType: Class<FreeTimeResp> get() = FreeTimeResp::class.java

                    override fun onSuccess(freeTimeResp: FreeTimeResp) {
                        super.onSuccess(freeTimeResp)
                        if (!OpenUtils.isSuccess(freeTimeResp.code)) return
                        // The server's free_expire becomes the app-wide free-ad time before the ad
                        // config is reloaded and RewardVideoEvent is posted.
                        App.getInstance().freeAdvertTime = freeTimeResp.result!!.free_expire
                        getAd()
                        EventBus.getDefault().post(RewardVideoEvent(true, isForbidReader))
                    }
                })
    }

    companion object {


        operator fun invoke(context: Activity, adpos: String, bookId: Int) {
            // Opens the page only when hasPreloadVidoe returns false for this position.
            if (!OpenManager.hasPreloadVidoe(adpos, context)) {
                if (adpos == AdPostion.VIDEO_CHAPTER_SHOW){
                    var mCurrentNetType: NetworkUtils.NetworkType = NetworkUtils.getNetworkType()
                    if (mCurrentNetType == NetworkUtils.NetworkType.NETWORK_2G || mCurrentNetType == NetworkUtils.NetworkType.NETWORK_3G){
                        // On 2G or 3G the chapter ad is skipped and the chapter count is rolled
                        // back by one, for example 5 becomes 4, without opening the page.
                        var chapterCount = SPUtils.getInstance().getInt(SPKey.readChapterCount, 0) - 1
                        SPUtils.getInstance().put(SPKey.readChapterCount, chapterCount)
                        return
                    }
                }
                val intent: Intent = Intent(context, RewardVideoActivity::class.java)
                intent.putExtra("adpos", adpos)
                intent.putExtra("bookId", bookId)
                context.startActivity(com.doubihuaji.Intent.intent(intent))
            }
        }
    }

}
