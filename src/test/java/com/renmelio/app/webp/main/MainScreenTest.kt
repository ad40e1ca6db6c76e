/*
 * Robolectric tests of the main screen's upgrade dialog and menu. toMain starts the local backend
 * and follows the launch to MainActivity, where the backend's upgrade info opens UpgradeDg.
 * inAppUpgrade takes the dialog's update button through UpgradeProgressDg and UpgradeService to
 * the install intent. dg opens an UpgradeDg directly with a chosen last UpgradeBean argument, 1 in
 * forced and 0 in later. check shows that UpgradeDg.check opens no dialog for the info it sets.
 */
package com.renmelio.app.webp.main

import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.renmelio.app.App
import com.renmelio.app.R
import com.renmelio.app.TestSupport
import com.renmelio.app.nets.*
import com.renmelio.app.webp.chake.AccActivity
import com.renmelio.app.webp.invitecode.InvitecodeActivity
import com.renmelio.app.webp.widget.TitleBar
import com.renmelio.backend.BackendServer
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private var server: BackendServer? = null
    /**
     * The FileProvider authority that the install uri is expected to carry.
     */
    private val auth = "com.cctrty.spereint.app2.release.vmFileProvider"
    private val url = "http://127.0.0.1:18080/download/renmelio-1.1.apk"

    @Before fun setUp() = TestSupport.reset()

    @After fun tearDown() { server?.stop() }

    private fun started() = shadowOf(app).nextStartedActivity

    private fun toMain(): MainActivity {
        server = TestSupport.backend()
        TestSupport.launch()
        return TestSupport.follow() as MainActivity
    }

    private fun dg(force: Int) = UpgradeDg(Robolectric.setupActivity(MainActivity::class.java),
        UpgradeBean("1.1", 2, "new", url, force)).apply { show() }

    @Test fun main() {
        val a = toMain()
        val d = ShadowDialog.getLatestDialog() as UpgradeDg
        assertTrue(d.isShowing)
        assertEquals("1. Faster start\n2. Fixes in the reader", d.findViewById<TextView>(R.id.tv_des).text.toString())
        val menu = a.findViewById<TitleBar>(R.id.title_bar).menu
        menu.performIdentifierAction(R.id.menu_about, 0)
        assertEquals(AccActivity::class.java.name, started().component!!.className)
        menu.performIdentifierAction(R.id.menu_invite, 0)
        assertEquals(InvitecodeActivity::class.java.name, started().component!!.className)
    }

    @Test fun inAppUpgrade() {
        // Constant's paths and FileProvider's roots are each fixed once per process, maybe by another test's app
        val root = File(Constant.PATH_BASE).parentFile!!
        // FileProvider caches each authority's paths in its private static sCache. Emptying it by
        // reflection makes the next getUriForFile read them again.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<Any, Any>())
        // The wrapper reports root as the external files dir, so the paths now cached for auth sit
        // under Constant's folder; the returned uri is not used.
        FileProvider.getUriForFile(object : ContextWrapper(app) { override fun getExternalFilesDirs(t: String?) = arrayOf(root) },
            auth, File(root, "xdata/apk/a"))
        toMain()
        val d = ShadowDialog.getLatestDialog() as UpgradeDg
        d.findViewById<View>(R.id.tv_update).performClick()
        assertFalse(d.isShowing)
        val p = ShadowDialog.getLatestDialog() as UpgradeProgressDg
        assertTrue(p.isShowing)
        val s = shadowOf(app).nextStartedService
        assertEquals(url, s.getStringExtra("URL"))
        // Robolectric records a started service but does not run it, so the test builds
        // UpgradeService from the recorded intent and starts it.
        Robolectric.buildService(UpgradeService::class.java, s).create().startCommand(0, 1)
        // The download can take a while. Peeking leaves the install intent in place for started()
        // below.
        assertTrue(TestSupport.runUntil(20_000) { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals("100%", p.findViewById<TextView>(R.id.tv_progress).text.toString())
        assertFalse(p.isShowing)
        val install = started()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(auth, install.data!!.authority)
        // The apk is saved under Constant.PATH_APK, named after the url's last segment, and holds
        // the 65 536 bytes served by the local backend.
        assertEquals(65536L, File(Constant.PATH_APK, "renmelio-1.1.apk").length())
    }

    @Test fun check() {
        val a = Robolectric.setupActivity(MainActivity::class.java)
        app.sysInitBean = SysInitBean().apply { upgrade_info = UpgradeBean("1.0", 1, "", url, 0) }
        UpgradeDg.check(a, false)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test fun forced() {
        val d = dg(1)
        // With the last argument set to 1, the later button is gone and back does not dismiss the
        // dialog.
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_think).visibility)
        d.onBackPressed()
        assertTrue(d.isShowing)
        // no browser installed: nothing opens
        d.findViewById<View>(R.id.tv_updates).performClick()
        assertNull(started())
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "b"; name = "b.B" } }
        // Once a browser resolves a VIEW of the url, the button opens a chooser around that VIEW,
        // and the dialog stays open.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), info)
        d.findViewById<View>(R.id.tv_updates).performClick()
        val c = started()
        assertEquals(Intent.ACTION_CHOOSER, c.action)
        assertEquals(url, c.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        assertTrue(d.isShowing)
    }

    @Test fun later() {
        val d = dg(0)
        d.findViewById<View>(R.id.tv_think).performClick()
        assertFalse(d.isShowing)
        // With the last argument set to 0, both the later button and back dismiss the dialog.
        dg(0).apply { onBackPressed() }.let { assertFalse(it.isShowing) }
    }
}
