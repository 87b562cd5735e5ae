/*
 * Starts and stops the LocalConfigStore, and logs the app id, channel and game name read through
 * GameConfig.
 */
package com.zeus.core.impl.config;

import android.content.Context;

import com.zeus.core.impl.localconfig.LocalConfigStore;
import com.zeus.log.api.LogUtils;

/**
 * 配置信息: loads the shipped config for typed look-ups; released on exit.
 */
public final class ConfigInitializer {
    private static final String TAG = ConfigInitializer.class.getName();

    public static void init(Context context) {
        LocalConfigStore.getInstance().init(context);
        // GameConfig loads lazily inside these getters, so the log shows 0 or null when no context
        // is available yet.
        LogUtils.d(TAG, "[config] appId=" + GameConfig.getAppId() + ",channel=" + GameConfig.getChannelName()
                + ",game=" + GameConfig.getGameName());
    }

    public static void release() {
        LocalConfigStore.getInstance().destroy();
    }
}
