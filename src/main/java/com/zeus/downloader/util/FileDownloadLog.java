package com.zeus.downloader.util;

import android.util.Log;

/**
 * You can change the tag prefix or disable all logs in here.
 * <p>
 * <br> 此类为log中常用方法提供便捷调用。
 * <p/>
 * <br> 使用此类如同log类用法。不需要tag作为第一个参数，此tag的格式为prefix + 调用者的简称
 */
public class FileDownloadLog {

    /**
     * If needed, you can disable the log by change the flag, e.g. you can use {@code
     * FileDownloadLog.NEED_LOG = BuildConfig.DEBUG;}
     */
    public static boolean NEED_LOG = true;
    private static final String TAG = "FileDownloader.";

    public static void e(Object sender, Throwable ex, String msg, Object... args) {
        log(Log.ERROR, sender, ex, msg, args);
    }

    public static void e(Object sender, String msg, Object... args) {
        log(Log.ERROR, sender, msg, args);
    }

    public static void i(Object sender, String msg, Object... args) {
        log(Log.INFO, sender, msg, args);
    }

    public static void d(Object sender, String msg, Object... args) {
        log(Log.DEBUG, sender, msg, args);
    }

    public static void w(Object sender, String msg, Object... args) {
        log(Log.WARN, sender, msg, args);
    }

    public static void v(Object sender, String msg, Object... args) {
        log(Log.VERBOSE, sender, msg, args);
    }


    private static void log(final int priority, final Object sender, final String msg, final Object... args) {
        log(priority, sender, null, msg, args);
    }

    private static void log(final int priority, final Object sender, final Throwable ex, final String msg, final Object... args) {
        // Warnings and errors are always printed; NEED_LOG only silences debug, info and verbose.
        if (priority >= Log.WARN || NEED_LOG) {
            Log.println(priority, getTag(sender), FileDownloadUtils.formatString(msg, args));
            if (ex != null) {
                // The stack trace goes through printStackTrace, not through Log, so it lacks the
                // tag.
                ex.printStackTrace();
            }
        }
    }

    private static String getTag(Object sender) {
        // The sender may be a Class or an instance, giving for example "FileDownloader.Foo"; a
        // null sender throws NullPointerException.
        final Class<?> klass = sender instanceof Class ? (Class<?>) sender : sender.getClass();
        return TAG + klass.getSimpleName();
    }
}
