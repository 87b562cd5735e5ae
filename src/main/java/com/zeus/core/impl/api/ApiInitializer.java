package com.zeus.core.impl.api;


import com.zeus.log.api.LogUtils;

/**
 * API setup after consent, in the main process: the game reaches the APIs through ZeusApiImplManager.
 */
public final class ApiInitializer {
    private static final String TAG = ApiInitializer.class.getName();

    public static void init() {
        LogUtils.d(TAG, "[api init] ");
    }
}
