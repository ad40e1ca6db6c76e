// Stand-in for the first ad network's SDK rewarded video: a full-screen placeholder that "plays" for 3 s.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardVideoAd {
    static final long PLAY_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private RewardAdInteractionListener listener;
    private boolean completed;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Covers the activity's content with the placeholder; the reward is verified after the playback
     * time, and the close button before then skips without reward.
     */
    public void showRewardVideoAd(Activity activity) {
        // Unlike the SDK, which plays the video in its own full-screen activity, this stub covers
        // the activity's content view, counts a fixed 3 s as the whole video and always grants an
        // amount of 1.
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout overlay = new FrameLayout(activity);
        TextView body = TTNativeExpressAd.placeholder(activity, codeId, 0xFF00897B);
        body.setOnClickListener(v -> listener.onAdVideoBarClick());
        overlay.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("关闭");
        overlay.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Runnable playback = () -> {
            completed = true;
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
        };
        close.setOnClickListener(v -> {
            if (!completed) {
                handler.removeCallbacks(playback);
                listener.onSkippedVideo();
                listener.onRewardVerify(false, 0, "reward", 1, "skipped");
            }
            content.removeView(overlay);
            listener.onAdClose();
        });
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        handler.postDelayed(playback, PLAY_MILLIS);
    }
}
