/*
 * A feed ad loader: loadAd takes the position, the request, a count, a flag, a JSON array and the
 * result callback, and the other methods are lifecycle hooks.
 */
package com.elrovel.sdk.feed;

import android.app.Activity;

import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.model.KuaiShuaAd;

import org.json.JSONArray;

public interface FeedAdLoader {
    void loadAd(Activity activity, String placId, KuaiShuaAd adInfo, int adCount, String flag, JSONArray array, FeedNativeAdCallBack callBack);

    void pause();

    void resume();

    void destroy();
}
