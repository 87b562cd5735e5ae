/*
 * Loads the key/value asset into a map once and answers typed look-ups from it. init fills the map
 * only the first time it gets a non-null Context, and destroy empties it so a later init loads
 * again. Every typed getter goes through getString, so all of them share one lock and one
 * missing-key rule. The number getters parse through getLong or getDouble and narrow the result
 * from there.
 */
package com.zeus.core.impl.localconfig;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.utils.FileUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Typed read-only look-ups in the shipped config (asset "zeus_config"); a missing or bad value
 * reads as false, 0 or null.
 */
public class LocalConfigStore {
    private static final LocalConfigStore instance = new LocalConfigStore();

    /**
     * Replaced as a whole by init and destroy rather than changed in place, and only read under
     * the instance lock.
     */
    private Map<String, String> values = new HashMap<>();
    private boolean loaded;

    public static LocalConfigStore getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (!loaded && context != null) {
            // Copied into a new HashMap, so look-ups use a map that this class owns.
            values = new HashMap<>(FileUtils.parseAssetsKeyValueConfigFile(context, GameConfig.CONFIG_FILE, false));
            loaded = true;
        }
    }

    public synchronized void destroy() {
        values = new HashMap<>();
        loaded = false;
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }

    public boolean getBoolean(String key) {
        // Only a case-insensitive "true" gives true; "1", "yes", an empty value or a missing key
        // all give false.
        return "true".equalsIgnoreCase(getString(key));
    }

    public byte[] getByteArray(String key) {
        String value = getString(key);
        return value != null ? value.getBytes(StandardCharsets.UTF_8) : null;
    }

    public byte getByte(String key) {
        // Narrowing keeps only the low bits: a stored 300 reads as 44 here, since 300 − 256 = 44.
        return (byte) getLong(key);
    }

    public short getShort(String key) {
        return (short) getLong(key);
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public long getLong(String key) {
        String value = getString(key);
        try {
            // Empty and missing values read as 0. Surrounding spaces are trimmed, so " 42 " reads
            // as 42, and a non-integer such as "1.5" fails to parse and also reads as 0.
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getFloat(String key) {
        return (float) getDouble(key);
    }

    public double getDouble(String key) {
        String value = getString(key);
        try {
            // Same rules with decimals: " 2.5 " reads as 2.5, while "abc", an empty value or a
            // missing key read as 0.0.
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
