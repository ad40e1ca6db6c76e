/*
 * Initializes TTAdSdk either through setup or lazily through getAdManager, and keeps the context
 * passed to setup for getAppContext. setup skips initialization for empty app ids and for the ids
 * "0" and "1". doInit uses a callback-based init for one SDK version, marking success and
 * registering the app id only in its callback, and otherwise a plain init that is marked done at
 * once.
 */
package com.elrovel.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.SdkConfig;
import com.elrovel.sdk.utils.Logger;

public class SdkInitializer {
    /**
     * While false, every getAdManager call runs setup and doInit again.
     */
    private static boolean initialized = false;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private static TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                //是否使用textureview进行视频播放
                .useTextureView(true)
                .appName(SdkConfig.APP_NAME)
                .titleBarTheme(1)
                //设置允许展示通知栏
                .allowShowNotify(true)
                //设置是否debug
                .debug(false)
                //配置允许直接下载apk的网络环境
                .directDownloadNetworkType(new int[]{4, 5})
                //在下载相关逻辑中，是否支持跨进程处理逻辑
                .supportMultiProcess(false)
                .build();
    }

    private static void doInit(final Context context, final String appID) {

        if (!initialized) {
            Logger.log("doInit  " + TTAdSdk.getAdManager().getSDKVersion());
            TTAdSdk.getAdManager().getSDKVersion();
            if (TTAdSdk.getAdManager().getSDKVersion().equals("4.3.0.6")) {
                // In this branch initialized becomes true only in success, so until the callback
                // arrives each getAdManager call starts init again.
                TTAdSdk.init(context, buildConfig(appID), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        initialized = true;
                        AppIdRegistrar.register(appID);
                    }

                    @Override
                    public void fail(int code, String msg) {

                    }
                });
            } else {
                TTAdSdk.init(context, buildConfig(appID));
                initialized = true;
            }

        }
    }

    /**
     * Returns the library's manager even when initialization has not finished or was skipped for a
     * rejected id.
     */
    public static TTAdManager getAdManager(String appID) {
        if (!initialized) {
            setup(MQSDK.application, appID);
        }
        return TTAdSdk.getAdManager();
    }

    public static void setup(Context context, String appId) {
        // The context is stored even when the app id is rejected, so getAppContext works after any
        // setup call.
        SdkInitializer.appContext = context;
        if (!TextUtils.isEmpty(appId) && !appId.equals("1") && !appId.equals("0")) {
            doInit(context, appId);
        }
    }
}
