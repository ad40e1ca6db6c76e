/*
 * Robolectric tests of the draw ad loaders, each run against a fresh host activity controller. The
 * TT tests check when each load reports its cached count and what count it gives, and that loading
 * a loader again silences its earlier load. They also check the failures and counts seen when the
 * screen width is zero. The Tencent tests check the views handed back, the download button's text
 * over time, the exposure report once a view is on a page, and that the ads follow the host's
 * pause, resume and destroy.
 */
package com.elrovel.sdk

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elrovel.sdk.drawad.TTDrawAdLoader
import com.elrovel.sdk.drawad.TencentDrawAd
import com.elrovel.sdk.fragment.CallbackFragment
import com.elrovel.sdk.manager.MQNativeAd
import com.elrovel.sdk.model.KuaiShuaAd
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.renmelio.app.TestSupport.advance
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class DrawTest {
    private lateinit var ctl: ActivityController<Activity>
    private val r = Rec()
    private val ad = KuaiShuaAd().apply { appID = "5001"; posID = "d1" }

    /**
     * Runs before every test, so no test reuses another's activity.
     */
    @Before fun b() { ctl = host() }

    /**
     * Loads n draw ads for the fixed ad; passing a loader allows two loads on the same one.
     */
    private fun tt(n: Int, l: TTDrawAdLoader = TTDrawAdLoader()) = l.load(ctl.get(), "t", ad, n, r.cb())
    private fun tencent() = TencentDrawAd().also { it.load(ctl.get(), "t", ad, 2, r.cb()); idle() }
    /**
     * Casts the recorded argument to a list of MQNativeAd and maps each ad to its view.
     */
    private fun views() = (r.arg as List<*>).map { (it as MQNativeAd).aDView }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    // ad i renders after (i + 1) s
    @Test fun ttReportsOnce() {
        // The one ad asked for renders at 1 s, which completes the load, so the cache is reported
        // then.
        tt(1)
        advance(1000)
        assertEquals(listOf("onAdCached:1"), r.take())
        // With two ads, only ad 0 is in by 1.5 s, so the report at that moment has count 1 and
        // does not wait for ad 1 at 2 s.
        tt(2)
        advance(1499)
        assertEquals(listOf<String>(), r.take())
        advance(1)
        assertEquals(listOf("onAdCached:1"), r.take())
        // Ad 1's render at 2 s, after the report, adds no further event.
        advance(5000)
        assertEquals(listOf<String>(), r.log)
        // loaded again within 1.5 s: the first load's timeout and renders report nothing
        val l = TTDrawAdLoader()
        tt(2, l)
        advance(1000)
        tt(2, l)
        advance(1500)
        assertEquals(listOf("onAdCached:1"), r.take())
    }

    @Test fun ttRenderFailuresCountAndCountClamped() {
        val m = RuntimeEnvironment.getApplication().resources.displayMetrics
        val w = m.widthPixels
        val fail = "onAdFail:1002:广点通：express view width must be > 0"
        // A zero width makes each render fail with code 1002; finally restores the width so later
        // tests see the real one.
        m.widthPixels = 0
        try {
            // Asking for 0 still gives a cached report of 0, followed by one failure.
            tt(0)
            advance(1000)
            assertEquals(listOf("onAdCached:0", fail), r.take())
            tt(5)
            // With 5 asked, the expected log over 6 s is just two failures around one cached
            // report of 0.
            advance(6000)
            assertEquals(listOf(fail, "onAdCached:0", fail), r.log)
        } finally {
            m.widthPixels = w
        }
    }

    @Test fun tencentViews() {
        tencent()
        assertEquals("onAdCached:2", r.log[0])
        val v = views()
        // Titles and descriptions carry the position id and the ad index, for example d1-0 and
        // d1-1.
        v.forEachIndexed { i, it ->
            assertTrue(it is NativeAdContainer)
            assertEquals("广告 d1-$i", it.text(R.id.tencent_draw_title))
            assertEquals("广告描述 d1-$i", it.text(R.id.tencent_draw_describe))
        }
        assertEquals("浏览", v[1].text(R.id.tencent_draw_check))
        val b = v[0].findViewById<TextView>(R.id.tencent_draw_check)
        assertEquals("下载", b.text)
        // Clicking ad 0's button shows 0% at once, 25% after 200 ms, and 安装 by the 1 s mark.
        b.performClick()
        assertEquals("0%", b.text)
        advance(200)
        assertEquals("25%", b.text)
        advance(800)
        assertEquals("安装", b.text)
        // the handed-over container goes straight onto a page, and showing it reports the exposure
        ctl.get().setContentView(FrameLayout(ctl.get()).apply { addView(v[0]) })
        assertEquals("onAdShow", r.log.last())
    }

    @Test fun tencentFollowsHost() {
        val t = tencent()
        val ads = t.f("adDataList") as List<*>
        // Holds only when every ad's value for the named field is true.
        fun all(f: String) = ads.all { it!!.f(f) == true }
        // The ads are not marked resumed before the host goes through pause and resume.
        assertFalse(all("resumed"))
        ctl.pause().resume()
        assertTrue(all("resumed"))
        // Destroying the host marks every ad destroyed, even before the loader's own destroy.
        ctl.pause().stop().destroy()
        assertTrue(all("destroyed"))
        t.destroy()
        // a start asked of a fragment that is still not attached 500 ms on is dropped
        CallbackFragment().startActivityDelayed(Intent(), 1)
        // No assertion follows: the test passes as long as the dropped start does not throw.
        advance(500)
    }
}
