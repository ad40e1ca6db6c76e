package com.elrovel.sdk.fragment;

import android.app.Activity;

/**
 * Ties an ad object to an activity's lifecycle through a headless CallbackFragment.
 */
public class AdFragmentManager {
    private static AdFragmentManager instance = null;

    /**
     * Created on first call under the class lock; one shared instance.
     */
    public static AdFragmentManager getInstance() {
        synchronized (AdFragmentManager.class) {
            if (instance == null) {
                instance = new AdFragmentManager();
            }
        }
        return instance;
    }

    /**
     * Each call adds a new fragment; the callback gets onCreate(null) straight away.
     */
    public void attach(Activity activity, AdLifecycleCallback callback) {
        CallbackFragment fragment = new CallbackFragment();
        fragment.setListener(callback);
        // Headless and untagged, so nothing finds it again; allowing state loss keeps the commit
        // from throwing once the activity's state is saved.
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        callback.onCreate(null);
    }
}
