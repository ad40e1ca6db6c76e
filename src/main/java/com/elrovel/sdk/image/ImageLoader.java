package com.elrovel.sdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.elrovel.sdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads and decodes images on a small pool and hands them back on the main thread.
 */
public class ImageLoader {
    // Daemon threads, so a pending download never keeps the process alive.
    private static final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Results are posted here so callbacks can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ImageLoadCallback<T> {
        void onLoaded(T t);
    }

    /**
     * The callback is not called when the download or the decoding fails.
     */
    public static void load(final String url, final ImageLoadCallback<Bitmap> callback) {
        // At most two downloads run at once; further calls wait in order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                // The stream is closed on every path, including a failed decode.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Logger.log("ImageLoader", "load failed: " + url + " " + e);
                    return;
                }
                if (bitmap == null) {
                    Logger.log("ImageLoader", "decode failed: " + url);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; bitmap is final so this Runnable can capture
                        // it.
                        callback.onLoaded(bitmap);
                    }
                });
            }
        });
    }
}
