/*
 * Checks strings and converts them to booleans and numbers using patterns that accept only ASCII
 * digits. Each parse method returns false or 0 for input that its matching is* check rejects,
 * instead of throwing. Signs, exponents and whitespace never pass, so "-3" and " 3" both parse to
 * 0.
 */
package com.zeus.core.impl.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字的工具类
 */
public final class NumberUtils {

    /**
     * 判断字符串是否是布尔型（true或者false）
     */
    public static boolean isBoolean(final String value) {
        boolean flag = false;
        if (!TextUtils.isEmpty(value)) {
            // The match ignores case, so "TRUE" and "False" count, but surrounding spaces do not.
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断字符串是否为float浮点型
     */
    public static boolean isFloat(final String value) {
        // Accepts digits with at most one dot, and either side may be empty but not both: "1.5",
        // "1." and ".5" match, a lone "." does not. Signs and exponents do not, so "-1" is not a
        // float here.
        boolean flag = false;
        if (!TextUtils.isEmpty(value)) {
            Pattern pattern = Pattern.compile("(?=.*[0-9])[0-9]*(\\.?)[0-9]*");
            Matcher matcher = pattern.matcher(value);
            flag = matcher.matches();
        }
        return flag;
    }

    /**
     * 判断字符串是否只包含数字
     */
    public static boolean isNumber(final String value) {
        boolean flag = false;
        if (!TextUtils.isEmpty(value)) {
            // Accepts one or more ASCII digits 0-9 with no sign. An empty or null string returns
            // false before any matching.
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(value);
            flag = matcher.matches();
        }

        return flag;
    }

    /**
     * 将字符串转为布尔型
     */
    public static boolean parseBoolean(final String value) {
        boolean result = false;
        if (isBoolean(value)) {
            // Boolean.parseBoolean also ignores case, so "TRUE" gives true and any non-boolean
            // string gives false.
            result = Boolean.parseBoolean(value);
        }
        return result;
    }

    /**
     * 将字符串转为Double
     */
    public static double parseDouble(final String value) {
        double result = 0;
        if (isNumber(value) || isFloat(value)) {
            // "1." and ".5" pass isFloat and parse to 1.0 and 0.5. "1e3" and "-1.5" are rejected
            // and give 0.
            result = Double.parseDouble(value);
        }
        return result;
    }

    /**
     * 将字符串转为Float
     */
    public static float parseFloat(final String value) {
        float result = 0;
        if (isNumber(value) || isFloat(value)) {
            result = Float.parseFloat(value);
        }
        return result;
    }

    /**
     * 将字符串转为Int
     */
    public static int parseInt(final String value) {
        int result = 0;
        if (isNumber(value)) {
            // isNumber does not limit length, so a digit string beyond int range, such as
            // "3000000000", passes the check. Integer.parseInt then throws NumberFormatException.
            result = Integer.parseInt(value);
        }
        return result;
    }

    /**
     * 将字符串转为Long
     */
    public static long parseLong(final String value) {
        long result = 0;
        if (isNumber(value)) {
            // The same applies here: a digit string above Long.MAX_VALUE passes isNumber, and
            // Long.parseLong throws NumberFormatException.
            result = Long.parseLong(value);
        }
        return result;
    }
}
