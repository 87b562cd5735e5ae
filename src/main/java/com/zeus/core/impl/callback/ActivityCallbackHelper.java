package com.zeus.core.impl.callback;

import android.app.Activity;

import com.zeus.core.impl.utils.NetworkUtils;

/**
 * Activity callbacks of the SDK's own work: the network check runs only while the game is in
 * the foreground.
 */
public class ActivityCallbackHelper {

    public static void onResume(Activity activity) {
        NetworkUtils.startNetCheckTimer();
    }

    public static void onPause(Activity activity) {
        NetworkUtils.cancelNetCheckTimer();
    }

    public static void onDestroy(Activity activity) {
        NetworkUtils.cancelNetCheckTimer();
        NetworkUtils.hideNetErrorDialog();
    }
}
