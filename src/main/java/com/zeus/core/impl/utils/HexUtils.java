/*
 * Converts between byte arrays and hexadecimal strings. byte2hex writes two upper-case digits per
 * byte, and hex2byte parses each pair of digits back into one byte.
 */
package com.zeus.core.impl.utils;

import java.util.Locale;

public final class HexUtils {
    public static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (byte aByte : bytes) {
            // For example, {0x0A, (byte) 0xFF} gives "0a" and "ff", and the whole result is
            // "0AFF". An empty array gives "".
            String hex = Integer.toHexString(aByte & 0xFF);
            if (hex.length() == 1) {
                // 得到一位的进行补0操作
                sign.append("0");
                sign.append(hex);
            } else {
                sign.append(hex);
            }
        }
        return sign.toString().toUpperCase(Locale.ROOT);
    }

    /**
     * 16进制字符串转bytes
     *
     * @param hexString 16进制字符串
     * @return bytes
     */
    public static byte[] hex2byte(String hexString) {
        if (hexString == null) {
            return null;
        }
        int len = hexString.length();
        // Null or odd-length input gives null, and an empty string gives an empty array.
        if (len % 2 == 1) {
            return null;
        }
        byte[] b = new byte[len / 2];
        String subStr;
        int i = 0;
        while (i != b.length) {
            subStr = hexString.substring(i * 2, (i * 2) + 2);
            // Non-hex characters make parseInt throw NumberFormatException to the caller. For
            // example, "0AFF" parses to {10, -1}.
            b[i] = (byte) Integer.parseInt(subStr, 16);
            i++;
        }
        return b;
    }
}
