/*
 * Static wrappers over private-mode SharedPreferences files named by the caller. Reads run on the
 * calling thread and return the default when the context is null or the read throws. Writes are
 * posted to the shared TrackingIO work handler and committed there, so a read made right after a
 * write may still see the old value.
 */
package com.reyun.tracking.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.reyun.tracking.sdk.ReYunWorkHandler;

public class Mysp {
    /**
     * Returned by the shorter GetString overload, so a missing key differs from a stored empty
     * string.
     */
    public final static String DEFAULT_STR_VALUE = "_default_";

    public static String GetString(Context context, String xMLName, String Key) {
        return GetString(context, xMLName, Key, DEFAULT_STR_VALUE);
    }

    public static String GetString(Context context, String xMLName, String Key, String defValue) {
        String ret = defValue;
        if (context == null) {
            return ret;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(xMLName, Context.MODE_PRIVATE);
            // If the key holds another type, getString throws ClassCastException and the catch
            // returns defValue.
            ret = preferences.getString(Key, defValue);
        } catch (Exception e) {
            return ret;
        }
        return ret;
    }

    public static long GetLong(Context context, String xMLName, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return GetLong(context, xMLName, key, 0);
    }

    public static long GetLong(Context context, String xMLName, String key, long defValue) {
        long ret = defValue;
        if (context == null) {
            return ret;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(xMLName, Context.MODE_PRIVATE);
            ret = preferences.getLong(key, defValue);
        } catch (Exception e) {
            return ret;
        }
        return ret;
    }

    public static boolean GetBoolean(Context context, String xMLName, String Key, boolean defValue) {
        boolean ret = defValue;
        if (context == null) {
            return ret;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(xMLName, Context.MODE_PRIVATE);
            ret = preferences.getBoolean(Key, defValue);
        } catch (Exception e) {

            return ret;
        }
        return ret;
    }

    public static void AddLong(final Context context, final String XMLName, final String key,
                               final long value) {
        // The write leaves the caller's thread; the null check runs on the work thread, and errors
        // are dropped without a trace.
        ReYunWorkHandler.getInstance().postRunnableSafely(new Runnable() {
            public void run() {
                if (null != context) {
                    try {
                        SharedPreferences.Editor editor = context.getSharedPreferences(XMLName,
                                Context.MODE_PRIVATE).edit();
                        editor.putLong(key, value);
                        // commit writes synchronously, blocking only the work thread, and its
                        // result is ignored.
                        editor.commit();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    public static void AddString(final Context context, final String XMLName, final String Key,
                                 final String value) {
        ReYunWorkHandler.getInstance().postRunnableSafely(new Runnable() {
            public void run() {

                if (null != context) {
                    try {
                        SharedPreferences.Editor editor = context.getSharedPreferences(XMLName,
                                Context.MODE_PRIVATE).edit();
                        // A null value acts like removing the key, so GetString then returns the
                        // default.
                        editor.putString(Key, value);
                        editor.commit();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    public static void AddBoolean(final Context context, final String XMLName, final String key,
                                  final boolean value) {
        // Writes posted back to back from one thread run in that order while the work handler is
        // up.
        ReYunWorkHandler.getInstance().postRunnableSafely(new Runnable() {
            public void run() {
                if (null != context) {
                    try {
                        SharedPreferences.Editor editor = context.getSharedPreferences(XMLName,
                                Context.MODE_PRIVATE).edit();
                        editor.putBoolean(key, value);
                        editor.commit();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

}
