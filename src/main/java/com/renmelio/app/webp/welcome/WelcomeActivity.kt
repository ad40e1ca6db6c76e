/*
 * Splash screen that shows either an SDK splash ad, an API image ad or a timed progress bar, then
 * opens the main screen. On creation it reads the push extra and, unless it was launched only to
 * bring a task forward, calls initAd. initAd observes the view model's merchant code, picks one of
 * the three paths, and then starts the view model's loading. Every path ends in startMainActivity,
 * which the skip button, ad callbacks and countdown can all call. An ad click sets clickAd, which
 * stops the countdown.
 */
package com.renmelio.app.webp.welcome

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.renmelio.app.base.VMBaseActivity
import com.renmelio.app.databinding.ActivityWelcomeBinding
import com.renmelio.app.lib.theme.getAccentColor
import com.renmelio.app.lib.theme.getBackgroundColor
import com.renmelio.app.nets.AdPostion
import com.renmelio.app.nets.Constant
import com.renmelio.app.nets.ImgLoader
import com.renmelio.app.nets.Logs.ALogs
import com.renmelio.app.nets.OpenManager
import com.renmelio.app.nets.OpenUtils
import com.renmelio.app.pages.net.WebsiteAt
import com.renmelio.app.utils.fullScreen
import com.renmelio.app.utils.getPrefBoolean
import com.renmelio.app.utils.setStatusBarColorAuto
import com.renmelio.app.webp.book.read.ReadBookActivity
import com.renmelio.app.webp.main.MainActivity
import com.elrovel.sdk.callback.SplashAdCallBack
import com.elrovel.sdk.manager.splash.MQSplashAdView

//启动页

class WelcomeActivity : VMBaseActivity<ActivityWelcomeBinding, WelcomeViewModel>() {
    override val viewModel by viewModels<WelcomeViewModel>()

    /**
     * Set only by the SDK onAdClick callback and never reset here.
     */
    internal var clickAd = false//是否点击了广告

    /**
     * Increased each time loadTaoDou builds an SDK view; this class never reads it.
     */
    var loadSplashAdCount = 0

