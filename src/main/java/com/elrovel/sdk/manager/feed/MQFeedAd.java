/*
 * Feed ad type; carries only the view inherited from MQNativeAd.
 */
package com.elrovel.sdk.manager.feed;

import com.elrovel.sdk.manager.MQNativeAd;

public class MQFeedAd extends MQNativeAd {
}
