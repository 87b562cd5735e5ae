/*
 * Contract for a string key-value cache, with a second parallel set of Secure operations and
 * init/destroy lifecycle calls.
 */
package com.zeus.core.impl.cache;

import android.content.Context;

public interface CacheService {

    void put(String key, String value);

    String get(String key);

    void remove(String key);

    void putSecure(String key, String value);

    String getSecure(String key);

    void removeSecure(String key);

    void destroy();

    void init(Context context);
}
