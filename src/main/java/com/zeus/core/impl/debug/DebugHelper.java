/*
 * Reports debug mode when the running app was built debuggable, checked through the
 * FLAG_DEBUGGABLE bit of its ApplicationInfo. With no context it reports false.
 */
package com.zeus.core.impl.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zeus.core.impl.ZeusSDK;

/**
 * Debug mode besides the config flag: a debuggable build of the game.
 */
public final class DebugHelper {

    public static boolean isDebugMode() {
        Context context = ZeusSDK.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
