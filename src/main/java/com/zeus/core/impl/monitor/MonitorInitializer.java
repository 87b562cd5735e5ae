/*
 * Only logs at init and release and keeps no state between the two calls.
 */
package com.zeus.core.impl.monitor;

import android.app.Application;

import com.zeus.log.api.LogUtils;

/**
 * 监控: runtime monitoring of a channel package; none in the plain SDK.
 */
public final class MonitorInitializer {
    private static final String TAG = MonitorInitializer.class.getName();

    public static void init(Application application) {
        LogUtils.d(TAG, "[monitor init] ");
    }

    public static void release() {
        LogUtils.d(TAG, "[monitor release] ");
    }
}
