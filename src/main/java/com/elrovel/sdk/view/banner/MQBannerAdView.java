/*
 * Loads one express feed ad and relays its events to a BannerAdCallBack; the delivered view
 * replaces this view's children. The shown flag links the show event to destroy, which reports a
 * close only after a show.
 */
package com.elrovel.sdk.view.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.elrovel.sdk.callback.BannerAdCallBack;
import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.feed.MQFeedNativeLoader;

/**
 * A banner that loads one express ad through MQFeedNativeLoader and shows it inside
 * itself.
 */
public class MQBannerAdView extends FrameLayout {
    private Activity activity;
    private String codeId;
    private BannerAdCallBack callback;
    /**
     * Set by onAdShow and cleared by destroy, so each show yields at most one close report.
     */
    private boolean shown = false;

    public MQBannerAdView(Activity activity, String codeId) {
        super(activity);
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setBannnerAdCallBack(BannerAdCallBack callback) {
        this.callback = callback;
    }

    /**
     * Each call makes its own loader and request; a later delivery replaces the earlier ad view.
     */
    public void loadAD() {
        MQFeedNativeLoader loader = new MQFeedNativeLoader(activity, codeId);
        loader.setNativeAdCallBack(new FeedNativeAdCallBack() {
            @Override
            public void onAdCached(MQNativeAd ad) {
                // Reported before the view goes in, since adding it may report the show at once.
                if (callback != null) {
                    callback.onADReceive();
                }
                removeAllViews();
                addView(ad.viewAd);
            }

            @Override
            public void onAdShow() {
                // Set before the relay, so a destroy called from inside the app's onAdShow still
                // reports the close.
                shown = true;
                if (callback != null) {
                    callback.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (callback != null) {
                    callback.onAdClick();
                }
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onVideoStartPlay() {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onAdFail(int code, String msg) {
                if (callback != null) {
                    callback.onAdFail(code, msg);
                }
            }
        });
        loader.loadAd();
    }

    /**
     * Removes the ad view; the close is reported only if an ad was shown.
     */
    public void destroy() {
        // The children are removed first; the close follows only for a shown ad, and a second
        // destroy reports nothing.
        removeAllViews();
        if (shown) {
            shown = false;
            if (callback != null) {
                callback.onAdClose();
            }
        }
    }
}
