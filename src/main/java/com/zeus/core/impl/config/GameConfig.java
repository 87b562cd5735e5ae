/*
 * Serves typed settings from two sources cached in static fields: a key=value asset parsed once,
 * and the manifest meta-data read once. Every getter goes through get, which calls load first, so
 * the caches fill lazily from the best context available. init replaces the context and drops both
 * caches to force a reread. Strings come back null when a key is missing, flags are true only for
 * the text true, and numbers fall back to 0.
 */
package com.zeus.core.impl.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.localconfig.LocalConfigStore;
import com.zeus.core.impl.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's shipped settings: the asset "zeus_config" (key=value) and the manifest meta-data.
 * A key missing from the asset is looked up in the meta-data.
 */
public final class GameConfig {
    public static final String CONFIG_FILE = "zeus_config";

    /**
     * Application context used by later lazy loads. Once set, only init replaces it.
     */
    private static Context sContext;
    /**
     * Null means not read yet. Once read it is never null again; an empty Bundle stands for no
     * meta-data.
     */
    private static Bundle sMetaData;
    /**
     * Parsed asset entries; null means not loaded yet.
     */
    private static Map<String, String> sConfig;

    private GameConfig() {
    }

    public static synchronized void init(Application application) {
        // getApplicationContext can return null while the application is still being set up, so
        // the application itself is used in that case.
        sContext = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        // Clearing both caches makes load reread them with the new context.
        sMetaData = null;
        sConfig = null;
        load(sContext);
    }

    private static synchronized void load(Context context) {
        // A null argument means use whatever context is known: the saved one first, then
        // ZeusApplication.sContext.
        if (context == null) {
            context = sContext != null ? sContext : ZeusApplication.sContext;
        }
        // With no context at all the caches stay null, and the getters return null, false or 0
        // until a later call finds a context.
        if (context == null) {
            return;
        }
        // The first context seen is kept; a later load with a different context does not replace
        // it.
        if (sContext == null) {
            sContext = context;
        }
        if (sMetaData == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Meta-data is null when the manifest declares none. Caching an empty Bundle stops
                // every later call from querying the package manager again.
                sMetaData = info.metaData != null ? info.metaData : new Bundle();
            } catch (Exception e) {
                // Any lookup failure is treated as no meta-data and is also cached, so it is not
                // retried.
                sMetaData = new Bundle();
            }
        }
        if (sConfig == null) {
            // Copied into a map owned by this class.
            sConfig = new HashMap<>(FileUtils.parseAssetsKeyValueConfigFile(context, CONFIG_FILE, false));
        }
    }

    public static Bundle getMetaData() {
        load(null);
        return sMetaData;
    }

    private static String get(String key) {
        load(null);
        // The asset wins: the meta-data is consulted only when the asset has no entry for the key.
        String value = sConfig != null ? sConfig.get(key) : null;
        if (value == null && sMetaData != null && sMetaData.containsKey(key)) {
            Object o = sMetaData.get(key);
            // Meta-data values may be numbers or booleans. String.valueOf turns, for example, an
            // Integer 1001 into the text 1001 so the numeric getters can parse it.
            value = o != null ? String.valueOf(o) : null;
        }
        return value;
    }

    private static boolean getBoolean(String key) {
        // Case-insensitive match. A missing key, an empty value, or any other text such as yes or
        // 1 reads as false.
        return "true".equalsIgnoreCase(get(key));
    }

    private static long getLong(String key) {
        try {
            // Trims before parsing, so a value with surrounding spaces such as 42 still gives 42.
            // A missing key (null) or non-numeric text throws, and the exception is caught.
            return Long.parseLong(get(key).trim());
        } catch (Exception e) {
            // 0 doubles as the not-set value, so callers cannot tell a configured 0 from a missing
            // key.
            return 0;
        }
    }

    /**
     * Returns null only when no context is known. Otherwise it calls init on the shared store
     * every time before returning it.
     */
    public static LocalConfigStore getParamsStore() {
        load(null);
        if (sContext == null) {
            return null;
        }
        LocalConfigStore store = LocalConfigStore.getInstance();
        store.init(sContext);
        return store;
    }

    public static String getServerUrl() {
        return get("ZEUS_SERVER_URL");
    }

    public static int getAppId() {
        // The narrowing cast keeps the low 32 bits, so a value above Integer.MAX_VALUE comes back
        // wrapped; for example, 4294967297 becomes 1.
        return (int) getLong("app_id");
    }

    public static String getAppKey() {
        return get("app_key");
    }

    public static int getCustomChannelId() {
        return (int) getLong("custom_channel_id");
    }

    public static int getChannelId() {
        return (int) getLong("channel_id");
    }

    public static String getChannelName() {
        return get("channel_name");
    }

    public static String getChannelNameTag() {
        return get("channel_name_tag");
    }

    public static String getPrivacyPolicyUrl() {
        return get("privacy_policy_url");
    }

    public static String getUserProtocolUrl() {
        return get("user_protocol_url");
    }

    public static String getThirdSdkDetailUrl() {
        return get("third_sdk_detail_url");
    }

    public static String getUserInfoListDetailUrl() {
        return get("user_info_list_detail_url");
    }

    public static String getPrivacyPolicyPublisher() {
        return get("privacy_policy_publisher");
    }

    public static String getCompanyName() {
        return get("company_name");
    }

    public static String getGameName() {
        return get("game_name");
    }

    public static String getGameNameCn() {
        return get("game_name_cn");
    }

    public static String getGamePrivateKey() {
        return get("game_private_key");
    }

    public static String getGamePublicKey() {
        return get("game_public_key");
    }

    public static String getGamePublisher() {
        return get("game_publisher");
    }

    public static String getMJBAppKey() {
        return get("mjb_app_key");
    }

    public static String getNotifyUrl() {
        return get("notify_url");
    }

    public static String getDefaultNotifyUrl() {
        return get("default_notify_url");
    }

    public static String getPayPlatform() {
        return get("pay_platform");
    }

    public static String getPaySdkVersion() {
        return get("pay_sdk_version");
    }

    public static String getPkgToolVersionName() {
        return get("pkg_tool_version_name");
    }

    public static long getPkgToolVersionCode() {
        return getLong("pkg_tool_version_code");
    }

    public static String getScreenOrientation() {
        return get("screen_orientation");
    }

    public static String getCustomParam() {
        return get("custom_param");
    }

    public static String getDefaultInfo() {
        return get("default_info");
    }

    public static boolean isAddAd() {
        return getBoolean("add_ad");
    }

    public static boolean isAddHermesAd() {
        return getBoolean("add_hermes_ad");
    }

    public static boolean isAddPush() {
        return getBoolean("add_push");
    }

    public static boolean isDebugMode() {
        return getBoolean("debug_mode");
    }

    public static boolean isNeedExtraAuth() {
        return getBoolean("need_extra_auth");
    }

    public static boolean isNeedOrderToServer() {
        return getBoolean("need_order_to_server");
    }

    public static boolean isNeedPackage() {
        return getBoolean("need_package");
    }

    public static boolean isOfflineGame(Context context) {
        // Loads with the caller's context first, so this flag can be read before init has run or
        // any other context is known.
        load(context);
        return getBoolean("offline_game");
    }

    public static boolean isSupportAutoAuth() {
        return getBoolean("support_auto_auth");
    }

    public static boolean isTestEnv() {
        return getBoolean("test_env");
    }

    public static boolean isTestMode() {
        return getBoolean("test_mode");
    }

    public static boolean isYunbu() {
        return getBoolean("yunbu");
    }

    public static boolean isCheckDisabled() {
        return getBoolean("check_disabled");
    }
}
