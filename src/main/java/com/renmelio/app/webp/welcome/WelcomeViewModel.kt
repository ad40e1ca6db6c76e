/*
 * Runs the welcome screen's startup requests. initDatas fetches system init data and, on a 200
 * code with a result, stores it on App, logs the user in, saves the user info and sets the
 * free-advert expiry, or 0 when there is none. apiAdPosInfo chains two requests, ad positions and
 * then SDK config. If either step does not succeed, it posts an empty merchant to loadAdEvent, so
 * every outcome of the chain ends in a post the screen can act on.
 */
package com.renmelio.app.webp.welcome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.App
import com.renmelio.app.nets.AdBean
import com.renmelio.app.nets.AdInfoResp
import com.renmelio.app.nets.AdManagerTD
import com.renmelio.app.nets.OpenUtils
import com.renmelio.app.nets.SPKey
import com.renmelio.app.nets.SdkConfigResp
import com.renmelio.app.nets.SimpleEasySubscriber
import com.renmelio.app.nets.SysInitResp
import com.renmelio.app.nets.UserManager
import com.renmelio.app.nets.api.NetApi

class WelcomeViewModel : ViewModel() {

    /**
     * The splash merchant of ad position "1" ("10", "6", ...), or "" when there is none or a
     * request failed, so the welcome screen always gets one value to go on with.
     */
    val loadAdEvent = MutableLiveData<String?>()

    /**
     * Set only after a successful SDK config: the bean for ad position 1, or null when App has
     * none.
     */
    var adBean: AdBean? = null

    fun initDatas() {
        NetApi.getInstance().sysInit.subscribe(object : SimpleEasySubscriber<SysInitResp>() {
            override val classType: Class<SysInitResp> get() = SysInitResp::class.java

            override fun onSuccess(t: SysInitResp) {
                if (!OpenUtils.isSuccess(t.code)) return
                val result = t.result ?: return
                // Only a 200 code with a non-null result gets here; any other response changes
                // nothing.
                App.getInstance().sysInitBean = result
                UserManager.userLogin(result.login_info)
                UserManager.saveUserInfo(result.user_info)
                App.getInstance().freeAdvertTime = result.free_time?.free_expire ?: 0
            }
        })
    }

    /**
     * Ad positions first, then the SDK config; the merchant is posted once the SDK is set up.
     */
    fun apiAdPosInfo() {
        NetApi.getInstance().adInfo.subscribe(object : SimpleEasySubscriber<AdInfoResp>() {
            override val classType: Class<AdInfoResp> get() = AdInfoResp::class.java

            var stored = false

            override fun onSuccess(t: AdInfoResp) {
                if (!OpenUtils.isSuccess(t.code)) return
                val result = t.result ?: return
                // The compare runs before the replace, so it still sees App's current beans as the
                // old ones while it writes the changed positions to storage.
                OpenUtils.adConfigMd5Compare(App.getInstance().adBeans, result)
                App.getInstance().adBeans = result
                stored = true
            }

            override fun onFinish(suc: Boolean, result: AdInfoResp?, throwable: Throwable?) {
                // stored is checked here rather than in onSuccess, so a failed request, a non-200
                // code and a null result all post an empty merchant.
                if (stored) apiSdkConfig() else loadAdEvent.postValue("")
            }
        })
    }

    private fun apiSdkConfig() {
        NetApi.getInstance().sdkConfig.subscribe(object : SimpleEasySubscriber<SdkConfigResp>() {
            override val classType: Class<SdkConfigResp> get() = SdkConfigResp::class.java

            var posted = false

            override fun onSuccess(t: SdkConfigResp) {
                if (!OpenUtils.isSuccess(t.code)) return
                // Stored under the same "$pos-$merchant" scheme, so
                // getAdMerchantCodeId("app_id"/"key", "10") reads them.
                t.result?.taodou2?.let {
                    it.app_id?.let { appId -> SPUtils.getInstance(SPKey.adConfig).put("app_id-10", appId) }
                    it.key?.let { key -> SPUtils.getInstance(SPKey.adConfig).put("key-10", key) }
                }
                // Init comes after the taodou2 keys are written; when taodou2 is missing, the
                // writes are skipped but init still runs.
                AdManagerTD.init()
                adBean = OpenUtils.getAdBean("1")
                // With sdk_id 10 this posts "10"; with no bean for position 1 it posts "".
                loadAdEvent.postValue(adBean?.let { OpenUtils.getAdMerchant(it.sdk_id) } ?: "")
                posted = true
            }

            override fun onFinish(suc: Boolean, result: SdkConfigResp?, throwable: Throwable?) {
                // Covers a non-200 code or a failed request, so the welcome screen is not left
                // without a value.
                if (!posted) loadAdEvent.postValue("")
            }
        })
    }
}
