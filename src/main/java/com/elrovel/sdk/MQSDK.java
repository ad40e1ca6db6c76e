package com.elrovel.sdk;

import android.content.Context;

import com.elrovel.sdk.init.SdkInitializer;

/**
 * Entry point of the SDK: keeps the application context and the app id, and initialises the ad
 * network with that id.
 */
public class MQSDK {
    private static MQSDK instance = null;

    public static Context application;

    private String appId;

    /**
     * Created on first call under the class lock; every caller gets the same instance.
     */
    public static MQSDK getInstance() {
        synchronized (MQSDK.class) {
            if (instance == null) {
                instance = new MQSDK();
            }
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The key is accepted but not used.
     */
    public void initSdk(Context context, String appId, String key) {
        // Keeps the application context, not the one passed in, so the static field never holds an
        // activity.
        application = context.getApplicationContext();
        this.appId = appId;
        SdkInitializer.setup(application, appId);
    }
}
