/*
 * Loads one express feed ad from the bytedance open ad SDK for a KuaiShuaAd and reports the
 * rendered view through a FeedNativeAdCallBack. loadAd requests permissions through the ad manager
 * for the app ID and stores the activity, ad info and callback. loadExpressAd then builds an
 * AdSlot sized from the screen width and sends the request. On load, the first ad replaces any
 * earlier one, gets an interaction listener and is rendered. Render success wraps the view in an
 * MQFeedAd for onAdCached, while load errors, empty results and render failures go to onAdFail.
 * getInstance hands out a shared instance, whose fields belong to its most recent loadAd call.
 */
package com.elrovel.sdk.feed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.manager.feed.MQFeedAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.init.AppIdRegistrar;
import com.elrovel.sdk.init.SdkInitializer;
import com.elrovel.sdk.utils.ErrorCodes;
import com.elrovel.sdk.utils.Logger;
import com.elrovel.sdk.utils.ScreenUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * 穿山甲模板信息流广告
 */
public class TTFeedNativeLoader implements FeedAdLoader {
    private String logTag = "MoQi_TTFeedNative";
    /**
     * getInstance checks for this instance and creates it under the class lock, so concurrent
     * first calls create a single object.
     */
    private static TTFeedNativeLoader instance = null;
    /**
     * The ad from the latest successful load; destroy releases it.
     */
    private TTNativeExpressAd expressAd;

    private Activity activity;
    private KuaiShuaAd adInfo;

    private FeedNativeAdCallBack adCallback;

    public static TTFeedNativeLoader getInstance() {
        synchronized (TTFeedNativeLoader.class) {
            if (instance == null) {
                instance = new TTFeedNativeLoader();
            }
        }
        return instance;
    }

    /**
     * Click, show and render events of the given ad go to adCallback, which is read only when each
     * event fires, so a later loadAd also redirects the events of an earlier ad.
     */
    private void bindInteractionListener(TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (adCallback != null) {
                    adCallback.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (adCallback != null) {
                    adCallback.onAdShow();
                }
            }

            // A render failure is reported exactly like a load error, with the SDK's own code and
            // message.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (adCallback != null) {
                    adCallback.onAdFail(code, msg);
                }
            }

            // The width and height are only logged; the callback receives just the view.
            @Override
            public void onRenderSuccess(View viewAd, float width, float height) {
                Logger.log(logTag, "onRenderSuccess:" + width + "|" + height);

                MQFeedAd mqAd = new MQFeedAd();
                mqAd.viewAd = viewAd;
                if (adCallback != null) {
                    adCallback.onAdCached(mqAd);
                }
            }
        });
    }

    private void loadExpressAd(String posID, int adCount) {
        DisplayMetrics dm = new DisplayMetrics();
        // The activity must have a window here, because the ad width is taken from the screen
        // width in pixels; the express view takes it in dp.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int imgSize = dm.widthPixels;
        // On a screen 1080 pixels wide, the accepted image size is 1080 by 565 (1080 / 1.91 =
        // 565.4, truncated), and the express view width is 1080 converted to dp, with a height of
        // 280. Each request asks for one ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imgSize, (int) (imgSize / 1.91))
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(imgSize), 280.0F)
                .setAdCount(1)
                .build();
        // AdIdRegistrar supplies the TTAdNative for this app ID, and it carries out the request.
        TTAdNative ad = AppIdRegistrar.getAdNative(adInfo.appID);

        ad.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.log(logTag, "onError:" + msg + "|" + code);
                if (adCallback != null) {
                    adCallback.onAdFail(code, msg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is turned into a LOAD_FAILED failure, so every completed
                // request still ends in a callback.
                if (ads == null || ads.isEmpty()) {
                    if (adCallback != null) {
                        adCallback.onAdFail(ErrorCodes.LOAD_FAILED, "穿山甲广告加载失败");
                    }
                    return;
                }
                // Only the first ad is kept; any earlier expressAd is destroyed first.
                destroy();
                expressAd = ads.get(0);
                bindInteractionListener(expressAd);
                expressAd.render();
            }
        });
    }

    /**
     * A null adInfo returns silently and no callback runs. The fields are stored before
     * loadExpressAd, which reads activity and adInfo.
     */
    @Override
    public void loadAd(Activity activity, String placId, KuaiShuaAd adInfo, int adCount, String flag, JSONArray array, FeedNativeAdCallBack callBack) {
        if (adInfo == null) {
            return;
        }
        SdkInitializer.getAdManager(adInfo.appID).requestPermissionIfNecessary(SdkInitializer.getAppContext());

        this.activity = activity;
        this.adInfo = adInfo;
        this.adCallback = callBack;
        loadExpressAd(adInfo.posID, adCount);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * This also runs before each newly loaded ad replaces expressAd.
     */
    @Override
    public void destroy() {
        if (expressAd != null)
            expressAd.destroy();
    }
}
