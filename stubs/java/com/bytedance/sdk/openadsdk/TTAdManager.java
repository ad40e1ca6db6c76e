// Stand-in for the first ad network's SDK manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public String getSDKVersion() {
        return "4.3.0.6";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * The stand-in needs no runtime permissions, so there is nothing to request.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
