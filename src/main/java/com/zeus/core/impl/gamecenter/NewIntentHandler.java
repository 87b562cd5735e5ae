/*
 * Reads two boolean extras from the game activity's intents and tells registered listeners whether
 * the game was launched from a game center, passing the auto-hide-splash flag along. The last
 * values read are kept in static state, so a listener added later is told at once. The privilege
 * query always answers false, and launchGameCenter only logs a warning.
 */
package com.zeus.core.impl.gamecenter;

import android.app.Activity;
import android.content.Intent;

import com.zeus.log.api.LogUtils;
import com.zeus.user.api.privilege.OnGameCenterLaunchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the launch intent of the game activity: a start from a channel's game center carries
 * EXTRA_FROM_GAME_CENTER. Listeners learn how the game was started.
 */
public class NewIntentHandler {
    private static final String TAG = NewIntentHandler.class.getName();
    private static final String EXTRA_FROM_GAME_CENTER = "zeus_from_game_center";
    private static final String EXTRA_AUTO_HIDE_SPLASH = "zeus_auto_hide_game_center_splash";

    private static final List<OnGameCenterLaunchListener> sListeners = new ArrayList<>();
    /**
     * Stays null until the first non-null intent is handled; that null is how a listener added too
     * early is told to wait.
     */
    private static Boolean sFromGameCenter;
    private static boolean sAutoHideSplash;

    public static synchronized void addGameCenterLaunchListener(OnGameCenterLaunchListener listener) {
        // Null and already-added listeners are ignored, so one listener is never notified twice
        // for the same intent.
        if (listener == null || sListeners.contains(listener)) {
            return;
        }
        sListeners.add(listener);
        // A listener added after the launch intent was read still learns how the game started.
        if (sFromGameCenter != null) {
            notifyListener(listener);
        }
    }

    /**
     * Without a channel game center the game never gets the launch privilege.
     */
    public static boolean isSupportGameLaunchPrivilege() {
        return false;
    }

    public static void launchGameCenter(Activity activity) {
        LogUtils.w(TAG, "[launchGameCenter] no game center in this channel");
    }

    public static void checkStartFromGameCenter(Intent intent) {
        handleIntent(intent);
    }

    public static void handle(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Each intent overwrites both flags, and a missing extra reads as false, meaning a normal
     * launch.
     */
    public static synchronized void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        sFromGameCenter = intent.getBooleanExtra(EXTRA_FROM_GAME_CENTER, false);
        sAutoHideSplash = intent.getBooleanExtra(EXTRA_AUTO_HIDE_SPLASH, false);
        LogUtils.d(TAG, "[handleIntent] fromGameCenter=" + sFromGameCenter);
        // Iterates a copy, so a listener that adds another listener while being notified does not
        // break the loop.
        for (OnGameCenterLaunchListener listener : new ArrayList<>(sListeners)) {
            notifyListener(listener);
        }
    }

    /**
     * Unboxes sFromGameCenter, so callers must call it only after that field has been set.
     */
    private static void notifyListener(OnGameCenterLaunchListener listener) {
        if (sFromGameCenter) {
            listener.onGameCenterLaunch(sAutoHideSplash);
        } else {
            listener.onNormalLaunch();
        }
    }
}
