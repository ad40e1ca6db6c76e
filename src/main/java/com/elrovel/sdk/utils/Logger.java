/*
 * Debug-level log helpers around android.util.Log.
 */
package com.elrovel.sdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "MoQi";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Fixed tag with a prefixed message: logTagged("Feed", "ok") logs "Feed: ok" under MoQi.
     */
    public static void logTagged(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
