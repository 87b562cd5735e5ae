/*
 * Only logs the package name of the given context; the context must not be null, or the call
 * throws a NullPointerException.
 */
package com.zeus.core.impl.helper;

import android.content.Context;

import com.zeus.log.api.LogUtils;

/**
 * 初始化资源: the SDK's resources are looked up by name in the game's own package.
 */
public final class ResourceHelper {
    private static final String TAG = ResourceHelper.class.getName();

    public static void init(Context context) {
        LogUtils.d(TAG, "[resources] " + context.getPackageName());
    }
}
