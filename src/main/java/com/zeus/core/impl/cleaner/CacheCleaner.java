/*
 * Removes the SDK's zeus folder under the app cache directory, with everything in it, by a
 * depth-first recursive delete.
 */
package com.zeus.core.impl.cleaner;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.io.File;

/**
 * 清理缓存: on exit, deletes the SDK's temporary files (cache/zeus).
 */
public final class CacheCleaner {
    private static final String TAG = CacheCleaner.class.getName();

    public static void clean() {
        Context context = ZeusSDK.getInstance().getContext();
        // Without a context the cache path is unknown, so nothing is deleted or logged.
        if (context != null) {
            delete(new File(context.getCacheDir(), "zeus"));
            LogUtils.d(TAG, "[cache cleaned] ");
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children because a directory can only be deleted once it is empty. A
        // failed delete is ignored.
        file.delete();
    }
}
