// Stand-in for the first ad network's SDK ad loader: serves placeholder ads for any non-empty code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_EMPTY_CODE_ID = 1001;
    static final String MSG_EMPTY_CODE_ID = "code id is empty";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            handler.post(() -> listener.onError(ERROR_EMPTY_CODE_ID, MSG_EMPTY_CODE_ID));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId());
        // The real SDK fetches ads from its servers. This stub instead builds the ad locally and
        // posts the load and both cached callbacks in one main-looper message, so no video
        // download happens between them.
        handler.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    /**
     * Draw-feed (video) ads render slowly: the i-th one renders after (i + 1) seconds.
     */
    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, boolean draw) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            handler.post(() -> listener.onError(ERROR_EMPTY_CODE_ID, MSG_EMPTY_CODE_ID));
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        int count = Math.max(1, slot.getAdCount());
        for (int i = 0; i < count; i++) {
            long renderDelay = draw ? (i + 1) * 1000L : 0L;
            ads.add(new TTNativeExpressAd(context, slot.getCodeId(), slot.getExpressViewAcceptedWidth(),
                    slot.getExpressViewAcceptedHeight(), renderDelay));
        }
        handler.post(() -> listener.onNativeExpressAdLoad(ads));
    }
}
