/*
 * Reads facts about the running app from PackageManager and ActivityManager: version, label, the
 * signing certificate's MD5 and the current process name. Each reader returns 0 or null instead of
 * throwing when the context is null or the lookup fails. isMainProcess builds on getProcessName to
 * tell the main process from the others.
 */
package com.zeus.core.impl.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.util.List;

public final class AppUtils {

    /**
     * Any lookup failure, including a package not found, becomes null, which each caller turns
     * into 0 or null.
     */
    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = context != null ? getPackageInfo(context, 0) : null;
        return info != null ? info.versionCode : 0;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = context != null ? getPackageInfo(context, 0) : null;
        return info != null ? info.versionName : null;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label != null ? label.toString() : null;
    }

    /**
     * MD5 of the first signing certificate, upper-case hex; null if there is none.
     */
    public static String getSign(Context context) {
        PackageInfo info = context != null ? getPackageInfo(context, PackageManager.GET_SIGNATURES) : null;
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            Signature signature = info.signatures[0];
            // MD5 gives 16 bytes, each printed as two upper-case hex digits, so the result has 32
            // characters. %02X prints a byte unsigned, so -1 becomes FF and 10 becomes 0A.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getProcessName(Context context) {
        // On Android 9 and later the framework reports the name directly. Earlier versions search
        // the running processes for this pid and yield null when the list is unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // An unknown name counts as the main process, while a null context never does. For package
        // com.example, a process named com.example:web gives false.
        return context != null && (processName == null || context.getPackageName().equals(processName));
    }
}
