package com.zeus.analytics.aliyun.core;

import android.text.TextUtils;

import com.zeus.config.api.ZeusConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps the categories listed in the "close_aliyun_log_switch" config value; events in those
 * categories are not sent to Aliyun.
 */
public class AliyunAnalyticsManager {

    private static final String TAG = "com.zeus.analytics.aliyun.core.AliyunAnalyticsManager";

    private static List<String> sList;
    private static final String CLOSE_ALIYUN_LOG_SWITCH = "close_aliyun_log_switch";

    /**
     * An empty category or an empty config value both mean "not closed".
     */
    public static boolean isCloseLogCategory(String eventCategory) {
        boolean isClose = false;
        if (TextUtils.isEmpty(eventCategory)) {
            return false;
        }
        // The parsed list is cached in a static field and read from config again only while it is
        // null or empty. Entries are not trimmed, so "a, b" gives " b", which does not match "b".
        if (sList == null || sList.size() == 0) {
            String list = ZeusConfig.getInstance().getString(CLOSE_ALIYUN_LOG_SWITCH);
            if (TextUtils.isEmpty(list)) {
                return false;
            }
            String[] listStr = list.split(",");
            if (listStr != null && listStr.length > 0) {
                sList = Arrays.asList(listStr);
            }
        }
        if (sList != null && sList.size() > 0 && sList.contains(eventCategory)) {
            isClose = true;
        }
        return isClose;
    }
}
