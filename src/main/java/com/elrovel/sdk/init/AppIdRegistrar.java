/*
 * Caches one ad loader per app id, each made from SdkInitializer's ad manager and app context.
 */
package com.elrovel.sdk.init;

import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one ad loader per app id, made on first use.
 */
public class AppIdRegistrar {
    private static final Map<String, TTAdNative> adNatives = new HashMap<>();

    public static void register(String appId) {
        if (!adNatives.containsKey(appId)) {
            adNatives.put(appId, SdkInitializer.getAdManager(appId).createAdNative(SdkInitializer.getAppContext()));
        }
    }

    public static TTAdNative getAdNative(String appId) {
        // Registers first, so the first lookup for an id creates the loader and later ones reuse
        // it.
        register(appId);
        return adNatives.get(appId);
    }
}
