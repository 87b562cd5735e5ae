/*
 * Reads and writes single values in one private SharedPreferences file named by SP_NAME. Every key
 * from every caller shares that namespace, and clear wipes all of them. A null Context or an empty
 * key makes a read return its default (false, 0 or "") and makes a write or remove do nothing.
 * Callers therefore cannot tell a stored default from a missing key. Writes use apply, which
 * updates the in-memory values at once and saves to disk in the background without reporting
 * failure.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SPUtils {
    /**
     * Name of the preferences file. Changing it leaves values saved under the old name unread.
     */
    private static final String SP_NAME = "sp_zeus_core";

    /**
     * 清空sp存储数据
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Removes every key in this file, not just those written by one feature.
        sp.edit().clear().apply();
    }

    /**
     * 获取boolean
     */
    public static boolean getBoolean(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // As with every getter here, a key stored with a different type makes SharedPreferences
        // throw ClassCastException instead of returning the default.
        return sp.getBoolean(key, false);
    }

    /**
     * 获取float
     */
    public static float getFloat(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return 0f;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, 0);
    }

    /**
     * 获取int
     */
    public static int getInt(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return 0;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * 获取long
     */
    public static long getLong(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return 0;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    /**
     * 获取String
     */
    public static String getString(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns "" for a missing key, so callers cannot tell an empty stored string from no
        // value.
        return sp.getString(key, "");
    }

    /**
     * 移除Key
     */
    public static void remove(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    /**
     * 存储boolean
     */
    public static void saveBoolean(Context context, String key, boolean val) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply returns before the disk write, but a read right after still sees the new value
        // through the shared in-memory copy.
        sp.edit().putBoolean(key, val).apply();
    }

    /**
     * 存储Float
     */
    public static void saveFloat(Context context, String key, float val) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putFloat(key, val).apply();
    }

    /**
     * 存储Int
     */
    public static void saveInt(Context context, String key, int val) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, val).apply();
    }

    /**
     * 存储Long
     */
    public static void saveLong(Context context, String key, long val) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(key, val).apply();
    }

    /**
     * 存储String
     */
    public static void saveString(Context context, String key, String val) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // By the SharedPreferences contract, a null val removes the key, after which getString
        // returns "".
        sp.edit().putString(key, val).apply();
    }
}
