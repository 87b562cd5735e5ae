/*
 * Adds one to a persistent launch counter each time init runs.
 */
package com.zeus.core.impl.launch;

import android.content.Context;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

/**
 * 基础统计: counts the launches of the game in the cache.
 */
public final class StatisticsInitializer {
    private static final String TAG = StatisticsInitializer.class.getName();

    public static void init(Context context) {
        // Read-modify-write of the stored count: a stored 4 becomes 5 and is saved back under the
        // same key.
        int count = ZeusCache.getInstance().getInt("core_launch_count") + 1;
        ZeusCache.getInstance().saveInt("core_launch_count", count);
        LogUtils.d(TAG, "[launch count] " + count);
    }
}
