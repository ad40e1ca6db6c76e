package com.renmelio.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.nets.PrefsProvider
import com.renmelio.app.nets.SPKey
import com.renmelio.backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests share: the backend stand-in, running the paused main looper, and resetting static state. */
object TestSupport {

    /** Starts the backend stand-in on the port of the app's setting `api_base_url`. */
    fun backend(): BackendServer =
        BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port)

    /** Runs the main looper, letting io threads answer in between, until [done] holds or [millis] of real time pass. */
    fun runUntil(millis: Long = 5_000, done: () -> Boolean = { false }): Boolean {
        // Wall-clock deadline: idle() does not move the looper clock, so only real time ends the
        // loop.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // The sleep gives io threads time to post their answers to the main looper.
            Thread.sleep(20)
        }
        // A last check, so a condition met during the final sleep still counts.
        return done()
    }

    /** Moves the main looper's clock on by [millis], running what falls due. */
    fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Static singletons outlive a test inside one Robolectric sandbox: clear the preference files they cached
     * and the SDK's init state, so each test starts as a fresh install.
     */
    fun reset() {
        // Both the default file and the ad-config file are cleared.
        SPUtils.getInstance().clear()
        SPUtils.getInstance(SPKey.adConfig).clear()
        PrefsProvider.p1.removeAll()
        // A private static flag, so it is set by reflection. Without this, the SDK would stay
        // initialised from an earlier test.
        Class.forName("com.elrovel.sdk.init.SdkInitializer").getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
    }

    /** Starts the manifest's launcher activity as the system would. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits resolution to this app. The !! below throws if the manifest declares
        // no launcher.
        val i = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        return start(i.setClassName(app, app.packageManager.resolveActivity(i, 0)!!.activityInfo.name))
    }

    /** Runs the looper, its clock moving on, until the app starts an activity; starts that one and returns it. */
    fun follow(millis: Long = 20_000): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each pass moves the looper clock 50 ms, so starts posted with a delay fall due. Real
        // time caps the wait at millis.
        check(runUntil(millis) { advance(50); app.peekNextStartedActivity() != null }) { "no activity started" }
        // nextStartedActivity consumes the intent, so a later follow waits for a new start.
        return start(app.nextStartedActivity)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(i: Intent) = Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
}
