// Stand-in for the second ad network's SDK self-rendered ad: placeholder texts, image and video, and a
// simulated app download.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class NativeUnifiedADData {
    static final int STATUS_NOT_DOWNLOADED = 0;
    static final int STATUS_DOWNLOADING = 4;
    static final int STATUS_DOWNLOADED = 8;
    static final int STATUS_DOWNLOAD_FAILED = 16;
    static final int VIDEO_DURATION_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private String imgUrl;
    private int appStatus = STATUS_NOT_DOWNLOADED;
    private int progress;
    private boolean resumed;
    private boolean destroyed;

    /**
     * One download step: 25% every 200 ms, then "downloaded" 200 ms after 100%.
     */
    private final Runnable downloadStep = new Runnable() {
        @Override
        public void run() {
            // A timer stands in for the SDK's app download: four 25% steps take progress from 0 to
            // 100, the next step marks it downloaded, and it never reaches the failed status.
            if (progress < 100) {
                progress += 25;
            } else {
                appStatus = STATUS_DOWNLOADED;
            }
            eventListener.onADStatusChanged();
            if (appStatus == STATUS_DOWNLOADING) {
                handler.postDelayed(this, 200);
            }
        }
    };

    NativeUnifiedADData(Context context, String posId, int index) {
        this.context = context;
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "广告 " + posId + "-" + index;
    }

    public String getDesc() {
        return "广告描述 " + posId + "-" + index;
    }

    /**
     * A file:// URL of a placeholder PNG (solid colour with the position id) in the cache dir.
     */
    public String getImgUrl() {
        if (imgUrl == null) {
            File file = new File(context.getCacheDir(), "ad_" + posId.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + index + ".png");
            Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFF43A047);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(48);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(posId, 320, 196, paint);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            imgUrl = "file://" + file.getAbsolutePath();
        }
        return imgUrl;
    }

    /**
     * 2 (video) for odd indexes, 1 (image) for even ones.
     */
    public int getAdPatternType() {
        // The pattern alternates by index instead of coming from the served ad as in the SDK:
        // index 0 gives 1 and index 1 gives 2.
        return index % 2 == 1 ? 2 : 1;
    }

    /**
     * Even indexes are app (download) ads.
     */
    public boolean isAppAd() {
        return index % 2 == 0;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * A click on a click view reports the click and, for an app ad not yet downloaded (or failed),
     * starts the download; the container's first attach to a window is the exposure.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                eventListener.onADClicked();
                if (isAppAd() && (appStatus == STATUS_NOT_DOWNLOADED || appStatus == STATUS_DOWNLOAD_FAILED)) {
                    appStatus = STATUS_DOWNLOADING;
                    progress = 0;
                    eventListener.onADStatusChanged();
                    handler.postDelayed(downloadStep, 200);
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean exposed;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Shows the placeholder "video" in the media view and reports it as loaded and started.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaView.removeAllViews();
        mediaView.addView(NativeExpressADView.placeholder(mediaView.getContext(), posId),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // All four start events fire at once, and the placeholder never plays, so the pause,
        // completion and error events that the SDK sends never follow.
        handler.post(() -> {
            listener.onVideoInit();
            listener.onVideoLoaded(VIDEO_DURATION_MILLIS);
            listener.onVideoReady();
            listener.onVideoStart();
        });
    }

    public void resume() {
        resumed = true;
    }

    public void destroy() {
        destroyed = true;
        resumed = false;
        handler.removeCallbacks(downloadStep);
    }
}
