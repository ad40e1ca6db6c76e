// Stand-in for the second ad network's SDK express ad view: a solid placeholder with the position id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int width = size.width > 0 ? (int) (size.width * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height;
        if (size.height > 0) {
            height = (int) (size.height * density);
        } else {
            // Auto height: a 16:9 card.
            height = width > 0 ? width * 9 / 16 : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        addView(placeholder(context, posId), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> listener.onADClicked(this));
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    listener.onADExposure(NativeExpressADView.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * A solid coloured block showing the position id.
     */
    static TextView placeholder(Context context, String posId) {
        TextView text = new TextView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xFF1E88E5);
        text.setBackground(shape);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText(posId);
        return text;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    /**
     * Render always succeeds here; onRenderFail, onADClosed and onADLeftApplication are never
     * called, and the media listener gets no video events, unlike in the SDK.
     */
    public void render() {
        handler.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
