package com.renmelio.app.nets

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.elrovel.sdk.MQSDK
import com.elrovel.sdk.manager.MQRewardVideoLoader
import com.elrovel.sdk.view.banner.MQBannerAdView
import com.renmelio.app.TestSupport
import com.renmelio.app.nets.AdManagerTD.tdReadFeed
import com.renmelio.app.nets.AdManagerTD.tdReadFeedEnd
import com.renmelio.app.nets.AdManagerTD.tdSJFeed
import com.renmelio.app.nets.api.NetApi
import com.renmelio.app.nets.events.TDFeedEvent
import com.renmelio.app.nets.rxbus.RxBus
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdManagerTDTest {
    private lateinit var a: Activity
    private val sp get() = SPUtils.getInstance(SPKey.adConfig)

    @Before fun setUp() {
        TestSupport.reset()
        AdManagerTD.run {
            // These lists and flags are statics on AdManagerTD, so they carry over between tests
            // unless cleared here.
            listOf(tdSJFeed, tdReadFeed, tdReadFeedEnd, tdReadBannerFeed).forEach { it.clear() }
            isLoadingChapterCenter = false
            isLoadingChapterEnd = false
            bannerReadView = null
        }
        OpenManager.preloadedVideos.clear()
        sp.put("app_id-10", "5001002")
        AdManagerTD.init()
        a = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** The backend's report count for a position (reporting 0 more). */
    private fun reported(pos: String) = DataContentUtil.decode(
        NetApi.getInstance().adReport(pos, 2, 0, "10").toBlocking().first().data, "ZKYm5vSUhvcG9IbXNZTG1pb2")

    @Test fun preloadsFeed() {
        val server = TestSupport.backend()
        try {
            // The backend's config replaces the app id set in setUp.
            loadConfig()
            assertEquals("5001001", MQSDK.getInstance().appId)
            AdManagerTD.preloadFeed(a, "3")
            // One call takes one from the stored count yet fills the chapter-middle list with two
            // ads, and the backend is told of both.
            assertEquals(1, sp.getInt("3-10-num"))
            assertTrue(TestSupport.runUntil { tdReadFeed.size == 2 })
            assertTrue(TestSupport.runUntil { reported("3").contains("\"count\":2") })
            val v = AdManagerTD.getReadFeedAdView(a, "3") as TextView
            assertEquals("887003", v.text)
            // Each get removes the view it returns: two preloaded views give two distinct views,
            // then null.
            assertNotSame(v, AdManagerTD.getReadFeedAdView(a, "3"))
            assertNull(AdManagerTD.getReadFeedAdView(a, "3"))
        } finally {
            server.stop()
        }
    }

    @Test fun feedRules() {
        ads("2" to ad(10, "s", 5), "3" to ad(10, "c", 5), "9" to ad(10, "e", 0))
        // a count of 0 loads nothing
        AdManagerTD.preloadFeed(a, "9")
        TestSupport.advance(100)
        assertEquals(0, tdReadFeedEnd.size)
        // in flight: the second call loads nothing; chapter end loads one ad
        sp.put("9-10-num", 5)
        AdManagerTD.preloadFeed(a, "9")
        AdManagerTD.preloadFeed(a, "9")
        // The second call comes while the first is still loading, so it leaves the count alone: 5
        // becomes 4, not 3.
        assertEquals(4, sp.getInt("9-10-num"))
        TestSupport.advance(100)
        assertEquals(1, tdReadFeedEnd.size)
        // chapter middle holds at most 2, the bookshelf stops above 2
        AdManagerTD.preloadFeed(a, "3")
        TestSupport.advance(100)
        AdManagerTD.preloadFeed(a, "3")
        // The second call finds two ads already held, so it neither loads nor lowers the count,
        // which stays 4.
        assertEquals(4, sp.getInt("3-10-num"))
        repeat(3) { AdManagerTD.preloadFeed(a, "2"); TestSupport.advance(100) }
        // Each bookshelf load lowers the count by one and adds two views. After two loads the list
        // holds 4, which is above 2, so the third call does nothing and the count ends at 3.
        assertEquals(3, sp.getInt("2-10-num"))
        assertEquals(listOf(1, 2, 4), listOf(tdReadFeedEnd, tdReadFeed, tdSJFeed).map { it.size })
        val events = mutableListOf<String>()
        // Collects the position of every TDFeedEvent posted while the next checks run.
        val s = RxBus.getDefault().toObservable(TDFeedEvent::class.java).subscribe { events += it.adPosition }
        try {
            assertTrue(AdManagerTD.hasFeedViewAd("2"))
            tdReadFeed.clear()
            assertFalse(AdManagerTD.hasFeedViewAd("3"))
            // The empty chapter-middle list answers false and posts an event for position 3. The
            // bookshelf position still has ads, so it posts nothing.
            assertEquals(listOf("3"), events)
        } finally {
            s.unsubscribe()
        }
    }

    @Test fun feedPositionsKeepTheirOwnAds() {
        ads("3" to ad(10, "c"), "9" to ad(10, "e"))
        AdManagerTD.preloadFeed(a, "3")
        AdManagerTD.preloadFeed(a, "9")
        TestSupport.advance(100)
        // Both positions load at the same time, yet each list gets only its own code id's views,
        // and both loading flags are cleared afterwards.
        assertEquals(listOf("c", "c"), tdReadFeed.map { (it as TextView).text.toString() })
        assertEquals(listOf("e"), tdReadFeedEnd.map { (it as TextView).text.toString() })
        assertFalse(AdManagerTD.isLoadingChapterCenter || AdManagerTD.isLoadingChapterEnd)
    }

    @Test fun initAndBanners() {
        sp.put("app_id-10", "5001003")
        AdManagerTD.init()
        assertEquals("5001003", MQSDK.getInstance().appId)
        sp.put("app_id-10", "1")
        AdManagerTD.init()
        // init ignores an app id of "1", so the SDK keeps the earlier id.
        assertEquals("5001003", MQSDK.getInstance().appId)
        sp.put("app_id-10", "5001003")
        ads("4" to ad(10, "b4"))
        val box = FrameLayout(a).also { a.setContentView(it) }
        var shown = false
        // The MQBannerAdView is added to the box straight away, while shown is reported later
        // through the callback.
        AdManagerTD.loadReadBanner(box, "4") { shown = it }
        assertTrue(box.getChildAt(0) is MQBannerAdView)
        assertTrue(TestSupport.runUntil(1_000) { shown })
        shown = false
        AdManagerTD.loadReadBanner2(box, "4") { shown = it }
        TestSupport.advance(100)
        // loadReadBanner2 replaces the box's content with a TextView showing the code id.
        assertEquals("b4", (box.getChildAt(0) as TextView).text)
        assertTrue(shown)
        sp.put("app_id-10", "1")
        AdManagerTD.loadReadBanner2(box, "4") { shown = it }
        // shown was true before this call, so the callback must have run at once with false once
        // the app id is switched off.
        assertFalse(shown)
    }

    @Test fun preloadedRewardVideo() {
        ads("10" to ad(10, "v10"))
        // The callback receives the loaded loader. Storing it in preloadedVideos is what
        // RewardVideoActivity later looks for.
        AdManagerTD.preloadRewardVideo(a, ad(10), "10", object : AdManagerTD.VideoCallBackTD {
            override fun callBack(ad: MQRewardVideoLoader) { OpenManager.preloadedVideos["10"] = ad }
        })
        assertTrue(TestSupport.runUntil(1_000) { OpenManager.preloadedVideos.isNotEmpty() })
        RewardVideoActivity(a, "10", 0)
        // With a video preloaded for position 10, it is shown in the current activity without
        // starting another one.
        assertNull(shadowOf(a).nextStartedActivity)
        assertNotNull(a.window.decorView.byText("v10"))
        RewardVideoActivity(a, "10", 0)
        // The preload is used up by the first call, so this call starts RewardVideoActivity
        // instead.
        assertEquals(RewardVideoActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
