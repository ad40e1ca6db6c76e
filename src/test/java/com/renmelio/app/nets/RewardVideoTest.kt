package com.renmelio.app.nets

import android.content.Intent
import android.view.KeyEvent
import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.App
import com.renmelio.app.TestSupport
import com.renmelio.backend.BackendServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RewardVideoTest {
    private var server: BackendServer? = null

    @Before fun setUp() = TestSupport.reset()

    @After fun tearDown() { server?.stop() }

    private fun start(pos: String) = Robolectric.buildActivity(RewardVideoActivity::class.java,
        Intent(App.getInstance(), RewardVideoActivity::class.java).putExtra("adpos", pos)).setup()

    private fun toast(t: String) = ShadowToast.showedCustomToast(t, android.R.id.message)

    private fun conf(f: SysConfBean.() -> Unit) { App.getInstance().sysInitBean = SysInitBean().apply { sys_conf = SysConfBean().apply(f) } }

    @Test fun showsAndStoresReadStartAd() {
        server = TestSupport.backend()
        loadConfig()
        // closed before the reward: no ad-free time
        val skipped = start("103").get()
        TestSupport.advance(1_000)
        skipped.window.decorView.byText("关闭")!!.performClick()
        // Closing after one second gives no reward, so freeAdvertTime stays 0 for the whole second
        // waited.
        assertFalse(TestSupport.runUntil(1_000) { App.getInstance().freeAdvertTime != 0L })
        val c = start("103")
        val a = c.get()
        // The ad-free toast shows for position 103 as soon as the page opens.
        assertTrue(toast("即将进入免广告模式"))
        // shown: the 12 s watchdog no longer closes the page
        TestSupport.advance(13_000)
        // Well past the 12 s mark, the loading dialog is gone and the page is still open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(a.isFinishing)
        assertNotNull(a.window.decorView.byText("887103"))
        a.window.decorView.byText("关闭")!!.performClick()
        assertTrue(a.isFinishing)
        val t = System.currentTimeMillis()
        c.pause().stop().destroy()
        // Destroying the page stores 2,700,000 ms as the real read time, and now plus that amount,
        // within a second, as the next read-start-ad time.
        assertEquals(2_700_000, SPUtils.getInstance().getInt(SPKey.readStartAdRealReadTime))
        assertEquals(t + 2_700_000.0, SPUtils.getInstance().getLong(SPKey.readStartAd).toDouble(), 1000.0)
        // watched to the end: the backend's new free_expire, now plus its skip_ad_time (1800 s)
        assertTrue(TestSupport.runUntil { App.getInstance().freeAdvertTime != 0L })
        assertEquals(System.currentTimeMillis() / 1000 + 1800.0, App.getInstance().freeAdvertTime.toDouble(), 2.0)
    }

    @Test fun toastsAndNoAd() {
        // no ad bean: the page finishes at once
        for ((pos, text) in listOf("101" to "即将开启听书模式", "104" to "即将进入自动阅读模式")) {
            // Positions 101 and 104 have no ad bean, so each finishes at once after showing its
            // own toast.
            assertTrue(start(pos).get().isFinishing)
            assertTrue(toast(text))
        }
        conf { skip_ad_time_chapter = 0 }
        val n = ShadowToast.shownToastCount()
        start("16")
        // A chapter skip time of 0 gives position 16 no toast, while 5 gives position 20 the
        // ad-free toast.
        assertEquals(n, ShadowToast.shownToastCount())
        conf { skip_ad_time_chapter = 5 }
        start("20")
        assertTrue(toast("即将进入免广告模式"))
    }

    @Test fun retries() {
        // no code id stored: the ad network fails, the page retries once, then closes
        App.getInstance().adBeans = hashMapOf("10" to ad(10))
        var a = start("10").get()
        TestSupport.advance(100)
        // A loadCount of 2 means the first load plus one retry. After that the page finishes and
        // the loading dialog is hidden.
        assertEquals(2, a.loadCount)
        assertTrue(a.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // switched off ("1"): the error path without loading; recycle switch 0: no retry
        conf { videoad_recycle_switch = 0 }
        ads("10" to ad(10, "1"))
        a = start("10").get()
        // A code id of "1" fails without loading, and with the recycle switch at 0 no second
        // attempt follows.
        assertEquals(1, a.loadCount)
        assertTrue(a.isFinishing)
    }

    @Test fun watchdogAndBack() {
        // merchant 6 loads nothing here, so nothing ever shows
        ads("10" to ad(6, "t"))
        val a = start("10").get()
        a.onBackPressed()
        // Back is consumed while nothing has shown, so neither onBackPressed nor the key event
        // closes the page.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        TestSupport.advance(11_900)
        assertFalse(a.isFinishing)
        TestSupport.advance(200)
        // The watchdog closes the page between 11.9 s and 12.1 s after it started.
        assertTrue(a.isFinishing)
    }
}
