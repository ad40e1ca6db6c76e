/*
 * Events of one feed ad request; MQBannerAdView and MQSplashAdView implement it to relay events to
 * their own callbacks.
 */
package com.elrovel.sdk.callback;

import com.elrovel.sdk.manager.MQNativeAd;

public interface FeedNativeAdCallBack {
    void onAdCached(MQNativeAd ad);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoStartPlay();

    void onVideoPlayComplete();

    void onAdFail(int code, String msg);
}
