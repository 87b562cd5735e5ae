/*
 * Checks a permission for this app's own pid and uid, giving false for a null context or any
 * result other than granted.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
