/*
 * Loads one or two express draw-feed ads through the TTAdSdk ad manager, renders each one, and
 * hands the rendered views to a DrawNativeAdCallBack as MQDrawAd items. load clamps the count,
 * resets per-load state and calls loadExpressAd. Its listener attaches video and interaction
 * listeners to every returned ad, then starts each render and a 1.5 second timeout. Whichever
 * comes first, the last render result or the timeout, reports the list through notifyCached, which
 * accepts only the current load's list and sets cached so that later triggers skip it. Video,
 * click, show and failure events go to the same callback.
 */
package com.elrovel.sdk.drawad;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.init.SdkInitializer;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.draw.MQDrawAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.utils.ErrorCodes;
import com.elrovel.sdk.utils.ScreenUtils;
import com.elrovel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TTDrawAdLoader implements DrawAd {
    private static final String TAG = "TTDrawAd";
    private static TTDrawAdLoader instance;

    private TTAdNative adNative;
    /**
     * Number of ads requested; load sets it to 1 or 2.
     */
    private int adCount;
    private Activity activity;
    private DrawNativeAdCallBack callback;
    /**
     * The latest load's list, created when its ads arrive and null from load until then;
     * notifyCached compares against it by identity, so lists from older loads are dropped.
     */
    private List<MQNativeAd> ads;
    /**
     * Prefix put before every failure message passed to onAdFail.
     */
    private String adPrefix = "广点通：";

    @Override
    public void destroy() {

    }


    /**
     * Each call replaces activity, callback and per-load state, so one loader serves one request
     * at a time, and notifyCached ignores results that belong to an earlier request.
     */
    @Override
    public void load(Activity activity, String logTag, KuaiShuaAd kuaiShuaAd, int count, DrawNativeAdCallBack callback) {
        // With no ad config the call returns without invoking the callback.
        if (kuaiShuaAd == null) {
            return;
        }
        // getAdManager runs setup first if initialization has not succeeded yet; the ad native is
        // created with the application context, not the activity.
        adNative = SdkInitializer.getAdManager(kuaiShuaAd.appID).createAdNative(SdkInitializer.getAppContext());
        SdkInitializer.getAdManager(kuaiShuaAd.appID).requestPermissionIfNecessary(SdkInitializer.getAppContext());
        this.activity = activity;
        this.callback = callback;
        adCount = count;
        // Clamps the count to the range 1..2: a count of 5 gives 2, a count of 0 or -3 gives 1,
        // and a count of 1 stays 1.
        if (count >= 2) {
            adCount = 2;
        }
        if (count <= 0) {
            adCount = 1;
        }
        // Reset so that a new load can report its results again, and an earlier load's renders and
        // timeout no longer report.
        cached = false;
        ads = null;
        loadExpressAd(kuaiShuaAd.posID);
    }

    /**
     * Requests adCount draw-feed ads for the position id, with the accepted size set to the full
     * screen converted from pixels to dp; results arrive asynchronously in the listener.
     */
    private void loadExpressAd(String codeId) {
        //feed广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.getScreenWidth()), ScreenUtils.pxToDp(ScreenUtils.getScreenHeight()))
                .setImageAcceptedSize(500, 500)
                .setAdCount(adCount)
                .build();
        //调用feed广告异步请求接口
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // A load failure is reported once through onAdFail with the prefixed message, and no
            // timeout is scheduled on this path.
            @Override
            public void onError(int code, String message) {
                Logger.logTagged(TAG, "loadExpressDrawFeedAd：" + message);
                if (callback != null) {
                    callback.onAdFail(code, adPrefix + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.logTagged(TAG, "onNativeExpressAdLoad：" + ads.size());
                // An empty result is reported as ErrorCodes.LOAD_FAILED, and no render or timeout
                // starts.
                if (ads == null || ads.isEmpty()) {
                    Logger.logTagged(TAG, "广告为空");
                    if (callback != null) {
                        callback.onAdFail(ErrorCodes.LOAD_FAILED, adPrefix + "广告为空");
                    }
                    return;
                }
                final List<MQNativeAd> list = new ArrayList<>();
                // The parameter ads shadows the field, so the field is reached through
                // TTDrawAdLoader.this; it is set before any render starts so that notifyCached
                // accepts this list.
                TTDrawAdLoader.this.ads = list;
                final int total = ads.size();
                // A single-element array lets the anonymous listeners share and increment one
                // counter. It counts successes and failures alike, so reaching total means every
                // ad has finished rendering.
                final int[] rendered = new int[1];
                for (int i = 0; i < ads.size(); i++) {
                    ads.get(i).setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay() {
                            if (callback != null) {
                                callback.onVideoStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused() {

                        }

                        @Override
                        public void onVideoAdContinuePlay() {

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {

                        }

                        @Override
                        public void onVideoAdComplete() {
                            if (callback != null) {
                                callback.onVideoPlayComplete();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            Logger.logTagged(TAG, "onVideoError：" + errorCode);
                            if (callback != null) {
                                // A video error is reported with the error code as both the code
                                // and the message text.
                                callback.onAdFail(errorCode, adPrefix + errorCode);
                            }
                        }

                        @Override
                        public void onVideoLoad() {

                        }

                        @Override
                        public void onClickRetry() {
                            Logger.logTagged(TAG, "onClickRetry!");
                        }
                    });
                    //设置支持播放中点击
                    ads.get(i).setCanInterruptVideoPlay(true);
                    ads.get(i).setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (callback != null) {
                                callback.onAdClick();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (callback != null) {
                                callback.onAdShow();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Logger.logTagged(TAG, "onRenderFail：" + code);
                            // A failed render counts toward total but adds nothing to list: with 2
                            // ads and one failure, the reported list holds 1 view. When this is
                            // the last result, onAdCached runs before this onAdFail.
                            rendered[0]++;
                            if (rendered[0] >= total) {
                                if (callback != null && !cached) {
                                    notifyCached(list);
                                }
                            }
                            if (callback != null) {
                                callback.onAdFail(code, adPrefix + msg);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Logger.logTagged(TAG, "onRenderSuccess：");
                            rendered[0]++;
                            MQDrawAd drawAd = new MQDrawAd();
                            drawAd.viewAd = view;
                            // The view is added even after the list has been reported, so it then
                            // appears in the list the callback already holds.
                            list.add(drawAd);
                            if (rendered[0] >= total) {
                                if (callback != null && !cached) {
                                    notifyCached(list);
                                }
                            }
                        }
                    });
                    // Both listeners are attached before render, so its result reaches them.
                    ads.get(i).render();
                }
                // If every render has already reported through the callback, cached is true when
                // the timeout fires and it does nothing.
                scheduleTimeout(list);
            }
        });
    }

    /**
     * True once the current load's list has been reported; load resets it to false.
     */
    private boolean cached = false;

    /**
     * 1.5秒后若尚未回调，则回调已渲染的广告
     */
    private void scheduleTimeout(final List<MQNativeAd> list) {
        Logger.logTagged(TAG, "delay");
        // The no-argument Handler posts to the looper of the thread that runs the load listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.logTagged(TAG, "超时");
                if (!cached) {
                    notifyCached(list);
                }
            }
        }, 1500);
    }

    /**
     * Synchronized, but the check of cached happens outside the lock in both callers. A list that a
     * newer load has replaced is not reported.
     */
    private synchronized void notifyCached(List<MQNativeAd> list) {
        // A timeout or render from an earlier load holds that load's list, which differs from ads
        // after a new load, so this returns without touching cached.
        if (list != ads) {
            return;
        }
        if (callback != null) {
            callback.onAdCached(ads);
        }
        cached = true;
    }
}
