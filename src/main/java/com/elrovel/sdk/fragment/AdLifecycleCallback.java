/*
 * Adds onCreate to the forwarded activity callbacks; AdFragmentManager calls it directly on
 * attach.
 */
package com.elrovel.sdk.fragment;

import android.os.Bundle;

public interface AdLifecycleCallback extends ActivityLifecycleListener {
    void onCreate(Bundle bundle);
}
