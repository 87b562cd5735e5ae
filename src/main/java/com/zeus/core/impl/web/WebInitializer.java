/*
 * On Android 9 and later, gives each non-main process its own WebView data folder, which the
 * platform requires when WebView runs in more than one process.
 */
package com.zeus.core.impl.web;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.zeus.core.impl.utils.AppUtils;

import com.zeus.log.api.LogUtils;

/**
 * Web: a WebView outside the main process needs its own data folder (Android 9+).
 */
public final class WebInitializer {
    private static final String TAG = WebInitializer.class.getName();

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AppUtils.isMainProcess(context)) {
            String processName = AppUtils.getProcessName(context);
            try {
                // Colons become underscores, so process com.example:web uses suffix
                // com.example_web. This must run before any WebView is created in the process, or
                // the call throws and is logged.
                WebView.setDataDirectorySuffix(processName != null ? processName.replace(":", "_") : "zeus");
            } catch (Exception e) {
                LogUtils.w(TAG, "[web init] " + e);
            }
        }
    }
}
