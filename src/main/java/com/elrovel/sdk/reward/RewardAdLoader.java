/*
 * A rewarded video loader: loadAd takes the activity, the position, the request, the count and the
 * callback, and pause and destroy are lifecycle hooks.
 */
package com.elrovel.sdk.reward;

import android.app.Activity;

import com.elrovel.sdk.callback.RewardVideoADCallBack;
import com.elrovel.sdk.model.KuaiShuaAd;

public interface RewardAdLoader {
    void loadAd(Activity activity, String adPlacId, KuaiShuaAd ad, int adCount, RewardVideoADCallBack callBack);

    void pause();

    void destroy();
}
