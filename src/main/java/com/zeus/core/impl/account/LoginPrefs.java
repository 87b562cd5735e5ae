package com.zeus.core.impl.account;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.user.LoginType;
import com.zeus.core.impl.utils.SPUtils;

import java.util.UUID;

/**
 * Login settings kept across launches: the last login type, the last user id and the device's
 * guest account.
 */
public class LoginPrefs {
    private static final String KEY_LOGIN_TYPE = "zeus_login_type";
    private static final String KEY_LAST_USER_ID = "zeus_last_user_id";
    private static final String KEY_GUEST_ACCOUNT = "zeus_guest_account";

    public static LoginType getLoginType(Context context) {
        String type = SPUtils.getString(context, KEY_LOGIN_TYPE);
        try {
            return TextUtils.isEmpty(type) ? null : LoginType.valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void saveLoginType(Context context, LoginType loginType) {
        SPUtils.saveString(context, KEY_LOGIN_TYPE, loginType.name());
    }

    /** The user id of the last session saved, kept after logout; 0 if none. */
    public static long getLastUserId() {
        Context context = ZeusApplication.sContext;
        return context == null ? 0 : SPUtils.getLong(context, KEY_LAST_USER_ID);
    }

    public static void saveLastUserId(Context context, long userId) {
        SPUtils.saveLong(context, KEY_LAST_USER_ID, userId);
    }

    /** This device's guest account, made once. */
    public static String getGuestAccount(Context context) {
        String account = SPUtils.getString(context, KEY_GUEST_ACCOUNT);
        if (TextUtils.isEmpty(account)) {
            account = UUID.randomUUID().toString();
            SPUtils.saveString(context, KEY_GUEST_ACCOUNT, account);
        }
        return account;
    }
}
