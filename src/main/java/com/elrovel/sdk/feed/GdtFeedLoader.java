/*
 * Loads one express feed ad through the qq.e ads SDK and hands its rendered view to a
 * FeedNativeAdCallBack. The public loadAd stores the activity, ad info and callback. The private
 * loadAd then initialises the SDK with the app ID, builds a NativeExpressAD as wide as the screen
 * in dp with automatic height, sets video options and requests one ad. This object is also the
 * load listener: onADLoaded keeps the first view in currentView and renders it, and
 * onRenderSuccess wraps that view's root in an MQFeedAd for onAdCached. Exposure, click, close,
 * no-fill and video start and complete events go to the callback when it is non-null.
 */
package com.elrovel.sdk.feed;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.manager.feed.MQFeedAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.utils.Logger;
import com.elrovel.sdk.utils.ScreenUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONArray;

/**
 * The instance is passed to NativeExpressAD as its listener, so the SDK calls straight back into
 * this object, and every callback reads the fields set by the latest loadAd call.
 */
public class GdtFeedLoader implements FeedAdLoader, NativeExpressAD.NativeExpressADListener {
    private String logTag = "MoQi_TencentFeedAd";
    private Activity activity;

    private KuaiShuaAd adInfo;

    private FeedNativeAdCallBack adCallback;

    private NativeExpressAD gdtAd;
    private NativeExpressAD expressAd;

    private NativeExpressADView cachedView;
    /**
     * Holds the first view of the latest load result; it is the view that is rendered, reported by
     * onRenderSuccess and destroyed by destroyCurrentView.
     */
    private NativeExpressADView currentView;

    /**
     * Only list.get(0) is used, and an empty list does nothing, so in that case the caller gets
     * neither onAdCached nor onAdFail. Video start and complete are forwarded to the callback; the
     * other media events are ignored.
     */
    private void renderAdViews(List<NativeExpressADView> list) {
        if (list.size() > 0) {
            currentView = list.get(0);
            currentView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView view) {

                }

                @Override
                public void onVideoLoading(NativeExpressADView view) {

                }

                @Override
                public void onVideoError(NativeExpressADView view,
                                         AdError error) {

                }

                @Override
                public void onVideoPause(NativeExpressADView view) {

                }

                @Override
                public void onVideoComplete(NativeExpressADView view) {
                    if (adCallback != null) {
                        adCallback.onVideoPlayComplete();
                    }

                    Logger.log(logTag, "onVideoComplete: " + currentView);
                }

                @Override
                public void onVideoCached(NativeExpressADView view) {

                }

                @Override
                public void onVideoStart(NativeExpressADView view) {
                    if (adCallback != null) {
                        adCallback.onVideoStartPlay();
                    }
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView view) {

                }

                @Override
                public void onVideoPageClose(NativeExpressADView view) {

                }

                @Override
                public void onVideoReady(NativeExpressADView view,
                                         long duration) {

                }

            });
            // Rendering finishes asynchronously, and its result arrives in onRenderSuccess or
            // onRenderFail.
            currentView.render();
        }
    }

    private void destroyCurrentView() {
        if (currentView != null) {
            Logger.log(logTag, "destroyAD");
            currentView.destroy();
        }
    }

    /**
     * The activity and adInfo must already be set, which the public loadAd does. On a screen 1080
     * pixels wide, 1080 is converted with ScreenUtils.pxToDp and used as the ADSize width, and
     * AUTO_HEIGHT leaves the height to the SDK.
     */
    private void loadAd() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int adWidth = dm.widthPixels;
        int adCount = 1;

        // The SDK is initialised again on every load, with the app ID taken from adInfo.
        GDTAdSdk.init(activity, adInfo.appID);

        expressAd = new NativeExpressAD(activity,
                new ADSize((int) ScreenUtils.pxToDp(adWidth), ADSize.AUTO_HEIGHT),
                adInfo.posID, this);
        VideoOption.Builder builder = new VideoOption.Builder();
        // The video plays muted in the feed but with sound on its detail page; the policy and
        // duration values are passed to the SDK as they are.
        builder.setAutoPlayPolicy(0).setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0);
        VideoOption videoOption = builder.build();
        expressAd.setVideoOption(videoOption);
        // The request is asynchronous, so destroyCurrentView runs before any result arrives and
        // releases the view from the previous load before onADLoaded replaces currentView.
        expressAd.loadAD(adCount);
        destroyCurrentView();
    }

    @Override
    public void destroy() {
        // Releases the loaded view and the ad object.
        destroyCurrentView();
        // With currentView cleared, a later destroy or load skips the view, because
        // destroyCurrentView checks for null.
        currentView = null;
        expressAd = null;
    }

    /**
     * The activity, ad info and callback are stored first because the private loadAd and every
     * listener callback read them; adInfo must be non-null, since appID and posID are read from
     * it.
     */
    @Override
    public void loadAd(Activity activity, String placId, KuaiShuaAd adInfo, int adCount, String flag, JSONArray array, FeedNativeAdCallBack callBack) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.adCallback = callBack;
        loadAd();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        renderAdViews(list);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    /**
     * The view handed to onAdCached is the root view of currentView, the latest loaded view, and
     * not the parameter.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Logger.log(logTag, "onRenderSuccess: " + currentView);
        MQFeedAd mqAd = new MQFeedAd();
        mqAd.viewAd = currentView.getRootView();

        if (adCallback != null) {
            adCallback.onAdCached(mqAd);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (adCallback != null) {
            adCallback.onAdShow();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (adCallback != null) {
            adCallback.onAdClick();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Logger.log(logTag, "onAdClosed: " + currentView);
        if (adCallback != null) {
            adCallback.onAdClose();
        }
        // The closed view is destroyed, even if a newer load has replaced currentView.
        nativeExpressADView.destroy();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * The SDK's error code and message are passed to onAdFail unchanged.
     */
    @Override
    public void onNoAD(AdError adError) {
        String message = String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        Logger.log(logTag, "onNoAD: " + message);
        Logger.log(logTag, "onNoAD: " + message);
        if (adCallback != null) {
            adCallback.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

}
