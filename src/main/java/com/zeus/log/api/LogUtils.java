/*
 * Static, stateless wrappers that send each message to android.util.Log at the matching level; the
 * class cannot be instantiated.
 */
package com.zeus.log.api;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under the caller's tag.
 */
public final class LogUtils {
    /**
     * Every tag gets this prefix, so tag "Pay" is logged as "Zeus_Pay".
     */
    private static final String PREFIX = "Zeus_";
    private LogUtils() {
    }

    /** android.util.Log needs no setup; kept as the start's first call. */
    public static void init() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
