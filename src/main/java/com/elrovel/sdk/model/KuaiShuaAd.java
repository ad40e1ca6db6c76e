package com.elrovel.sdk.model;

/**
 * One ad request: the app id, the position (code) id and the ad id.
 */
public class KuaiShuaAd {
    /**
     * Filled from MQSDK's app id by the loaders; null before initSdk.
     */
    public String appID;
    public String posID;
    public String adID;
}
