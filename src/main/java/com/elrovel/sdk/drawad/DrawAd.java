/*
 * A draw ad loader: load takes the activity, a log tag, the request, the ad count and the result
 * callback.
 */
package com.elrovel.sdk.drawad;

import android.app.Activity;

import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.model.KuaiShuaAd;

public interface DrawAd {
    void load(Activity activity, String logTag, KuaiShuaAd kuaiShuaAd, int count, DrawNativeAdCallBack callback);

    void destroy();
}
