/*
 * A fragment that forwards its start, resume, pause, stop, destroy and activity-result events to
 * one ActivityLifecycleListener, and starts activities or permission requests on the activity's
 * behalf. Both start methods act at once when the fragment is added, and otherwise retry once
 * after 500 ms. onDestroy forwards the event and then drops the listener.
 */
package com.elrovel.sdk.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class CallbackFragment extends Fragment {
    /**
     * Receives the forwarded events; null until set and again after onDestroy.
     */
    private ActivityLifecycleListener listener;

    public ActivityLifecycleListener getListener() {
        return listener;
    }

    /**
     * If not yet attached, the start is retried once after 500 ms; like the permission path, that
     * retry is dropped if the fragment is still detached by then.
     */
    public void startActivityDelayed(final Intent intent, final int requestCode) {
        if (!isAdded()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        startActivityForResult(intent, requestCode);
                    }
                }
            }, 500);
        } else {
            if (isAdded()) {
                startActivityForResult(intent, requestCode);
            }
        }
    }

    public void setListener(ActivityLifecycleListener listener) {
        this.listener = listener;
    }

    /**
     * Follows the same attach rule as startActivityDelayed. The results go to the framework's
     * onRequestPermissionsResult, and the listener gets no permission callback from this class.
     */
    public void requestPermissionsDelayed(final String[] permissions, final int requestCode) {
        if (!isAdded()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        requestPermissions(permissions, requestCode);
                    }
                }
            }, 500);
        } else {
            if (isAdded()) {
                requestPermissions(permissions, requestCode);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the fragment's own handling comes before the listener's.
        super.onActivityResult(requestCode, resultCode, data);
        if (getListener() != null) {
            getListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getListener() != null) {
            getListener().onDestroy();
        }
        // Cleared after forwarding, so events arriving after destroy are not forwarded.
        setListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getListener() != null) {
            getListener().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getListener() != null) {
            getListener().onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getListener() != null) {
            getListener().onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getListener() != null) {
            getListener().onStop();
        }
    }
}
