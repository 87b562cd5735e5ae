/*
 * Marks the start and end of the SDK's launch with debug log lines only; init and release keep no
 * state and can be called in any order.
 */
package com.zeus.core.impl.launch;

import com.zeus.log.api.LogUtils;

/**
 * 启动器: the SDK's launch, from Application.onCreate until exit.
 */
public final class LaunchController {
    private static final String TAG = LaunchController.class.getName();

    public static void init() {
        LogUtils.d(TAG, "[launch] ");
    }

    public static void release() {
        LogUtils.d(TAG, "[launch release] ");
    }
}
