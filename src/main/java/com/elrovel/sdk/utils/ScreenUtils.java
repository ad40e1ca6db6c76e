package com.elrovel.sdk.utils;

import android.util.DisplayMetrics;

import com.elrovel.sdk.MQSDK;

/**
 * Screen sizes from the display metrics of the application context kept by MQSDK.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics() {
        // MQSDK.initSdk must run first; until then application is null.
        return MQSDK.application.getResources().getDisplayMetrics();
    }

    public static float pxToDp(int px) {
        // For example 1080 px at density 3 gives 360 dp.
        return px / metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
