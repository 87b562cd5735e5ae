/*
 * Detects the device vendor and OS variant from Build.MANUFACTURER and from Android system
 * properties, which it reads by reflection through the hidden SystemProperties.get methods. The
 * two readers behave differently. getProperty uses the two-argument get with "unknown" as the
 * default and returns null on failure. getBuildVersion uses the one-argument get and returns "" on
 * failure. isHonorNewDevice combines the other Honor checks: the manufacturer must be Honor and
 * there must be no EMUI version property. Each public check catches any Throwable and reports
 * false.
 */
package com.zeus.oaid.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceInfoUtils {

    /**
     * A null key returns null without reflection. Otherwise the property is read with "unknown" as
     * the default, so a missing property comes back as "unknown" rather than empty. Any reflection
     * failure returns null. The method is static, so the receiver passed to invoke is ignored.
     */
    private static String getProperty(String key) {
        if (key == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", new Class[]{String.class, String.class});
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(cls, key, "unknown");
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isFreeMeOS() {
        try {
            String property = getProperty("ro.build.freeme.label");
            // The match ignores case. A null from a reflection failure, or an empty value, gives
            // false.
            if (TextUtils.isEmpty(property) || !property.equalsIgnoreCase("FREEMEOS")) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isHonorDevice() {
        try {
            if (Build.MANUFACTURER == null || !Build.MANUFACTURER.equalsIgnoreCase("HONOR")) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isHonorNewDevice() {
        try {
            // For example, manufacturer "HONOR" with ro.build.version.emui empty gives true. The
            // same device with an EMUI version set counts as old and gives false.
            if (!isHonorDevice() || isHonorOldDevice()) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isHuaweiDevice() {
        try {
            if (Build.MANUFACTURER == null || !Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSSUIOS() {
        try {
            String property = getProperty("ro.ssui.product");
            if (TextUtils.isEmpty(property)) {
                return false;
            }
            // "unknown" is getProperty's default for an absent property, so it is treated like an
            // empty value.
            if (property.equalsIgnoreCase("unknown")) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any non-empty EMUI version property counts as old. The manufacturer is not checked here;
     * isHonorNewDevice does that.
     */
    public static boolean isHonorOldDevice() {
        String emuiVersion = "";
        try {
            emuiVersion = getBuildVersion("ro.build.version.emui");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(emuiVersion)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the one-argument get, which takes no default. On failure it returns "", so callers
     * treat a failure the same as an absent property.
     */
    private static String getBuildVersion(String key) {
        Method declaredMethod;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            declaredMethod = cls.getDeclaredMethod("get", new Class[]{String.class});
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(cls, key);
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }
}
