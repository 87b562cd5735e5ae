/*
 * Decides whether events of a given category are switched off, by checking the category against a
 * comma-separated list read from the config key close_aliyun_log_switch and kept in a static
 * cache.
 */
package com.zeus.analytics.aliyun.core;

import android.text.TextUtils;

import com.zeus.config.api.ZeusConfig;

import java.util.Arrays;
import java.util.List;

public class AliyunAnalyticsManager {

    private static final String TAG = "com.zeus.analytics.aliyun.core.AliyunAnalyticsManager";

    private static List<String> sCloseCategories;
    private static final String CLOSE_ALIYUN_LOG_SWITCH = "close_aliyun_log_switch";

    public static boolean isCloseLogCategory(String eventCategory) {
        boolean isClose = false;
        if (TextUtils.isEmpty(eventCategory)) {
            return false;
        }
        // The config is read only while the cache is empty, so a filled list is never refreshed;
        // an empty switch leaves the cache unset, and the config is read again on the next call.
        if (sCloseCategories == null || sCloseCategories.size() == 0) {
            String closeSwitch = ZeusConfig.getInstance().getString(CLOSE_ALIYUN_LOG_SWITCH);
            if (TextUtils.isEmpty(closeSwitch)) {
                return false;
            }
            String[] categories = closeSwitch.split(",");
            if (categories != null && categories.length > 0) {
                sCloseCategories = Arrays.asList(categories);
            }
        }
        if (sCloseCategories != null && sCloseCategories.size() > 0 && sCloseCategories.contains(eventCategory)) {
            isClose = true;
        }
        return isClose;
    }
}
