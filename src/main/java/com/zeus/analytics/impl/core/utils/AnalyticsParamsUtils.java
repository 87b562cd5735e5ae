/*
 * Loads per-channel analytics settings from an asset file that holds encrypted text. The text is
 * decrypted by CryptoHelper, the result is Base64-decoded to UTF-8, and that is parsed as JSON.
 * loadParams must run before getParams(String) or getParams(AnalyticsChannel); until it has parsed
 * a non-empty array, both return null. Results live in one static map keyed by each entry's
 * "analyticsChannel" value. The deprecated getParams(Context, String) reads the same format as a
 * single JSON object and returns it directly without touching the shared map.
 */
package com.zeus.analytics.impl.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.core.impl.crypto.CryptoHelper;
import com.zeus.core.impl.utils.Base64Utils;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class AnalyticsParamsUtils {

    private static final String TAG = AnalyticsParamsUtils.class.getName();

    /**
     * Channel key to that channel's settings. It stays null until loadParams parses a non-empty
     * array, and each such load replaces it whole. There is no synchronization, so loading and
     * lookups share it unguarded.
     */
    private static Map<String, Map<String, String>> sParamMap;


    @Deprecated
    @SuppressWarnings("deprecation")
    public static Map<String, String> getParams(Context context, String fileName) {
        // A null context or an empty file name returns null before any asset is opened.
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new ByteArrayOutputStream();
            // Reads the whole asset into memory in 1 KB chunks before decoding, because decryption
            // needs the complete text.
            byte[] buf = new byte[1024];
            int rlen;
            while ((rlen = in.read(buf)) != -1) {
                out.write(buf, 0, rlen);
            }
            out.flush();
            String content = new String(out.toByteArray(), "UTF-8");
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            // Decryption runs first and Base64 decoding runs second; the decoded bytes are then
            // read as UTF-8 JSON.
            byte[] raw = Base64Utils.decode(CryptoHelper.decrypt(content));
            String params = new String(raw, "UTF-8");
            if (TextUtils.isEmpty(params)) {
                return null;
            }

            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject == null) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                // Each value is cast to String, so a number or nested object throws
                // ClassCastException; the catch below logs it and the method returns null instead
                // of a partial map.
                map.put(entry.getKey(), (String) entry.getValue());
            }
            return map;
        } catch (Exception e) {
            LogUtils.w(TAG, "[load analytics param exception] " + e.getMessage());
        } finally {
            // The finally block closes both streams on every path, including the early returns
            // above.
            IoUtils.close(out);
            IoUtils.close(in);
        }
        return null;
    }

    public static void loadParams(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int rlen;
            while ((rlen = in.read(buf)) != -1) {
                out.write(buf, 0, rlen);
            }
            out.flush();
            String content = new String(out.toByteArray(), "UTF-8");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            byte[] raw = Base64Utils.decode(CryptoHelper.decrypt(content));
            String params = new String(raw, "UTF-8");
            LogUtils.d(TAG, "[zeus analytics params] " + params);
            if (TextUtils.isEmpty(params)) {
                return;
            }

            JSONArray jsonArray = JSON.parseArray(params);
            // An empty or unparsable array returns before sParamMap is reassigned, so settings
            // from an earlier successful load remain in effect.
            if (jsonArray == null || jsonArray.size() <= 0) {
                return;
            }
            // The map is published before it is filled, so an exception part-way through leaves
            // only the entries added up to that point.
            sParamMap = new HashMap<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                Map<String, String> map = new HashMap<>();
                Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
                String channel = null;
                for (Map.Entry<String, Object> entry : entries) {
                    String key = entry.getKey();
                    String value = (String) entry.getValue();
                    map.put(key, value);
                    // The channel key is stored in the map along with the other settings, so each
                    // per-channel map also contains "analyticsChannel".
                    if ("analyticsChannel".equals(key)) {
                        channel = value;
                    }
                }
                // An object without a non-empty "analyticsChannel" is dropped, and a later object
                // with the same channel overwrites an earlier one.
                if (!TextUtils.isEmpty(channel) && map.size() > 0) {
                    sParamMap.put(channel, map);
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "[load analytics param exception] " + e.getMessage());
        } finally {
            IoUtils.close(out);
            IoUtils.close(in);
        }
    }

    public static Map<String, String> getParams(String channel) {
        if (sParamMap == null || TextUtils.isEmpty(channel)) {
            return null;
        }
        return sParamMap.get(channel);
    }

    /**
     * Looks up the enum's key, so UMENG reads the entry whose "analyticsChannel" is "umeng".
     */
    public static Map<String, String> getParams(AnalyticsChannel analyticsChannel) {
        if (sParamMap == null || analyticsChannel == null || TextUtils.isEmpty(analyticsChannel.getChannel())) {
            return null;
        }
        return sParamMap.get(analyticsChannel.getChannel());
    }

}
