/*
 * Splash ad events; MQSplashAdView raises some of them from its feed ad, skip label and countdown.
 */
package com.elrovel.sdk.callback;

public interface SplashAdCallBack {
    void onAdCached();

    void onAdShow();

    void onAdClick();

    void onAdSkipped();

    void onAdComplete();

    void onAdClose();

    void onAdColseType(int type);

    void onAdFail(int code, String msg);
}
