/*
 * Loads one express feed ad, relays its events to a SplashAdCallBack, and runs a skip label and a
 * main-thread countdown. When the ad arrives, this view's children are replaced by the ad and the
 * skip label, and the completion runnable is posted. A tap before the delay ends removes that
 * runnable, so completion is not reported after a skip. Every relay checks callback first, so the
 * callback may be left unset.
 */
package com.elrovel.sdk.manager.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.callback.SplashAdCallBack;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.feed.MQFeedNativeLoader;

/**
 * A splash that loads one express ad through MQFeedNativeLoader, shows it inside itself
 * with a skip button, and completes 3 s after the ad is delivered. The caller adds this view to
 * the container itself.
 */
public class MQSplashAdView extends FrameLayout {
    /**
     * Delay from ad delivery to onAdComplete, 3000 ms, unless the skip label is tapped first.
     */
    private static final long COUNTDOWN_MILLIS = 3000;

    private Activity activity;
    private String codeId;
    private SplashAdCallBack callback;
    /**
     * Bound to the main looper, so the completion runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so that removeCallbacks in the skip listener can match and cancel the
     * posted completion.
     */
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onAdComplete();
            }
        }
    };

    public MQSplashAdView(Activity activity, String codeId, ViewGroup container) {
        super(activity);
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setSplashAdCallBack(SplashAdCallBack callback) {
        this.callback = callback;
    }

    public void loadAd() {
        // A new loader for each call, so each loadAd makes its own request with this view's relay
        // callback.
        MQFeedNativeLoader loader = new MQFeedNativeLoader(activity, codeId);
        loader.setNativeAdCallBack(new FeedNativeAdCallBack() {
            @Override
            public void onAdCached(MQNativeAd ad) {
                // Reported before the view goes in, since adding it may report the show at once.
                if (callback != null) {
                    callback.onAdCached();
                }
                // Clears an earlier ad and skip label, so a repeated delivery leaves one of each.
                removeAllViews();
                addView(ad.viewAd);
                addView(createSkipView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                // The countdown starts only once the ad is in place; after 3000 ms the runnable
                // reports onAdComplete.
                handler.postDelayed(complete, COUNTDOWN_MILLIS);
            }

            @Override
            public void onAdShow() {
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

            // Close and video events of the feed ad are not relayed to the splash callback.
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
     * A tap cancels the countdown and reports the skip.
     */
    private TextView createSkipView() {
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x80000000);
        // 8 dp in pixels: at density 2.0 this is 16 px, which gives 32 px of padding at the sides
        // and 16 px at top and bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        skip.setPadding(2 * padding, padding, 2 * padding, padding);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(complete);
                if (callback != null) {
                    callback.onAdSkipped();
                }
            }
        });
        return skip;
    }
}
