package com.renmelio.app.nets

import android.app.Activity
import com.elrovel.sdk.manager.MQRewardVideoLoader
import com.renmelio.app.nets.api.NetApi
import java.util.HashMap

/**
 * preloadedVideos is a plain HashMap with no locking of its own, so use it from one thread.
 */
object OpenManager {

    /**
     * Reward videos cached ahead of time, by ad position.
     */
    val preloadedVideos = HashMap<String, MQRewardVideoLoader>()

    /**
     * Reports an ad event (type) and count for a position and merchant to the backend.
     */
    fun apiAdBack(pos: String, type: Int, num: Int, merchant: String) {
        // The reply is never read here; only the request is made.
        NetApi.getInstance().adReport(pos, type, num, merchant)
            .subscribe(object : SimpleEasySubscriber<BaseData>() {
                override val classType: Class<BaseData> get() = BaseData::class.java
            })
    }

    /**
     * The backend's API ad for a position; the callback gets it once, or null on any failure.
     */
    fun getApiAd(pos: Int, sdkId: Int, tagId: String, callback: (AdBean?) -> Unit) {
        NetApi.getInstance().apiAd(pos, sdkId, tagId)
            .subscribe(object : SimpleEasySubscriber<AdApiResp>() {
                override val classType: Class<AdApiResp> get() = AdApiResp::class.java

                // Makes sure the callback fires once, whether onSuccess, onFinish or both run.
                var answered = false

                override fun onSuccess(t: AdApiResp) {
                    // A non-200 code leaves answered false, so onFinish answers with null.
                    if (!OpenUtils.isSuccess(t.code)) return
                    answered = true
                    callback(t.result)
                }

                override fun onFinish(suc: Boolean, result: AdApiResp?, throwable: Throwable?) {
                    if (!answered) {
                        answered = true
                        callback(null)
                    }
                }
            })
    }

    /**
     * Shows the reward video preloaded for adpos, if any, and drops it from the cache.
     */
    fun hasPreloadVidoe(adpos: String, activity: Activity): Boolean {
        // remove both fetches and evicts, so each preloaded video is shown at most once.
        val loader = preloadedVideos.remove(adpos) ?: return false
        loader.showAD(activity)
        return true
    }
}
