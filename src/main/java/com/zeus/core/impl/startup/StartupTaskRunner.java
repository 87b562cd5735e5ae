/*
 * Runs the background tasks that start after platform init, which here is only the network check
 * timer that NetworkUtils starts.
 */
package com.zeus.core.impl.startup;

import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

/**
 * Tasks started once the game's platform init has run.
 */
public class StartupTaskRunner {
    private static final String TAG = StartupTaskRunner.class.getName();

    public static void run() {
        LogUtils.d(TAG, "[startup tasks] ");
        // 网络状态检测
        NetworkUtils.startNetCheckTimer();
    }
}
