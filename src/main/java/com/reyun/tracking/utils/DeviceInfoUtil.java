/*
 * Identifies the device maker from Build.MANUFACTURER and reads system properties by reflection on
 * android.os.SystemProperties. Each method catches Throwable, prints it, and falls back to false
 * or an empty string.
 */
package com.reyun.tracking.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 设备相关的工具方法
 */
public class DeviceInfoUtil {

    public static boolean isHonorNewDevice() {
        boolean isHonorNew = false;
        try {
            // Example: maker HONOR with an empty emui property gives true, and any emui value
            // gives false.
            isHonorNew = isHonorDevice() && !isHonorOldDevice();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isHonorNew;
    }

    public static boolean isHonorDevice() {
        try {
            String manufacturer = Build.MANUFACTURER;
            // A null MANUFACTURER throws here and is caught, giving false.
            return manufacturer.equalsIgnoreCase("HONOR");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isHonorOldDevice() {
        String hos = "";
        try {
            hos = getBuildVersion("ro.build.version.emui");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // An empty value, including the fallback after a reflection failure, means not old.
        return !TextUtils.isEmpty(hos);
    }

    public static boolean isHuaweiDevice() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null) {
                if (manufacturer.equalsIgnoreCase("huawei")) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;

    }

    public static String getBuildVersion(String key) {
        String value = "";
        try {
            //获取对应的属性值
            Class cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getDeclaredMethod("get", String.class);
            // get is static, so the Class passed as the receiver is ignored.
            value = (String) method.invoke(cl, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}
