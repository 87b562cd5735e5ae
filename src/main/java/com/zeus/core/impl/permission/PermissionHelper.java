/*
 * Collects permission names from any caller into an ordered set, then asks the activity in one
 * system request for those not yet granted. The listener waits in sListener until the host
 * activity forwards its result to onRequestPermissionsResult with the matching request code. The
 * host activity must make that call, or a pending listener is never heard. check compares the same
 * set with the manifest and only logs.
 */
package com.zeus.core.impl.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.PermissionUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The runtime permissions the game and modules ask for. requestPermission asks for those not yet
 * granted and calls the listener when the answer comes (at once if nothing is to be asked).
 */
public final class PermissionHelper {
    private static final String TAG = PermissionHelper.class.getName();
    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0x5a45;
    /**
     * LinkedHashSet drops duplicates and keeps insertion order, which is the order the permissions
     * are asked in.
     */
    private static final Set<String> sPermissions = new LinkedHashSet<>();
    /**
     * Only one request waits at a time: a new request replaces a listener whose result has not yet
     * come back.
     */
    private static OnRequestPermissionListener sListener;

    public interface OnRequestPermissionListener {
        void onFinish();
    }

    public static synchronized void addPermission(String permission) {
        // null is dropped here, so the set never holds one.
        if (permission != null) {
            sPermissions.add(permission);
        }
    }

    public static synchronized void removePermission(String permission) {
        sPermissions.remove(permission);
    }

    public static void requestPermission(Activity activity, OnRequestPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        // The set is read under the class lock, so an add or remove from another thread cannot
        // break the loop; the system request itself runs outside the lock.
        synchronized (PermissionHelper.class) {
            for (String permission : sPermissions) {
                if (!PermissionUtils.hasPermission(activity, permission)) {
                    missing.add(permission);
                }
            }
        }
        // The listener is called at once when nothing is missing, when the activity is null, or
        // below Android 6.0, where runtime requests don't exist. In no case does it receive the
        // grant results.
        if (missing.isEmpty() || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        sListener = listener;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        LogUtils.d(TAG, "[permissions result] " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        OnRequestPermissionListener listener = sListener;
        // Cleared before the call, so a repeated result with the same code cannot call the
        // listener twice; grants and denials both end in onFinish.
        sListener = null;
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Logs each added permission that the manifest does not declare.
     */
    public static void check() {
        Context context = ZeusSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        List<String> declared = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none, and then every added
            // permission is logged.
            if (info.requestedPermissions != null) {
                declared.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (Exception e) {
            // A failed lookup leaves the declared list empty, so every added permission is then
            // logged as not declared.
            LogUtils.w(TAG, "[check permission] " + e);
        }
        synchronized (PermissionHelper.class) {
            for (String permission : sPermissions) {
                if (!declared.contains(permission)) {
                    LogUtils.w(TAG, "[permission not declared in manifest] " + permission);
                }
            }
        }
    }
}
