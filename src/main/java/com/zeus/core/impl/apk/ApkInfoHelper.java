package com.zeus.core.impl.apk;

import android.content.Context;

import java.io.File;

/**
 * The installed base APK: "path,size" (empty without a context).
 */
public final class ApkInfoHelper {

    public static String getInfo(Context context) {
        if (context == null) {
            return "";
        }
        String path = context.getApplicationInfo().sourceDir;
        long size = path != null ? new File(path).length() : 0;
        return path + "," + size;
    }
}
