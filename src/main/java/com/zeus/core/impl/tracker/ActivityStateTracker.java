package com.zeus.core.impl.tracker;

import android.app.Activity;

import com.zeus.core.impl.market.RewardManager;
import com.zeus.log.api.LogUtils;

/**
 * Tracks whether the game activity is in the foreground; coming back from the market finishes a
 * pending market reward.
 */
public class ActivityStateTracker {
    private static final String TAG = ActivityStateTracker.class.getName();
    private static volatile boolean sForeground;
    private static long sPauseTime;

    public static void onResume(Activity activity) {
        sForeground = true;
        if (sPauseTime > 0) {
            LogUtils.d(TAG, "[back to game] after " + (System.currentTimeMillis() - sPauseTime) + "ms");
            RewardManager.getInstance().onReturn();
        }
    }

    public static void onPause(Activity activity) {
        sForeground = false;
        sPauseTime = System.currentTimeMillis();
    }

    public static boolean isForeground() {
        return sForeground;
    }
}
