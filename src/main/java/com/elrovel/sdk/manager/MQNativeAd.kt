package com.elrovel.sdk.manager

import android.view.View

/**
 * A delivered ad: the view to put on screen. Written in Kotlin, unlike the rest of the SDK,
 * because the app reads the view as `aDView`, a name the Kotlin compiler does not derive from a
 * Java getter `getADView()` (it derives `adView`); this property compiles to that getter, and
 * `viewAd` stays a plain public field for the Java loaders that set it.
 */
open class MQNativeAd {
    /**
     * Null until a loader sets it; reading aDView earlier throws NullPointerException, and the
     * getter is not cached.
     */
    @JvmField
    var viewAd: View? = null

    /** Set by the loader before the ad is delivered. */
    val aDView: View
        get() = viewAd!!
}
