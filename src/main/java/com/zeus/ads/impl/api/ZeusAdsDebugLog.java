/*
 * Writes human-readable debug traces of ad lifecycle points through LogUtils at debug level. Each
 * public method maps one lifecycle point to a fixed event label and passes it to logEvent or
 * buildLog. Only onFailed carries an error code and message. The methods keep no state.
 */
package com.zeus.ads.impl.api;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.log.api.LogUtils;

/**
 * Log日志
 */
public class ZeusAdsDebugLog {
    private static final String tag = ZeusAdsDebugLog.class.getName();

    private static void logEvent(AdType adType, String event, String scene) {
        // Code 0 and a null message mean the code and msg lines are never printed for non-failure
        // events.
        buildLog(adType, event, scene, 0, null);
    }

    private static void buildLog(AdType adType, String event, String scene, int code, String msg) {
        // A null ad type or an empty event label produces no log at all, rather than a partial
        // block.
        if (adType == null || TextUtils.isEmpty(event)) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("  \n")
                .append("*****************************************************\n")
                .append("广告类型：").append(adType).append("\n")
                .append("广告事件：").append(event).append("\n");
        if (!TextUtils.isEmpty(scene)) {
            builder.append("广告场景：").append(scene).append("\n");
        }
        // The code line depends only on the message. For example, onFailed(type, "splash", -1, "")
        // prints no code line even though the code is -1.
        if (!TextUtils.isEmpty(msg)) {
            builder.append("code：").append(code).append("\n")
                    .append("msg：").append(msg).append("\n");
        }
        builder.append("*****************************************************\n");
        LogUtils.d(tag, builder.toString());
    }

    public static void callShow(AdType adType, String scene) {
        logEvent(adType, "调用展示接口，尝试展示广告", scene);
    }

    public static void onClick(AdType adType, String scene) {
        logEvent(adType, "广告点击", scene);
    }

    public static void onFailed(AdType adType, String scene, int code, String msg) {
        // This is the only entry point that supplies a real code and message.
        buildLog(adType, "广告异常", scene, code, msg);
    }

    public static void onFinish(AdType adType, String scene) {
        logEvent(adType, "广告播放完成", scene);
    }

    public static void onLoaded(AdType adType, String scene) {
        logEvent(adType, "广告填充", scene);
    }

    public static void onRequest(AdType adType, String scene) {
        logEvent(adType, "请求广告", scene);
    }

    public static void onReward(AdType adType, String scene) {
        logEvent(adType, "广告奖励", scene);
    }

    public static void onRewardFailed(AdType adType, String scene) {
        logEvent(adType, "广告中途关闭，无奖励", scene);
    }

    public static void onShow(AdType adType, String scene) {
        logEvent(adType, "广告展示", scene);
    }
}
