/*
 * Tests the SDK's init path. initSdk and SdkInitializer.setup store the app context and, for
 * usable app ids, initialise the ad SDK once; getAdManager also initialises it on first use. The
 * top-level helpers here are used by the other tests in this package: f reads private fields by
 * reflection, idle drains the main looper, Rec records callbacks and host builds a freshly
 * initialised host. sdkReset runs before each test because the initialised flag and the per-app-id
 * ad-native map are statics that outlive a test in the sandbox.
 */
package com.elrovel.sdk

import android.app.Activity
import android.content.ContextWrapper
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.elrovel.sdk.init.AppIdRegistrar
import com.elrovel.sdk.init.SdkInitializer
import com.renmelio.app.TestSupport
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * On a Class receiver, the field is looked up on that class and read as a static. On any other
 * receiver, it is looked up on the receiver's own class only, so inherited fields are not found.
 */
fun Any.f(n: String): Any? = (this as? Class<*> ?: javaClass).getDeclaredField(n).apply { isAccessible = true }.get(this)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Any callback interface, logging each call as "name:arg..." (lists by size); [arg] is the last first argument. */
class Rec {
    val log = mutableListOf<String>()
    var arg: Any? = null
    // Every call on the proxy stores its first argument in arg, logs the call and returns null.
    // This suits only methods that return void or an object.
    inline fun <reified T> cb(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
        a?.let { arg = it[0] }
        // Each argument adds one ":" segment: a list gives its size, a number or string gives
        // itself, anything else gives nothing. For example, onAdFail(-1, "加载失败") logs
        // "onAdFail:-1:加载失败".
        log += m.name + a.orEmpty().joinToString("") { x -> ":" + if (x is List<*>) x.size else x.takeIf { x is Number || x is String } ?: "" }
        null
    } as T
    // Returns the calls logged so far and empties the log, so each assertion sees only what
    // happened since the previous take.
    fun take() = log.toList().also { log.clear() }
}

fun sdkReset() {
    TestSupport.reset()
    (AppIdRegistrar::class.java.f("adNatives") as MutableMap<*, *>).clear()
}

/** Fresh SDK initialised as the app does it (app id 5001), and a plain host activity. */
fun host(): org.robolectric.android.controller.ActivityController<Activity> {
    sdkReset()
    MQSDK.getInstance().initSdk(RuntimeEnvironment.getApplication(), "5001", "")
    return Robolectric.buildActivity(Activity::class.java).setup()
}

@RunWith(RobolectricTestRunner::class)
class InitTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun inited() = SdkInitializer::class.java.f("initialized") as Boolean
    private fun initId() = TTAdSdk::class.java.f("config")?.f("appId")

    @Before fun b() = sdkReset()

    @Test fun init() {
        MQSDK.getInstance().initSdk(app, "5001", "")
        assertTrue(inited())
        assertEquals("5001", initId())
        // The same app id gives back the same cached ad native, not a new one.
        assertSame(AppIdRegistrar.getAdNative("5001"), AppIdRegistrar.getAdNative("5001"))
    }

    @Test fun skippedIds() {
        // Each of these ids leaves the SDK uninitialised, yet setup still stores the context it
        // was given.
        for (id in listOf("", "1", "0")) {
            val c = ContextWrapper(app)
            SdkInitializer.setup(c, id)
            assertSame(c, SdkInitializer.getAppContext())
            assertFalse(id, inited())
        }
    }

    @Test fun initOnceOnFirstUse() {
        MQSDK.application = app
        SdkInitializer.getAdManager("a")
        assertTrue(inited())
        assertSame(app, SdkInitializer.getAppContext())
        val c = ContextWrapper(app)
        SdkInitializer.setup(c, "b")
        SdkInitializer.getAdManager("c")
        // A later setup does not initialise again with its own id, but it still replaces the
        // stored app context.
        assertEquals("a", initId())
        assertSame(c, SdkInitializer.getAppContext())
    }
}
