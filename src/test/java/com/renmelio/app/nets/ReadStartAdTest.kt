package com.renmelio.app.nets

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.App
import com.renmelio.app.R
import com.renmelio.app.TestSupport
import com.renmelio.app.webp.book.read.ReadBookActivity
import com.renmelio.app.webp.welcome.WelcomeViewModel
import com.renmelio.backend.BackendServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Sys init and ad positions from the backend stand-in, loaded as the welcome screen loads them. */
internal fun loadConfig() {
    // Both requests answer from io threads, so this waits until the ad event and the sys init bean
    // are both set.
    val vm = WelcomeViewModel().apply { initDatas(); apiAdPosInfo() }
    assertTrue(TestSupport.runUntil { vm.loadAdEvent.value != null && App.getInstance().sysInitBean != null })
}

internal fun ad(sdk: Int, tag: String = "", num: Int = 1) = AdBean().apply { sdk_id = sdk; tag_id = tag; this.num = num }

/**
 * Comparing against an empty map writes every position's code id and count to the adConfig
 * preferences. App's map is then replaced with the same beans.
 */
internal fun ads(vararg a: Pair<String, AdBean>) = HashMap(a.toMap()).let {
    OpenUtils.adConfigMd5Compare(HashMap(), it)
    App.getInstance().adBeans = it
}

/**
 * Returns the first view at or under this one showing the text, or null.
 */
internal fun View.byText(t: String) = ArrayList<View>().also { findViewsWithText(it, t, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()

@RunWith(RobolectricTestRunner::class)
class ReadStartAdTest {
    private var server: BackendServer? = null

    @Before fun setUp() = TestSupport.reset()

    @After fun tearDown() { server?.stop() }

    private fun open(): Pair<ReadBookActivity, RdStartAdDialog> {
        val a = Robolectric.buildActivity(ReadBookActivity::class.java, Intent().putExtra("bookId", 7)).setup().get()
        // The dialog must be the latest one shown once the activity is set up; the cast fails
        // otherwise.
        return a to ShadowDialog.getLatestDialog() as RdStartAdDialog
    }

    // Tapping the dialog's background view is what acts on the ad.
    private fun RdStartAdDialog.tap() = findViewById<View>(R.id.rl_bg).performClick()

    @Test fun opensRewardVideo() {
        server = TestSupport.backend()
        loadConfig()
        val (a, d) = open()
        assertTrue(d.isShowing)
        assertEquals("Watch a short video to read without ads", d.findViewById<TextView>(R.id.tvTip).text)
        d.tap()
        assertFalse(d.isShowing)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(RewardVideoActivity::class.java.name, i.component!!.className)
        // The video activity receives the position and the book id from the reader's intent.
        assertEquals("103", i.getStringExtra("adpos"))
        assertEquals(7, i.getIntExtra("bookId", 0))
    }

    @Test fun branches() {
        SPUtils.getInstance().put(SPKey.readStartAd, System.currentTimeMillis() + 60_000)
        Robolectric.buildActivity(ReadBookActivity::class.java).setup()
        // A stored read-start-ad time in the future stops the dialog from showing at all.
        assertNull(ShadowDialog.getLatestDialog())
        SPUtils.getInstance().remove(SPKey.readStartAd)
        // no ad for 103: the dialog just closes
        var (a, d) = open()
        d.tap()
        assertFalse(d.isShowing)
        assertNull(shadowOf(a).nextStartedActivity)
        // back closes the reader too
        open().let { (r, dg) -> dg.onBackPressed(); assertTrue(r.isFinishing) }
        // merchant 6: the API ad plays in Video3Activity
        server = TestSupport.backend()
        ads("103" to ad(6, "t6"))
        open().let { (r, dg) -> a = r; dg.tap(); assertFalse(dg.isShowing) }
        assertTrue(TestSupport.runUntil { shadowOf(a).peekNextStartedActivity() != null })
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Video3Activity::class.java.name, i.component!!.className)
        // The video URL, landing image and jump_id 3 all come from the backend's answer for
        // position 103.
        assertEquals("http://127.0.0.1:18080/download/ad103.mp4", i.getStringExtra("httpUrl"))
        assertEquals("http://127.0.0.1:18080/img/landing.png", i.getStringExtra("videourl"))
        assertEquals(3, i.getIntExtra("jump_id", 0))
        assertEquals("103", i.getStringExtra("adpos"))
        // offline: a toast, the dialog stays
        shadowOf(App.getInstance().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open().let { (r, dg) -> a = r; d = dg }
        d.tap()
        assertTrue(ShadowToast.showedCustomToast("没有网络，请检查网络连接状态", android.R.id.message))
        assertTrue(d.isShowing)
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
