/*
 * Identifies the ad network that a plugin or callback belongs to, with each constant carrying a
 * lowercase string key. getValue returns that key, and getAdPlatform maps a key back to its
 * constant.
 */
package com.zeus.ads.api.plugin;

import android.text.TextUtils;

public enum AdPlatform {

    TEST("test"),
    OPPO_AD("adoppo"),
    VIVO_AD("advivo"),
    XIAOMI_AD("adxiaomi"),
    GDT_AD("adgdt"),
    M4399_AD("adm4399"),
    LEDOU_AD("adledou"),
    YUMI_AD("adyumi"),
    UC_AD("aduc"),
    SHENQI_AD("adshenqi"),
    TT_AD("adtt"),
    HERMES_AD("adhermes"),
    HUAWEI_AD("adhuawei"),
    MEIZU_AD("admeizu"),
    TOPON_AD("adtopon"),
    YOUDAO_AD("adyoudao"),
    TTM_AD("adttm"),
    M233_AD("adm233"),
    DY_AD("addouyin"),
    MIGU_AD("admigu"),
    HONOR_AD("adhonor"),
    TOBID_AD("adtobid"),
    KUAISHOU_AD("adkuaishou")
    ;

    String adPlatform;

    AdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getValue() {
        return adPlatform;
    }

    /**
     * Reverse lookup by exact, case-sensitive string match. The switch lists the key of every
     * constant except TEST, so "test" reaches the fallback. Example: "adtt" gives TT_AD, while
     * "ADTT" or "adunknown" gives TEST.
     */
    public static AdPlatform getAdPlatform(String adPlatform) {
        // Null or empty input skips the switch, since switching on a null String throws a
        // NullPointerException.
        if (!TextUtils.isEmpty(adPlatform)) {
            switch (adPlatform) {
                case "adoppo":
                    return OPPO_AD;
                case "advivo":
                    return VIVO_AD;
                case "adxiaomi":
                    return XIAOMI_AD;
                case "adgdt":
                    return GDT_AD;
                case "adm4399":
                    return M4399_AD;
                case "adledou":
                    return LEDOU_AD;
                case "adyumi":
                    return YUMI_AD;
                case "aduc":
                    return UC_AD;
                case "adshenqi":
                    return SHENQI_AD;
                case "adtt":
                    return TT_AD;
                case "adhermes":
                    return HERMES_AD;
                case "adhuawei":
                    return HUAWEI_AD;
                case "admeizu":
                    return MEIZU_AD;
                case "adtopon":
                    return TOPON_AD;
                case "adttm":
                    return TTM_AD;
                case "adyoudao":
                    return YOUDAO_AD;
                case "adm233":
                    return M233_AD;
                case "addouyin":
                    return DY_AD;
                case "admigu":
                    return MIGU_AD;
                case "adhonor":
                    return HONOR_AD;
                case "adtobid":
                    return TOBID_AD;
                case "adkuaishou":
                    return KUAISHOU_AD;
            }
        }
        // Any unmatched key, including null and empty, maps to TEST, so this method never returns
        // null.
        return TEST;
    }
}
