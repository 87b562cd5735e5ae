package com.zeus.core.impl.cache;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.impl.cache.db.DefaultCacheService;

/**
 * Key/value cache of the SDK over DefaultCacheService (zeus_core_cache.db); numbers are kept as
 * strings, and a missing or bad number reads as 0.
 */
public class ZeusCache {
    private static final ZeusCache instance = new ZeusCache();

    private final CacheService cacheService = new DefaultCacheService();

    public static ZeusCache getInstance() {
        return instance;
    }

    /**
     * Opens the cache of this Application, closing one left open by an earlier start.
     */
    public synchronized void init(Context context) {
        cacheService.destroy();
        cacheService.init(context);
    }

    public void destroy() {
        cacheService.destroy();
    }

    public String getString(String key) {
        return cacheService.get(key);
    }

    public void saveString(String key, String value) {
        cacheService.put(key, value);
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public void saveInt(String key, int value) {
        cacheService.put(key, String.valueOf(value));
    }

    public long getLong(String key) {
        String value = cacheService.get(key);
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void saveLong(String key, long value) {
        cacheService.put(key, String.valueOf(value));
    }
}
