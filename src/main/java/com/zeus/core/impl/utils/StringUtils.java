/*
 * Two string checks, each returning false for null or empty input: exact membership in an array,
 * and a letters, digits and underscore test.
 */
package com.zeus.core.impl.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用字符串工具类
 */
public final class StringUtils {

    public static boolean contain(String[] values, String target) {
        if (null == values || values.length == 0 || TextUtils.isEmpty(target)) {
            return false;
        }

        for (String value : values) {
            // The comparison is exact and case-sensitive. A null element reached before a match
            // throws NullPointerException.
            if (value.equals(target)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 校验是否只包含数字、英文字母或下划线
     */
    public static boolean isNormalStr(String str) {
        boolean flag = false;
        // The empty string returns false here, even though the pattern itself would match it.
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile("[A-Za-z0-9_]*");
            Matcher matcher = pattern.matcher(str);
            flag = matcher.matches();
        }

        return flag;
    }
}
