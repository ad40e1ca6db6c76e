/*
 * Constructing WebsiteAt with a context, a title and a url leads to a started WebsiteAt screen,
 * which the test takes from TestSupport.follow. It checks the title, the url loaded in the
 * WebView, and a progress bar driven by onProgressChanged that is shown at 40 and hidden at 100.
 */
package com.renmelio.app.pages.net

import android.view.View
import com.renmelio.app.TestSupport
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebsiteAtTest {
    @Before fun setUp() = TestSupport.reset()

    @Test fun page() {
        val url = "http://127.0.0.1:18080/img/landing.png"
        WebsiteAt(RuntimeEnvironment.getApplication(), "Landing", url)
        val a = TestSupport.follow() as WebsiteAt
        val w = a.binding.wwWebsite
        val p = a.binding.loadingProgress
        assertEquals("Landing", a.binding.titleView.text.toString())
        assertEquals(url, shadowOf(w).lastLoadedUrl)
        shadowOf(w).webChromeClient.onProgressChanged(w, 40)
        assertEquals(40, p.progress)
        assertEquals(View.VISIBLE, p.visibility)
        shadowOf(w).webChromeClient.onProgressChanged(w, 100)
        assertEquals(View.GONE, p.visibility)
    }
}
