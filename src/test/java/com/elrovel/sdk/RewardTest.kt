/*
 * Drives MQRewardVideoLoader and TTRewardVideoLoader through load, show, reward, skip and failure,
 * and checks the callback sequence a Rec proxy records. Each test starts from host(), so the SDK
 * is already initialised with app id 5001. Playback timing is driven by moving the main looper's
 * clock.
 */
package com.elrovel.sdk

import android.app.Activity
import android.view.View
import com.elrovel.sdk.manager.MQRewardVideoLoader
import com.elrovel.sdk.model.KuaiShuaAd
import com.elrovel.sdk.reward.TTRewardVideoLoader
import com.renmelio.app.TestSupport.advance
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardTest {
    private lateinit var act: Activity
    private val r = Rec()
    private val loaded = listOf("onADLoad", "onVideoCached:缓存成功")

    @Before fun b() { act = host().get() }

    /**
     * Finds the single view under the content frame whose text is 关闭 and clicks it. single() fails
     * if there are none or several.
     */
    private fun close() = ArrayList<View>().also {
        act.findViewById<View>(android.R.id.content).findViewsWithText(it, "关闭", View.FIND_VIEWS_WITH_TEXT)
    }.single().performClick()

    /**
     * Load callbacks arrive only when the looper runs, which is why idle() sits between loadAD and
     * showAD.
     */
    private fun shown() = MQRewardVideoLoader(act, "r1").apply { setRewardVideoADCallBack(r.cb()); loadAD(); idle(); showAD(act) }

    @Test fun loadShowReward() {
        shown()
        assertEquals(loaded + "onAdShow", r.take())
        advance(3000)
        assertEquals(listOf("onVideoComplete", "onReward"), r.take())
        close()
        assertEquals(listOf("onAdClose"), r.take())
    }

    @Test fun skipGivesNoReward() {
        shown()
        // Closing at 1000 ms stops the video, so moving the clock past 3000 ms afterwards adds
        // neither completion nor reward.
        advance(1000)
        close()
        advance(3000)
        assertEquals(loaded + "onAdShow" + "onAdClose", r.log)
    }

    @Test fun failures() {
        // A null ad fails at once with code -1, without running the looper.
        TTRewardVideoLoader().loadAd(act, "", null, 1, r.cb())
        assertEquals(listOf("onAdFail:-1:加载失败"), r.take())
        val ad = KuaiShuaAd().apply { appID = "5001"; posID = "" }
        TTRewardVideoLoader().loadAd(act, "", ad, 1, r.cb())
        idle()
        assertEquals(listOf("onAdFail:1001:code id is empty"), r.take())
        // the retry asks again: a code id set before the first error arrives is loaded
        TTRewardVideoLoader().loadAd(act, "", ad, 1, r.cb())
        ad.posID = "r1"
        idle()
        assertEquals(loaded, r.log)
    }
}
