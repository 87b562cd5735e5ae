/*
 * Only logs that module start-up has been reached; init does no start-up work and keeps no state.
 */
package com.zeus.core.impl.module;


import com.zeus.log.api.LogUtils;

/**
 * 轻量模块: the light modules start from their own services (zeus_services).
 */
public final class ModuleInitializer {
    private static final String TAG = ModuleInitializer.class.getName();

    public static void init() {
        LogUtils.d(TAG, "[module init] ");
    }
}
