package com.elrovel.sdk.manager;

import android.app.Activity;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.RewardVideoADCallBack;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.reward.TTRewardVideoLoader;

/**
 * App-facing rewarded video for one code id; loading and showing go through the shared
 * TTRewardVideoLoader, so showAD shows whichever video that loader loaded last.
 */
public class MQRewardVideoLoader {
    private Activity activity;
    private String codeId;
    private RewardVideoADCallBack callback;

    public MQRewardVideoLoader(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setRewardVideoADCallBack(RewardVideoADCallBack callback) {
        this.callback = callback;
    }

    public void loadAD() {
        KuaiShuaAd ad = new KuaiShuaAd();
        ad.appID = MQSDK.getInstance().getAppId();
        ad.posID = codeId;
        TTRewardVideoLoader.getInstance().loadAd(activity, codeId, ad, 1, callback);
    }

    public void showAD(Activity activity) {
        TTRewardVideoLoader.getInstance().showAd(activity);
    }
}
