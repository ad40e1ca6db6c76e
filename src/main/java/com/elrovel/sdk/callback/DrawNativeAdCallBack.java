/*
 * Events of one draw ad request; the loaded ads arrive together as one list of MQNativeAd.
 */
package com.elrovel.sdk.callback;

import com.elrovel.sdk.manager.MQNativeAd;

import java.util.List;

public interface DrawNativeAdCallBack {
    void onAdCached(List<MQNativeAd> ads);

    void onAdShow();

    void onAdClick();

    void onVideoStartPlay();

    void onVideoPlayComplete();

    void onAdFail(int code, String msg);
}
