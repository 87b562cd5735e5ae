/*
 * Returns the cached city code and turns a null from the cache into an empty string, so callers
 * never get null.
 */
package com.zeus.core.impl.location;

import com.zeus.core.impl.cache.ZeusCache;

/**
 * The player's city code as last stored in the cache ("core_city_code"); "" when unknown.
 */
public final class CityCodeHelper {

    public static String getCityCode() {
        String cityCode = ZeusCache.getInstance().getString("core_city_code");
        return cityCode != null ? cityCode : "";
    }
}
