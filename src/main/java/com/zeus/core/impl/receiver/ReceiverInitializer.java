/*
 * Only writes a debug log line; init registers nothing and changes no state.
 */
package com.zeus.core.impl.receiver;

import android.app.Application;

import com.zeus.log.api.LogUtils;

/**
 * 接收服务: broadcast receivers of the SDK are declared in the manifest; nothing to register at start.
 */
public final class ReceiverInitializer {
    private static final String TAG = ReceiverInitializer.class.getName();

    public static void init(Application application) {
        LogUtils.d(TAG, "[receiver init] ");
    }
}
