/*
 * Finds the two directories where the device id file can live, and reads and writes that file
 * through FileHelper. The shared-storage path is offered only when it can be written.
 */
package com.zeus.core.impl.device;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.zeus.core.impl.helper.FileHelper;
import com.zeus.core.impl.utils.PermissionUtils;

/**
 * Where the device id file is kept: shared storage when it may be written, and the app's files.
 */
public final class DeviceIdStorage {

    /**
     * null unless shared storage is mounted and writable by the app.
     */
    public static String getSdCardDirectory(Context context) {
        // Both the mounted state and the write permission must hold. Otherwise null is returned
        // and only the internal directory remains.
        if (context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Returns the root of shared storage, not a folder inside it.
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    public static String getInternalDirectory(Context context) {
        // A null context gives null instead of throwing.
        return context != null ? context.getFilesDir().getAbsolutePath() : null;
    }

    public static String readFile(String path) {
        return FileHelper.read(path);
    }

    public static boolean writeFile(String path, String text) {
        return FileHelper.write(path, text);
    }
}
