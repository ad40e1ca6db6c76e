/*
 * Rewarded video events; MQRewardVideoLoader hands its callback to its TTRewardVideoLoader when
 * loading.
 */
package com.elrovel.sdk.callback;

public interface RewardVideoADCallBack {
    void onADLoad();

    void onVideoCached(String msg);

    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onReward();

    void onAdClose();

    void onAdFail(int code, String msg);
}
