package com.elrovel.sdk;

/**
 * Fixed values handed to the ad network at init.
 */
public class SdkConfig {
    /**
     * The same name goes to the ad network on every init.
     */
    public static final String APP_NAME = "elrovel";
}
