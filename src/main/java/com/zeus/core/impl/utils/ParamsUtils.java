package com.zeus.core.impl.utils;

import com.zeus.core.impl.localconfig.LocalConfigStore;
import com.zeus.core.impl.config.GameConfig;

/**
 * 参数工具类
 */
public final class ParamsUtils {

    /**
     * 是否存在参数
     */
    public static boolean contains(String key) {
        // Every getter here returns false, 0 or null when no params store is available, so a stored
        // zero and a missing store look alike. contains is false in both the missing-store and
        // missing-key cases.
        LocalConfigStore params = GameConfig.getParamsStore();
        return null != params && params.contains(key);
    }

    /**
     * 获取Boolean参数值
     */
    public static boolean getBoolean(String key) {
        LocalConfigStore params = GameConfig.getParamsStore();
        return null != params && params.getBoolean(key);
    }

    /**
     * 获取Byte参数值
     */
    public static byte getByte(String key) {
        LocalConfigStore params = GameConfig.getParamsStore();
        return null != params ? params.getByte(key) : 0;
    }

    /**
     * 获取Double参数值
     */
    public static double getDouble(String key) {
        LocalConfigStore params = GameConfig.getParamsStore();
        return null != params ? params.getDouble(key) : 0;
    }

    /**
     * 获取Float参数值
     */
    public static float getFloat(String key) {
        LocalConfigStore params = GameConfig.getParamsStore();
        return null != params ? params.getFloat(key) : 0f;
    }

    /**
     * 获取Int参数值
     */
    public static int getInt(String key) {
        LocalConfigStore params = GameConfig.getParamsStore();
        return null != params ? params.getInt(key) : 0;
    }

    /**
     * 获取Long参数值
     */
    public static long getLong(String key) {
        LocalConfigStore params = GameConfig.getParamsStore();
        return null != params ? params.getLong(key) : 0;
    }

    /**
     * 获取Short参数值
     */
    public static short getShort(String key) {
        LocalConfigStore params = GameConfig.getParamsStore();
        return null != params ? params.getShort(key) : 0;
    }

    /**
     * 获取String参数值
     */
    public static String getString(String key) {
        LocalConfigStore params = GameConfig.getParamsStore();
        // Unlike SPUtils.getString, the fallback here is null, not "".
        return null != params ? params.getString(key) : null;
    }
}
