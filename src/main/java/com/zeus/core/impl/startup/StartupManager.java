/*
 * Runs the steps held back until the player agrees to the privacy policy after launch. It starts
 * event reporting first, then ApiInitializer.init. It is created eagerly as one shared instance.
 */
package com.zeus.core.impl.startup;

import com.zeus.core.impl.api.ApiInitializer;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.log.api.LogUtils;

/**
 * What Application.onCreate starts only with consent, run when the player agrees later: event
 * reporting and the API setup (the services hear of it from ZeusSDK itself).
 */
public class StartupManager {
    private static final String TAG = StartupManager.class.getName();
    private static final StartupManager instance = new StartupManager();

    public static StartupManager getInstance() {
        return instance;
    }

    public void start() {
        LogUtils.d(TAG, "[startup after agree] ");
        EventReporter.getInstance().start();
        ApiInitializer.init();
    }
}
