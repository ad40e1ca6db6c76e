/*
 * Loads and shows a rewarded video ad from the bytedance open ad SDK for a KuaiShuaAd and reports
 * its events through a RewardVideoADCallBack. loadAd stores the callback and ad info, resets
 * retryCount and calls loadRewardAd. loadRewardAd requests one vertical ad at 1080 by 1920 from
 * the TTAdNative for the app ID. A first error starts one more load, and a second error goes to
 * onAdFail. A loaded ad is kept in rewardAd with a listener that forwards show, click, close,
 * completion and verified reward events. showAd plays the ad later and does nothing until some ad
 * has loaded.
 */
package com.elrovel.sdk.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elrovel.sdk.callback.RewardVideoADCallBack;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.init.AppIdRegistrar;
import com.elrovel.sdk.utils.ErrorCodes;

public class TTRewardVideoLoader implements RewardAdLoader {
    private String logTag = "MoQi_TTRewardVideo";
    /**
     * getInstance creates this shared instance lazily under the class lock.
     */
    private static TTRewardVideoLoader instance = null;

    private KuaiShuaAd adInfo;

    private RewardVideoADCallBack rewardCallback;

    private TTAdNative ttAdNative;

    /**
     * The last loaded ad, replaced by each successful load; showAd plays it.
     */
    private TTRewardVideoAd rewardAd;
    /**
     * Reset by each load, so each request's first failure triggers one retry.
     */
    private int retryCount = 0;

    public static TTRewardVideoLoader getInstance() {
        synchronized (TTRewardVideoLoader.class) {
            if (instance == null) {
                instance = new TTRewardVideoLoader();
            }
        }
        return instance;
    }

    /**
     * A null adInfo reports LOAD_FAILED at once and sends no request.
     */
    private void loadRewardAd() {
        if (adInfo == null) {
            if (rewardCallback != null) {
                rewardCallback.onAdFail(ErrorCodes.LOAD_FAILED, "加载失败");
            }
            return;
        }

        ttAdNative = AppIdRegistrar.getAdNative(adInfo.appID);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adInfo.posID).setSupportDeepLink(true).
                setAdCount(1).
                setImageAcceptedSize(1080, 1920).setOrientation(TTAdConstant.VERTICAL)
                .build();

        // With retryCount at 0, the first onError sets it to 1 and calls loadRewardAd again; if
        // that request also fails, the count is 1 and the error goes to onAdFail. Each loadAd
        // therefore makes at most two requests.
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                // 首次失败重试一次
                if (retryCount == 0) {
                    retryCount++;
                    loadRewardAd();
                } else {
                    if (rewardCallback != null) {
                        rewardCallback.onAdFail(code, msg);
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardAd = ad;

                // The interaction listener is attached before onADLoad is reported, so events are
                // already forwarded if showAd is called from that callback.
                rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        if (rewardCallback != null) {
                            rewardCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (rewardCallback != null) {
                            rewardCallback.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (rewardCallback != null) {
                            rewardCallback.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (rewardCallback != null) {
                            rewardCallback.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError() {

                    }

                    // Only verified rewards reach onReward; the amount, name and error details are
                    // not passed on.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if (!rewardVerify) {
                            return;
                        }
                        if (rewardCallback != null) {
                            rewardCallback.onReward();
                        }

                    }

                    @Override
                    public void onSkippedVideo() {

                    }


                });

                if (rewardCallback != null) {
                    Log.e("testload", "___ttrewardload");
                    rewardCallback.onADLoad();
                }
            }

            // The variant without an ad is ignored; the onVideoCached report comes from the
            // variant below, which receives the ad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                if (rewardCallback != null) {
                    rewardCallback.onVideoCached("缓存成功");
                }
            }

        });
    }

    /**
     * The callback is stored before loadRewardAd runs, so a null ad can still be reported as a
     * failure.
     */
    @Override
    public void loadAd(Activity activity, String adPlacId, KuaiShuaAd ad, int adCount, RewardVideoADCallBack callBack) {
        rewardCallback = callBack;
        adInfo = ad;
        retryCount = 0;
        loadRewardAd();
    }

    /**
     * Plays the last loaded ad on the given activity; a call made before any ad has loaded does
     * nothing.
     */
    public void showAd(Activity activity) {
        if (rewardAd != null) {
            rewardAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
