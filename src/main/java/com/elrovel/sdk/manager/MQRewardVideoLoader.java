package com.elrovel.sdk.manager;

import android.app.Activity;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.RewardVideoADCallBack;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.reward.TTRewardVideoLoader;

/**
 * App-facing rewarded video for one code id; loading and showing go through a TTRewardVideoLoader
 * of its own, so showAD shows the video this loader loaded and its callback gets the events.
 */
public class MQRewardVideoLoader {
    private Activity activity;
    private String codeId;
    private RewardVideoADCallBack callback;
    private final TTRewardVideoLoader loader = new TTRewardVideoLoader();

    public MQRewardVideoLoader(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setRewardVideoADCallBack(RewardVideoADCallBack callback) {
        this.callback = callback;
    }

    /**
     * A new request each call; the app id comes from MQSDK, so it is null before initSdk.
     */
    public void loadAD() {
        KuaiShuaAd ad = new KuaiShuaAd();
        ad.appID = MQSDK.getInstance().getAppId();
        ad.posID = codeId;
        // The callback is passed now; setting another afterwards does not reach this load.
        loader.loadAd(activity, codeId, ad, 1, callback);
    }

    public void showAD(Activity activity) {
        loader.showAd(activity);
    }
}
