/*
 * Loads unified native ads for a position id and inflates a layout for each ad, with a title, a
 * description, an action button and either an image or a media view. The containers are reported
 * to a DrawNativeAdCallBack as MQDrawAd items. load stores the activity and callback, passes this
 * object as an AdLifecycleCallback to AdFragmentManager.attach, and starts a NativeUnifiedAD whose
 * results arrive in onADLoaded or onNoAD. The ad data list is shared between onADLoaded, which
 * replaces it, onResume, which resumes each ad, and destroy and onDestroy, which destroy each ad,
 * with onDestroy also clearing the list. Exposure, click, error, and video start and completion
 * events are forwarded to the callback.
 */
package com.elrovel.sdk.drawad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovel.sdk.R;
import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.fragment.AdFragmentManager;
import com.elrovel.sdk.fragment.AdLifecycleCallback;
import com.elrovel.sdk.image.ImageLoader;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.draw.MQDrawAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.utils.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TencentDrawAd implements DrawAd, NativeADUnifiedListener, AdLifecycleCallback {
    /**
     * The activity from load, used to inflate layouts and bind ads.
     */
    private Context context;
    /**
     * Tag for this class's log lines; the logTag argument of load is not stored.
     */
    private String logTag = "MoQi_TencentDrawNativeAd";
    private DrawNativeAdCallBack callback;

    /**
     * Creates a new NativeUnifiedAD on each call with this object as the listener, and passes
     * count through without clamping.
     */
    private void loadAd(Activity activity, KuaiShuaAd kuaiShuaAd, int count) {
        nativeAd = new NativeUnifiedAD(activity, kuaiShuaAd.posID, this);
        nativeAd.loadData(count);
    }

    /**
     * Unlike onDestroy, leaves adDataList set after destroying each ad.
     */
    @Override
    public void destroy() {
        // Nothing to release before any ad has loaded or after onDestroy.
        if (adDataList == null) {
            return;
        }
        for (NativeUnifiedADData ad : adDataList) {
            ad.destroy();
        }
    }


    @Override
    public void load(Activity activity, String logTag, KuaiShuaAd kuaiShuaAd, int count, DrawNativeAdCallBack callback) {
        // context has to be set before loadAd, because onADLoaded inflates and binds with it.
        this.context = activity;
        this.callback = callback;
        // Registers this object for the activity before the request starts; from then on onResume
        // and onDestroy act on whichever list is loaded.
        AdFragmentManager.getInstance().attach(activity, this);
        loadAd(activity, kuaiShuaAd, count);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Logger.logTagged(logTag, "onCreate");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logTagged(logTag, "onActivityResult");
    }

    @Override
    public void onPause() {
        Logger.logTagged(logTag, "onPause");
    }

    @Override
    public void onStart() {
        Logger.logTagged(logTag, "onStart");
    }

    /**
     * Destroys every loaded ad and clears the list, so later onResume or destroy calls return
     * early.
     */
    @Override
    public void onDestroy() {
        if (adDataList == null) {
            return;
        }
        for (NativeUnifiedADData ad : adDataList) {
            ad.destroy();
        }
        adDataList = null;
    }

    /**
     * Does nothing before ads arrive or after onDestroy.
     */
    @Override
    public void onResume() {
        Logger.logTagged(logTag, "onResume");
        if (adDataList == null) {
            return;
        }
        for (NativeUnifiedADData ad : adDataList) {
            ad.resume();
        }
    }

    @Override
    public void onStop() {
        Logger.logTagged("TTTT", "onStop");
    }

    private NativeUnifiedAD nativeAd;
    /**
     * Ads of the latest load; null until onADLoaded runs and again after onDestroy.
     */
    private List<NativeUnifiedADData> adDataList;

    /**
     * Builds one view per ad in the order received and reports them all in a single onAdCached
     * call; an empty result reports an empty list.
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> adData) {
        Logger.logTagged(logTag, "广点通DRAW:onADLoaded数量:" + adData.size());
        // Kept for resuming and destroying in lifecycle callbacks; an earlier load's ads are
        // destroyed first.
        destroy();
        adDataList = adData;
        List<MQNativeAd> ads = new ArrayList<>();
        for (NativeUnifiedADData ad : adData) {
            // Inflated without a parent; the NativeAdContainer inside it is what gets reported,
            // not the inflated root.
            View adView = LayoutInflater.from(context).inflate(R.layout.td_layout_continer_draw, null, false);
            NativeAdContainer continerView = adView.findViewById(R.id.tencent_continer_draw);
            MediaView mediaView = adView.findViewById(R.id.tencent_draw_media);
            ImageView imgView = adView.findViewById(R.id.tencent_draw_img);
            Button btnView = adView.findViewById(R.id.tencent_draw_check);
            TextView titleView = adView.findViewById(R.id.tencent_draw_title);
            TextView descView = adView.findViewById(R.id.tencent_draw_describe);
            titleView.setText(ad.getTitle());
            descView.setText(ad.getDesc());
            // Sets the initial label; onADStatusChanged relabels the same button later.
            updateButtonText(btnView, ad);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(btnView);
            // Binds the ad to its container with the button as the only entry in the click view
            // list.
            ad.bindAdToView(context, continerView, null, clickViews);
            MQDrawAd drawAd = new MQDrawAd();
            drawAd.viewAd = continerView;
            ads.add(drawAd);
            // Event listener and image or media binding follow bindAdToView for each ad; the
            // callback sees the list only after the loop ends.
            bindAdView(ad, mediaView, imgView, btnView);
        }
        if (callback != null) {
            callback.onAdCached(ads);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.logTagged(logTag, "广点通广告加载DRAW:adError:" + adError.getErrorMsg());
        if (callback != null) {
            // The library's code and message are passed through without a prefix.
            callback.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Sets the event listener, then chooses the media view when getAdPatternType returns 2 and the
     * image view for every other value, hiding the other one.
     */
    private void bindAdView(NativeUnifiedADData ad, MediaView videoContainer, ImageView imgContainer, Button btnContiner) {
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Logger.logTagged(logTag, "广点通DRAW:onADExposed");
                if (callback != null) {
                    callback.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                Logger.logTagged(logTag, "广点通DRAW:onADClicked");
                if (callback != null) {
                    callback.onAdClick();
                }

            }

            @Override
            public void onADError(AdError error) {
                Logger.logTagged(logTag, "广点通DRAW:adError:" + error.getErrorMsg());
                if (callback != null) {
                    callback.onAdFail(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADStatusChanged() {
                Logger.logTagged(logTag, "广点通DRAW:onADStatusChanged:");
                // Relabels the button on each status change, for example from the download label
                // to the install label once the status becomes 8.
                updateButtonText(btnContiner, ad);
            }
        });
        if (ad.getAdPatternType() != 2) {
            imgContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            // The image loads asynchronously, and the bitmap is set on the ImageView whenever the
            // callback arrives.
            ImageLoader.load(ad.getImgUrl(), new ImageLoader.ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    imgContainer.setImageBitmap(bitmap);
                }
            });
        }
        if (ad.getAdPatternType() == 2) {
            imgContainer.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            // Video autoplays muted; only start and completion are forwarded to the callback, and
            // the other media events are just logged.
            ad.bindMediaView(videoContainer, new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0).build(), new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoReady: ");
                }

                @Override
                public void onVideoStart() {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoStart");
                    if (callback != null) {
                        callback.onVideoStartPlay();
                    }
                }

                @Override
                public void onVideoPause() {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoPause");
                }

                @Override
                public void onVideoCompleted() {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoCompleted");
                    if (callback != null) {
                        callback.onVideoPlayComplete();
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    // A video error is only logged and is not reported through onAdFail.
                    Logger.logTagged(logTag, "广点通DRAW:onVideoError");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoLoaded: ");
                }

                @Override
                public void onVideoResume() {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoResume");
                }

                @Override
                public void onVideoStop() {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Logger.logTagged(logTag, "广点通DRAW:onVideoClicked");
                }
            });
        }
    }

    /**
     * Non-app ads always get 浏览. App ads get a label chosen from getAppStatus, and any status not
     * listed falls back to 浏览.
     */
    private void updateButtonText(Button btnContiner, NativeUnifiedADData ad) {
        String clickText;
        if (!ad.isAppAd()) {//非app类型。
            clickText = "浏览";
        } else {
            switch (ad.getAppStatus()) {
                case 0://未下载
                    clickText = "下载";
                    break;
                case 1://打开
                    clickText = "启动";
                    break;
                case 2://更新
                    clickText = "更新";
                    break;
                case 4://下载中
                    // Shows the progress number followed by a percent sign, so a progress of 45
                    // gives 45%.
                    clickText = ad.getProgress() + "%";
                    break;
                case 8://下载完成
                    clickText = "安装";
                    break;
                case 16://下载失败
                    clickText = "下载失败，重新下载";
                    break;
                default:
                    clickText = "浏览";
                    break;
            }
        }
        btnContiner.setText(clickText);
    }
}
