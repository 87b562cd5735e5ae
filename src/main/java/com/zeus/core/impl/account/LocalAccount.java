package com.zeus.core.impl.account;

/**
 * The account kept on this device: the last user signed in here, kept after logout; 0 when there is none.
 */
public final class LocalAccount {

    public static long getAppUserId() {
        return LoginPrefs.getLastUserId();
    }
}
