// Stand-in for the first ad network's SDK entry point: records init and hands out one manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initialized;
    private static TTAdConfig config;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * This stub always reports success at once and never calls fail, unlike the real SDK, which
     * can report a failure code.
     */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        init(context, adConfig);
        callback.success();
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        initialized = true;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
