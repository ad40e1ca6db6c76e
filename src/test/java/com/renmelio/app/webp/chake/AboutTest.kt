/*
 * Robolectric tests of AccActivity, reached from the main screen's about item. The screen has a
 * summary text whose clickable spans open other screens, a text showing the read-start ad timers,
 * and title-bar items for rating and sharing the app. about runs with a local backend, so the
 * share url comes from the loaded sysInitBean. texts seeds SPUtils before opening the screen, and
 * noMarket has neither a backend nor activities to handle intents.
 */
package com.renmelio.app.webp.chake

import android.content.Intent
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.App
import com.renmelio.app.R
import com.renmelio.app.TestSupport
import com.renmelio.app.webp.book.source.manage.BookSourceActivity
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
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private var server: BackendServer? = null

    @Before fun setUp() = TestSupport.reset()

    @After fun tearDown() { server?.stop() }

    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * The summary becomes Spanned only after it is set asynchronously. The spans are sorted by
     * their start, so index 1 is the second link in reading order.
     */
    private fun spans(a: AccActivity): List<ClickableSpan> {
        assertTrue(TestSupport.runUntil { a.binding.tvAppSummary.text is Spanned })
        val t = a.binding.tvAppSummary.text as Spanned
        return t.getSpans(0, t.length, ClickableSpan::class.java).sortedBy { t.getSpanStart(it) }
    }

    /**
     * The TitleBar is the first child of the binding root.
     */
    private fun menu(a: AccActivity) = ((a.binding.root as ViewGroup).getChildAt(0) as TitleBar).menu

    @Test fun about() {
        server = TestSupport.backend()
        TestSupport.launch()
        (TestSupport.follow() as MainActivity).findViewById<TitleBar>(R.id.title_bar).menu.performIdentifierAction(R.id.menu_about, 0)
        val a = TestSupport.follow() as AccActivity
        spans(a)[1].onClick(a.binding.tvAppSummary)
        assertEquals(BookSourceActivity::class.java.name, started().component!!.className)
        // With no timer seeded in SPUtils, the ad-free time field is empty.
        assertTrue(a.binding.testone.text.startsWith("\n版本号：1 \n阅读开始免时长：\n"))
        menu(a).performIdentifierAction(R.id.menu_scoring, 0)
        assertEquals("market://details?id=com.renmelio.app", started().dataString)
        menu(a).performIdentifierAction(R.id.menu_share_it, 0)
        val c = started()
        assertEquals(Intent.ACTION_CHOOSER, c.action)
        val url = app.sysInitBean.sys_conf!!.share_url
        assertTrue(url!!.startsWith("https://example.com/invite/"))
        assertEquals(url, c.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun texts() {
        // The seeded end time is one hour ahead and is shown formatted. The 90500 ms value is
        // shown as 90 seconds, with the remainder dropped.
        val until = System.currentTimeMillis() + 3_600_000
        SPUtils.getInstance().put("readStartAd", until)
        SPUtils.getInstance().put("readStartAdRealReadTime", 90500)
        val a = Robolectric.setupActivity(AccActivity::class.java)
        val s = spans(a)
        val t = a.binding.tvAppSummary.text as Spanned
        // There are seven links in text order, and repeated texts each get their own span.
        assertEquals(listOf("“┇”", "书源管理", "“┇”", "一键导入书源", "确认", "换源", "一键导入书源"),
            s.map { t.subSequence(t.getSpanStart(it), t.getSpanEnd(it)).toString() })
        assertTrue(a.binding.tvAppSummary.movementMethod is LinkMovementMethod)
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(until)
        assertTrue(a.binding.testone.text.endsWith("阅读开始免时长：$date\n真实开始阅读免广告剩余时长/秒false：90 "))
    }

    @Test fun noMarket() {
        // checkActivities makes starting an unresolved intent throw, so rating shows the toast
        // checked below instead.
        shadowOf(app).checkActivities(true)
        val a = Robolectric.setupActivity(AccActivity::class.java)
        menu(a).performIdentifierAction(R.id.menu_scoring, 0)
        assertTrue(ShadowToast.showedCustomToast("没有可以打开此链接的应用", android.R.id.message))
        // no config loaded: sharing does nothing
        menu(a).performIdentifierAction(R.id.menu_share_it, 0)
        assertNull(started())
    }
}
