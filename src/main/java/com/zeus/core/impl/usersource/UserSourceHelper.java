/*
 * Reads and saves player-origin data. The saved source id and the raw cached user list live in
 * ZeusCache. The total paid amount comes from EventReporter's analytics info.
 */
package com.zeus.core.impl.usersource;

import android.text.TextUtils;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.event.EventReporter;

/**
 * Where the player came from (the source id the game saves) and what the cache knows of the
 * player's payments and accounts on this device.
 */
public final class UserSourceHelper {
    private static final String KEY_USER_SOURCE_ID = "core_user_source_id";
    /**
     * One shared store; UserListStore only returns the raw string cached under core_user_list and
     * does not parse it.
     */
    private static final UserListStore sUserListStore = new UserListStore();

    public static class UserListStore {
        public String getUserList() {
            return ZeusCache.getInstance().getString("core_user_list");
        }
    }

    /** What the player has paid in all, as the analytics hub counts each channel pay success. */
    public static int getPayAmount() {
        return EventReporter.getInstance().getAnalyticsInfo().getTotalRechargeMoney();
    }

    public static UserListStore getUserListStore() {
        return sUserListStore;
    }

    /**
     * 1 once a source id is saved, else 0 (natural).
     */
    public static int getUserSource() {
        // A missing or empty saved id gives 0; any other saved id gives 1.
        return TextUtils.isEmpty(getUserSourceId()) ? 0 : 1;
    }

    public static String getUserSourceId() {
        return ZeusCache.getInstance().getString(KEY_USER_SOURCE_ID);
    }

    public static void saveUserSourceId(String userSourceId) {
        ZeusCache.getInstance().saveString(KEY_USER_SOURCE_ID, userSourceId);
    }
}
