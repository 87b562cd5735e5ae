/*
 * Only logs a debug line when called; it does no other start-up work and keeps no state.
 */
package com.zeus.core.impl.extra;


import com.zeus.log.api.LogUtils;

/**
 * 特殊处理: game-specific start-up work; none for the plain SDK.
 */
public final class ExtraInitializer {
    private static final String TAG = ExtraInitializer.class.getName();

    public static void init() {
        LogUtils.d(TAG, "[extra init] ");
    }
}
