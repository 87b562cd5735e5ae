/*
 * Formats messages under Locale.ENGLISH, so digits never follow the device locale.
 */
package com.zeus.downloader.util;

import java.util.Locale;

public class FileDownloadUtils {

    public static String formatString(final String msg, Object... args) {
        return String.format(Locale.ENGLISH, msg, args);
    }
}
