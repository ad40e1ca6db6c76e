/*
 * Robolectric tests of WelcomeActivity, which shows a splash ad or an image ad while
 * WelcomeViewModel loads, then opens MainActivity. The tests cover an SDK splash ad, an image ad
 * served by the local backend, the backend being down, and the skip button. Each pins the hand-off
 * to MainActivity by advancing the clock to just before and just after it. next takes one started
 * activity's class name off the shadow queue per call.
 */
package com.renmelio.app.webp.welcome

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.preference.PreferenceManager
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.elrovel.sdk.init.SdkInitializer
import com.elrovel.sdk.manager.splash.MQSplashAdView
import com.renmelio.app.App
import com.renmelio.app.TestSupport
import com.renmelio.app.nets.OpenUtils
import com.renmelio.app.pages.net.WebsiteAt
import com.renmelio.app.webp.book.read.ReadBookActivity
import com.renmelio.app.webp.main.MainActivity
import com.renmelio.backend.BackendServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private var server: BackendServer? = null
    private val main = MainActivity::class.java.name

    @Before fun setUp() = TestSupport.reset()

    @After fun tearDown() { server?.stop() }

    private fun next() = shadowOf(app).nextStartedActivity?.component?.className

    @Test fun sdkSplash() {
        server = TestSupport.backend()
        val a = TestSupport.launch() as WelcomeActivity
        // Loading is done once the loading layout is hidden and sysInitBean is set.
        assertTrue(TestSupport.runUntil(20_000) { a.binding.tvLegadoLl.visibility == View.GONE && app.sysInitBean != null })
        assertTrue(a.binding.adContainer.getChildAt(0) is MQSplashAdView)
        assertEquals("887001", OpenUtils.getAdMerchantCodeId("1", "10"))
        // Reads SdkInitializer's private static initialized flag by reflection to show that the
        // SDK was set up.
        assertEquals(true, SdkInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.get(null))
        // The splash hands off between 2900 and 3100 ms after loading.
        TestSupport.advance(2900)
        assertNull(next())
        TestSupport.advance(200)
        assertEquals(main, next())
        assertTrue(a.isFinishing)
    }

    @Test fun apiAd() {
        server = TestSupport.backend()
        val c = Robolectric.buildActivity(WelcomeActivity::class.java)
        val vm = ViewModelProvider(c.get())[WelcomeViewModel::class.java]
        // observed before the screen: the loaded "10" becomes "6" before the screen sees a value
        vm.loadAdEvent.observeForever { if (it == "10") { vm.adBean!!.sdk_id = 6; vm.loadAdEvent.value = "6" } }
        val a = c.setup().get()
        // With sdk_id 6, the screen shows the image ad in ivAd and adds no SDK view.
        assertTrue(TestSupport.runUntil(20_000) { a.binding.ivAd.drawable is BitmapDrawable })
        assertEquals(View.GONE, a.binding.tvLegadoLl.visibility)
        assertEquals(0, a.binding.adContainer.childCount)
        a.binding.ivAd.performClick()
        val w = shadowOf(app).nextStartedActivity
        assertEquals(WebsiteAt::class.java.name, w.component!!.className)
        assertEquals("http://127.0.0.1:18080/img/landing.png", w.getStringExtra("url"))
        // The image ad hands off between 4900 and 5100 ms after the click.
        TestSupport.advance(4900)
        assertNull(next())
        TestSupport.advance(200)
        assertEquals(main, next())
    }

    @Test fun backendDown() {
        val a = TestSupport.launch() as WelcomeActivity
        // Without a backend, the ad event becomes an empty string, and MainActivity follows
        // between 1400 and 1600 ms later.
        assertTrue(TestSupport.runUntil(20_000) { a.viewModel.loadAdEvent.value == "" })
        TestSupport.advance(1400)
        assertNull(next())
        TestSupport.advance(200)
        assertEquals(main, next())
    }

    @Test fun exits() {
        // commit writes synchronously, so the screen sees defaultToRead when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("defaultToRead", true).commit()
        val a = TestSupport.launch() as WelcomeActivity
        a.binding.vmSkip.performClick()
        // the latest started comes first: the reader, on top of the main screen
        assertEquals(ReadBookActivity::class.java.name, next())
        assertEquals(main, next())
        assertTrue(a.isFinishing)
        // the countdown that starts after the skip opens nothing more
        assertTrue(TestSupport.runUntil(20_000) { a.viewModel.loadAdEvent.value == "" })
        // 1600 ms is past the window seen in backendDown, yet nothing new has started.
        TestSupport.advance(1600)
        assertNull(next())
        // With push_extras set to backtime, skipping finishes the screen without starting
        // anything.
        val b = Robolectric.buildActivity(WelcomeActivity::class.java,
            Intent(app, WelcomeActivity::class.java).putExtra("push_extras", "backtime")).setup().get()
        b.binding.vmSkip.performClick()
        assertNull(next())
        assertTrue(b.isFinishing)
    }
}
