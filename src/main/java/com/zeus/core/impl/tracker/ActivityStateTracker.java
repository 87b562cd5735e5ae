/*
 * Tracks pauses of the game activity so that a later resume can tell RewardManager the player came
 * back.
 */
package com.zeus.core.impl.tracker;

import android.app.Activity;

import com.zeus.core.impl.market.RewardManager;
import com.zeus.log.api.LogUtils;

/**
 * Coming back to the game activity (e.g. from the market) finishes a pending market reward.
 */
public class ActivityStateTracker {
    private static final String TAG = ActivityStateTracker.class.getName();
    private static long sPauseTime;

    public static void onResume(Activity activity) {
        // sPauseTime starts at 0 and is never reset, so a resume before any pause is skipped and
        // every later resume calls onReturn. Paused at 1000 and resumed at 4500, the log shows
        // 3500ms.
        if (sPauseTime > 0) {
            LogUtils.d(TAG, "[back to game] after " + (System.currentTimeMillis() - sPauseTime) + "ms");
            RewardManager.getInstance().onReturn();
        }
    }

    public static void onPause(Activity activity) {
        sPauseTime = System.currentTimeMillis();
    }
}
