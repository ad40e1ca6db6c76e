/*
 * Banner ad events that MQBannerAdView raises for the app.
 */
package com.elrovel.sdk.callback;

public interface BannerAdCallBack {
    void onADReceive();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFail(int code, String msg);
}
