package com.zeus.downloader.util;

/**
 * Extra keys.
 */
public class ExtraKeys {
    /**
     * Key for whether or not the download is in the foreground.
     */
    public static final String IS_FOREGROUND = "is_foreground";
}
