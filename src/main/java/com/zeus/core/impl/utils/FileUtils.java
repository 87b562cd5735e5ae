/*
 * Reads files bundled in the app's assets. Plain files are returned as a single string. Encrypted
 * files are read whole as UTF-8 text, passed through CryptoHelper.decrypt, and the result is
 * Base64-decoded back into UTF-8 text, in that order. Key-value files are loaded with
 * java.util.Properties, optionally after the same decrypt-and-decode step, and copied into a
 * HashMap of trimmed strings.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.impl.crypto.CryptoHelper;
import com.zeus.log.api.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class FileUtils {
    private static final String TAG = FileUtils.class.getName();

    /**
     * 解析assets下某个file配置信息
     *
     * @param context  Context
     * @param fileName 文件名称
     * @return fileName文件信息
     */
    public static String parseAssetsFile(Context context, String fileName) {
        // A null context or an empty name returns null without opening anything.
        if (context != null && !TextUtils.isEmpty(fileName)) {
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // No charset is given, so the platform default decodes the file.
                inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
                bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                while (null != (line = bufferedReader.readLine())) {
                    // Lines are joined without separators, so "a\nb" is returned as "ab".
                    stringBuilder.append(line);
                }
            } catch (Exception e) {
                LogUtils.w(TAG, "[file not found] " + fileName);
                return null;
            } finally {
                IoUtils.close(bufferedReader);
                IoUtils.close(inputStreamReader);
            }
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * 解析 assets 下某个加密的 key-value 配置文件信息
     *
     * @param context  Context
     * @param fileName 文件名称
     * @return 返回 key-value 结构的文件信息
     */
    public static Map<String, String> parseAssetsKeyValueConfigFile(Context context, String fileName) {
        // Assumes the file is encrypted.
        return parseAssetsKeyValueConfigFile(context, fileName, true);
    }

    /**
     * 将文件内容解密，并读取
     */
    public static String readAssetsEncryptionFile(Context context, String fileName) {
        if (context != null && !TextUtils.isEmpty(fileName)) {
            InputStream is = null;
            ByteArrayOutputStream os = null;
            try {
                is = context.getAssets().open(fileName);
                os = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len;
                while ((len = is.read(b)) != -1) {
                    os.write(b, 0, len);
                }
                os.flush();
                // The whole asset is buffered before decryption, because decrypt takes the
                // complete text.
                String text = new String(os.toByteArray(), "UTF-8");
                if (TextUtils.isEmpty(text)) {
                    LogUtils.e(TAG, "[read file error] " + fileName);
                    return null;
                }
                text = CryptoHelper.decrypt(text);
                // The decrypted text is itself Base64, and its decoded bytes are the real UTF-8
                // content.
                byte[] decryptBytes = Base64Utils.decode(text);
                text = new String(decryptBytes, "UTF-8");
                // An empty result is reported as null, so callers only need to check for null.
                return TextUtils.isEmpty(text) ? null : text;
            } catch (Exception e) {
                // Any failure, whether a missing file, decryption or decoding, is logged and null
                // is returned.
                LogUtils.w(TAG, "[file not found] " + fileName);
            } finally {
                IoUtils.close(os);
                IoUtils.close(is);
            }
        }
        return null;
    }

    /**
     * 解析 assets 下某个 key-value 配置文件信息
     *
     * @param context      Context
     * @param fileName     文件名称
     * @param isEncryption 文件是否加密
     * @return 返回 key-value 结构的文件信息
     */
    public static Map<String, String> parseAssetsKeyValueConfigFile(Context context, String fileName, boolean isEncryption) {
        // Never returns null. On any failure, including a null context, the map is left empty.
        LogUtils.i(TAG, "[parseAssetsKeyValueConfigFile] " + fileName);
        Map<String, String> map = new HashMap<>();
        InputStream is = null;
        ByteArrayOutputStream os = null;
        try {
            Properties properties = new Properties();
            if (isEncryption) {
                is = context.getAssets().open(fileName);
                os = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len;
                while ((len = is.read(b)) != -1) {
                    os.write(b, 0, len);
                }
                os.flush();
                String text = new String(os.toByteArray(), "UTF-8");
                if (TextUtils.isEmpty(text)) {
                    LogUtils.e(TAG, "[read file error] " + fileName);
                } else {
                    // Same decrypt-then-Base64 order as readAssetsEncryptionFile. An empty file
                    // leaves the Properties empty.
                    byte[] decryptBytes = Base64Utils.decode(CryptoHelper.decrypt(text));
                    properties.load(new InputStreamReader(new ByteArrayInputStream(decryptBytes), "UTF-8"));
                }
            } else {
                is = context.getAssets().open(fileName);
                properties.load(new InputStreamReader(is, "UTF-8"));
            }
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Keys are trimmed again after Properties parsing. If two keys become equal, the
                // one met first in Properties iteration order is kept.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "[file not found] " + fileName);
        } finally {
            IoUtils.close(os);
            IoUtils.close(is);
        }
        return map;
    }
}
