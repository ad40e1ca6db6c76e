/*
 * Robolectric tests of the feed, GDT feed, banner and splash ad loaders, each against a fresh host
 * activity. Each case loads a real id and checks the callback events recorded, including clicks,
 * closing and skipping where the view offers them. It then loads an empty id and expects a single
 * 1001 failure naming what is empty.
 */
package com.elrovel.sdk

import android.app.Activity
import android.widget.TextView
import com.elrovel.sdk.feed.GdtFeedLoader
import com.elrovel.sdk.manager.feed.MQFeedAd
import com.elrovel.sdk.manager.feed.MQFeedNativeLoader
import com.elrovel.sdk.manager.splash.MQSplashAdView
import com.elrovel.sdk.model.KuaiShuaAd
import com.elrovel.sdk.view.banner.MQBannerAdView
import com.qq.e.ads.nativ.NativeExpressADView
import com.renmelio.app.TestSupport.advance
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    private lateinit var act: Activity
    private val r = Rec()
    /**
     * The only event expected when the feed, banner or splash loader gets an empty code id.
     */
    private val noAd = listOf("onAdFail:1001:code id is empty")

    @Before fun b() { act = host().get() }

    /**
     * xxhdpi gives a dense screen to check the view's width against.
     */
    @Test @Config(qualifiers = "xxhdpi") fun ttFeed() {
        MQFeedNativeLoader(act, "f1").apply { setNativeAdCallBack(r.cb()); loadAd() }
        idle()
        // The cached event here has nothing after the colon, unlike the draw loaders' count.
        assertEquals(listOf("onAdCached:"), r.take())
        val v = (r.arg as MQFeedAd).aDView as TextView
        assertEquals("f1", v.text)
        // as wide as the dense screen, not wider
        assertEquals(act.resources.displayMetrics.widthPixels, v.layoutParams.width)
        MQFeedNativeLoader(act, "").apply { setNativeAdCallBack(r.cb()); loadAd() }
        idle()
        assertEquals(noAd, r.log)
    }

    @Test fun gdtFeed() {
        val ad = KuaiShuaAd().apply { appID = "5001"; posID = "g1" }
        val g = GdtFeedLoader().also { it.loadAd(act, "g1", ad, 1, null, null, r.cb()) }
        idle()
        assertEquals(listOf("onAdCached:"), r.take())
        val v = (r.arg as MQFeedAd).aDView
        assertTrue(v is NativeExpressADView)
        // destroy releases the loaded ad, whose view leaves the page
        act.setContentView(v)
        g.destroy()
        assertNull(v.parent)
        assertEquals(listOf("onAdShow"), r.take())
        // With an empty posID the GDT loader fails on the position id rather than the code id.
        ad.posID = ""
        GdtFeedLoader().loadAd(act, "", ad, 1, null, null, r.cb())
        idle()
        assertEquals(listOf("onAdFail:1001:position id is empty"), r.log)
    }

    @Test fun banner() {
        val b = MQBannerAdView(act, "b1").also { act.setContentView(it) }
        b.setBannnerAdCallBack(r.cb())
        b.loadAD()
        idle()
        // Receive and show both come after a single idle, with the banner already on the page.
        assertEquals(listOf("onADReceive", "onAdShow"), r.take())
        b.getChildAt(0).performClick()
        b.destroy()
        // A click and then destroy record click and close, and destroy leaves the banner with no
        // children.
        assertEquals(listOf("onAdClick", "onAdClose"), r.take())
        assertEquals(0, b.childCount)
        MQBannerAdView(act, "").apply { setBannnerAdCallBack(r.cb()); loadAD(); idle(); destroy() }
        assertEquals(noAd, r.log)
    }

    @Test fun splash() {
        // Each load puts a fresh splash view on the page before loading, so its show can be
        // recorded.
        fun load(id: String) = MQSplashAdView(act, id, null).also { act.setContentView(it); it.setSplashAdCallBack(r.cb()); it.loadAd(); idle() }
        val s = load("s1")
        assertEquals(listOf("onAdCached", "onAdShow"), r.take())
        // Clicking s1's first child ends in completion after 3 s, while clicking s2's second child
        // ends in a skip.
        s.getChildAt(0).performClick()
        advance(3000)
        assertEquals(listOf("onAdClick", "onAdComplete"), r.take())
        load("s2").getChildAt(1).performClick()
        advance(3000)
        assertEquals(listOf("onAdCached", "onAdShow", "onAdSkipped"), r.take())
        load("")
        assertEquals(noAd, r.log)
    }
}
