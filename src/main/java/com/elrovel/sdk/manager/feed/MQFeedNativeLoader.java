package com.elrovel.sdk.manager.feed;

import android.app.Activity;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.feed.TTFeedNativeLoader;
import com.elrovel.sdk.model.KuaiShuaAd;

/**
 * App-facing express feed ad for one code id, loaded through a TTFeedNativeLoader of its own, so
 * its callback is not replaced by another request. The type and the ad size are accepted but not
 * used: that loader sizes the ad from the screen width.
 */
public class MQFeedNativeLoader {
    private Activity activity;
    private String codeId;
    private FeedNativeAdCallBack callback;
    private final TTFeedNativeLoader loader = new TTFeedNativeLoader();

    public MQFeedNativeLoader(Activity activity, String codeId) {
        this(activity, codeId, 0);
    }

    public MQFeedNativeLoader(Activity activity, String codeId, int type) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setAdSize(int width, int height) {
    }

    public void setNativeAdCallBack(FeedNativeAdCallBack callback) {
        this.callback = callback;
    }

    /**
     * Asks for a single ad under MQSDK's app id, so initSdk must come first.
     */
    public void loadAd() {
        KuaiShuaAd ad = new KuaiShuaAd();
        ad.appID = MQSDK.getInstance().getAppId();
        ad.posID = codeId;
        // The callback is captured here; a later setNativeAdCallBack does not affect this load.
        loader.loadAd(activity, codeId, ad, 1, null, null, callback);
    }
}
