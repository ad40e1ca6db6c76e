package com.renmelio.app

import android.net.Uri
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.nets.PrefsProvider
import com.renmelio.app.nets.SPKey
import com.renmelio.backend.BackendServer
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
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Moves the main looper's clock on by [millis], running what falls due. */
    fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Static singletons outlive a test inside one Robolectric sandbox: clear the preference files they cached
     * and the SDK's singletons, so each test starts as a fresh install.
     */
    fun reset() {
        SPUtils.getInstance().clear()
        SPUtils.getInstance(SPKey.adConfig).clear()
        PrefsProvider.p1.removeAll()
        listOf("com.elrovel.sdk.reward.TTRewardVideoLoader" to "instance", "com.elrovel.sdk.feed.TTFeedNativeLoader" to "instance",
            "com.elrovel.sdk.init.SdkInitializer" to "initialized").forEach { (cls, field) ->
            Class.forName(cls).getDeclaredField(field).apply { isAccessible = true }.set(null, if (field == "initialized") false else null)
        }
    }
}
