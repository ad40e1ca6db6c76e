// Stand-in for the first ad network's SDK express (template) ad: a solid placeholder view with the code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    static final int ERROR_RENDER = 1002;
    private static final int INTERACTION_TYPE = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView view;
    private final float width;
    private final float height;
    private final long renderDelay;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private boolean canInterruptVideoPlay;
    private boolean shown;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad();

        void onClickRetry();
    }

    TTNativeExpressAd(Context context, String codeId, float width, float height, long renderDelay) {
        this.width = width;
        this.height = height;
        this.renderDelay = renderDelay;
        view = placeholder(context, codeId, 0xFF3F51B5);
        // The accepted express size is in dp.
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? Math.round(width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? Math.round(height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> interactionListener.onAdClicked(view, INTERACTION_TYPE));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                interactionListener.onAdShow(view, INTERACTION_TYPE);
                // Only the start-play event is ever sent here; the placeholder plays no video, so
                // the progress, pause, completion and error events that the SDK reports never
                // follow.
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * A solid coloured block showing the code id.
     */
    static TextView placeholder(Context context, String codeId, int color) {
        TextView text = new TextView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        text.setBackground(shape);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText(codeId);
        return text;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    /**
     * Reports the result on the main looper after the ad's render delay; a slot without an express
     * width cannot be rendered.
     */
    public void render() {
        handler.postDelayed(() -> {
            // Unlike the SDK, which renders a fetched template and can fail for other reasons,
            // this stub fails only for a width of 0 or less and otherwise echoes the requested dp
            // size back.
            if (width <= 0) {
                interactionListener.onRenderFail(view, "express view width must be > 0", ERROR_RENDER);
            } else {
                interactionListener.onRenderSuccess(view, width, height);
            }
        }, renderDelay);
    }

    public void destroy() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