    /**
     * Read once at creation; the value "backtime" makes startMainActivity only finish this screen.
     */
    private var pushExtras: String? = null

    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    // inflated without setContentView; the base class attaches the root view
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityWelcomeBinding.inflate(layoutInflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.ivBook.setColorFilter(getAccentColor())
        binding.vwTitleLine.setBackgroundColor(getAccentColor())
        pushExtras = intent.getStringExtra(PUSH_EXTRAS)
        // When the launch only brought an existing task to the front, the screen closes at once
        // and no ad is loaded.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        } else {
            initAd()
        }

    }

    /**
     * Goes full screen, then tints the status bar with the theme background colour and updates the
     * navigation bar colour.
     */
    override fun setupSystemBar() {
        fullScreen()
        setStatusBarColorAuto(getBackgroundColor(), true, fullScreen)
        upNavigationBarColor()
    }



    override fun upBackgroundImage() {

            super.upBackgroundImage()

    }

    private fun initAd() {

        binding.vmSkip.setOnClickListener { startMainActivity() }

        // A null value is ignored. "10" loads the SDK splash, "6" loads the API image ad, and any
        // other value only runs the 1.5 s countdown. Observed for this screen's lifetime only.
        viewModel.loadAdEvent.observe(this, Observer { merchant ->
            if (merchant == null) {
                return@Observer
            }
            preloadAd()
            if (merchant == Constant.TaoDou) {//桃豆
                loadTaoDou()
            } else if (merchant == Constant.ADAPI) {
                loadAdApi()
            } else {
                countDown(1500, 0)
            }
        })
        viewModel.initDatas()
        viewModel.apiAdPosInfo()
    }

    //taodou
    /***** "10"   桃豆   */
    private fun loadTaoDou() {
        // A splash code id of "1" skips the SDK ad and only shows the 1.5 s bar.
        if (OpenUtils.getAdMerchantCodeId(AdPostion.SPLASH, Constant.TaoDou) == "1") {
            countDown(1500, 0)
            return
        }
        loadSplashAdCount += 1
        val splashAdView = MQSplashAdView(this, OpenUtils.getAdMerchantCodeId(AdPostion.SPLASH, Constant.TaoDou), binding.adContainer)
        // No countdown runs on this path, so leaving depends on the skip button or on the skip,
        // close, complete or fail callbacks.
        splashAdView.setSplashAdCallBack(object : SplashAdCallBack {
            override fun onAdCached() {
                ALogs.e("========>>>ID=" + OpenUtils.getAdMerchantCodeId(AdPostion.SPLASH, Constant.TaoDou) + "    -> "
                )
            }

            override fun onAdSkipped() {//点击跳过
                startMainActivity()
            }

            override fun onAdShow() {
                binding.tvLegadoLl.setVisibility(View.GONE)
                ALogs.e("========>>>ID=" + OpenUtils.getAdMerchantCodeId(AdPostion.SPLASH, Constant.TaoDou) + "    -> "
                )
            }

            override fun onAdClick() {
                clickAd = true
            }

            override fun onAdClose() {
                startMainActivity()
            }

            override fun onAdComplete() {
                startMainActivity()
            }

            override fun onAdColseType(type: Int) {
                ALogs.e("========>>>ID=" + OpenUtils.getAdMerchantCodeId(AdPostion.SPLASH, Constant.TaoDou) + "   " + type + " -> ")
            }

            override fun onAdFail(code: Int, msg: String) {
                ALogs.e(
                    "========>>>ID=" + OpenUtils.getAdMerchantCodeId(AdPostion.SPLASH, Constant.TaoDou) + "   " + code + " -> " + msg
                )
                startMainActivity()
            }

        })
        binding.adContainer.addView(splashAdView)
        splashAdView.loadAd()
    }

    /**
     * If viewModel.adBean is null, no request and no countdown start, and only the skip button
     * leaves.
     */
    private fun loadAdApi() {
        val adBean = viewModel.adBean
        if (adBean != null) {
            OpenManager.getApiAd(AdPostion.SPLASH.toInt(), adBean.sdk_id, adBean.tag_id) { bean ->
                if (bean != null) {
                    binding.tvLegadoLl.setVisibility(View.GONE)
                    ImgLoader.loadImg(binding.ivAd, bean.img_url)
                    binding.ivAd.setOnClickListener {
                        // The jump needs a non-empty URL containing "http"; the same URL is passed
                        // as both arguments, and a tap does not set clickAd, so the 5 s countdown
                        // keeps running.
                        if (!TextUtils.isEmpty(bean.jump_url)
                            && bean.jump_url.contains("http")
                            && !TextUtils.isEmpty(bean.jump_url)
                        ) {
                            WebsiteAt(this@WelcomeActivity, bean.jump_url, bean.jump_url)
                        }
                    }
                    // A received image ad stays 5 s; a null response falls back to 1.5 s.
                    countDown(5000, 0)
                } else {
                    countDown(1500, 0)
                }
            }
        }
    }

    /**
     * Reposts itself every 16 ms and adds 16 to currentTime, so elapsed time is counted in steps,
     * not by the clock. With 1500, progress is drawn at 0, 16, … 1488 (0.992, 94 updates), and the
     * next step at 1504 leaves. The float division keeps the progress from truncating to 0.
     */
    private fun countDown(
        countDownTime: Int,
        currentTime: Int
    ) {
        binding.vmSkip.postDelayed({
            // Once an ad is clicked, the chain ends for good and the timer never leaves this
            // screen; once the screen is finishing, the chain ends too.
            if (clickAd || isFinishing) {
                return@postDelayed
            }
            if (currentTime >= countDownTime) {
                startMainActivity()
            } else {
                binding.vmSkip.setProgress(currentTime.toFloat() / countDownTime)
                countDown(countDownTime, currentTime + 16)
            }
        }, 16)
    }

    private fun startMainActivity() {
        // Leaving runs once: skip, the ad's callbacks and the countdown may each ask for it.
        if (isFinishing) {
            return
        }
        // A push launch tagged "backtime" returns to whatever was underneath instead of opening
        // MainActivity.
        if (pushExtras == "backtime") {
            finish()
            return
        }
        val intent = Intent(this@WelcomeActivity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The intent passes through com.doubihuaji.Intent.intent before it is started.
        startActivity(com.doubihuaji.Intent.intent(intent))
        // With the "defaultToRead" preference set, the reader is started right after MainActivity,
        // also as a new-task launch.
        if (getPrefBoolean("defaultToRead")) {
            val intent2 =
                Intent(
                    this@WelcomeActivity,
                    ReadBookActivity::class.java
                )
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(com.doubihuaji.Intent.intent(intent2))
        }
        finish()
    }

    //预先加载广告
    private fun preloadAd() {}
   /**
    * Key for the string extra read in onActivityCreated; it is declared as an instance property,
    * not in a companion object.
    */
   val PUSH_EXTRAS: String = "push_extras"
}
