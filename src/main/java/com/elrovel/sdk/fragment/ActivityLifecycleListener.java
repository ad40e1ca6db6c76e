package com.elrovel.sdk.fragment;

import android.content.Intent;

/**
 * The host activity's callbacks that CallbackFragment forwards.
 */
public interface ActivityLifecycleListener {
    /**
     * Same arguments the host activity's onActivityResult receives.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
