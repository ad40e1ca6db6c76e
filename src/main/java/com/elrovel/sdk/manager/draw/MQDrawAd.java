/*
 * Draw ad type; adds nothing to the view held by MQNativeAd.
 */
package com.elrovel.sdk.manager.draw;

import com.elrovel.sdk.manager.MQNativeAd;

public class MQDrawAd extends MQNativeAd {
}
