package com.zeus.core.impl.account;

import com.zeus.core.impl.cache.ZeusCache;

/**
 * The account kept on this device (cache key "core_local_app_user_id"); 0 when there is none.
 */
public final class LocalAccount {

    public static long getAppUserId() {
        return ZeusCache.getInstance().getLong("core_local_app_user_id");
    }
}
