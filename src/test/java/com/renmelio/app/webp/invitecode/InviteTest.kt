/*
 * Robolectric tests of InvitecodeActivity. invite reaches it from the main menu with a local
 * backend and waits for the code image. It then checks that the copy and share buttons both use
 * the invite url built from the inviteCode stored in SPUtils. beforeData opens the screen with no
 * data loaded and checks that copying, sharing and the share menu item do nothing.
 */
package com.renmelio.app.webp.invitecode

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.R
import com.renmelio.app.TestSupport
import com.renmelio.app.webp.main.MainActivity
import com.renmelio.app.webp.widget.TitleBar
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InviteTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val clip get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    private var server: BackendServer? = null
    /**
     * The same toast text serves the positive check in invite and the negative one in beforeData.
     */
    private val toast = "已复制到剪贴板"

    @Before fun setUp() = TestSupport.reset()

    @After fun tearDown() { server?.stop() }

    @Test fun invite() {
        server = TestSupport.backend()
        TestSupport.launch()
        (TestSupport.follow() as MainActivity).findViewById<TitleBar>(R.id.title_bar).menu.performIdentifierAction(R.id.menu_invite, 0)
        val a = TestSupport.follow() as InvitecodeActivity
        assertEquals("分享", a.binding.titleBar.title)
        // The image is set asynchronously, so the test polls until it is a bitmap, then checks
        // that it is 300 pixels wide.
        assertTrue(TestSupport.runUntil { a.binding.ivCode.drawable is BitmapDrawable })
        assertEquals(300, (a.binding.ivCode.drawable as BitmapDrawable).bitmap.width)
        val code = SPUtils.getInstance().getString("inviteCode")
        assertTrue(code.isNotEmpty())
        val url = "https://example.com/invite/$code"
        a.binding.tvCopy.performClick()
        assertEquals(url, clip.primaryClip!!.getItemAt(0).text.toString())
        // showedCustomToast looks for the text in the toast view's TextView with id
        // android.R.id.message.
        assertTrue(ShadowToast.showedCustomToast(toast, android.R.id.message))
        a.binding.tvShareUrl.performClick()
        val c = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, c.action)
        // The chooser wraps the share intent, whose EXTRA_TEXT carries the same url.
        assertEquals(url, c.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun beforeData() {
        val a = Robolectric.setupActivity(InvitecodeActivity::class.java)
        a.binding.tvCopy.performClick()
        a.binding.tvShareUrl.performClick()
        a.binding.titleBar.menu.performIdentifierAction(R.id.menu_share_it, 0)
        assertNull(clip.primaryClip)
        assertFalse(ShadowToast.showedCustomToast(toast, android.R.id.message))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
