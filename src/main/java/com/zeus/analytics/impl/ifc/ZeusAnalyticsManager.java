/*
 * Static facade for backends that holds no state. Ad and error events go to the EventReporter
 * singleton, and delayed-initialization queries and reports go to InitDelayManager unchanged. The
 * deprecated gameCenterEvent does nothing, so calls to it are dropped.
 */
package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.InitDelayConfig;
import com.zeus.core.impl.delay.InitDelayManager;
import com.zeus.core.impl.event.EventReporter;

import java.util.Map;

public class ZeusAnalyticsManager {

    /**
     * Deprecated and empty, so any game-center event sent here is discarded without being logged.
     */
    @Deprecated
    public static void gameCenterEvent(String event, Map<String, String> params) {

    }

    public static void adEvent(AdEvent adEvent) {
        EventReporter.getInstance().adEvent(adEvent);
    }

    public static void errorEvent(ErrorEvent errorEvent) {
        EventReporter.getInstance().errorEvent(errorEvent);
    }

    /**
     * The delayed-init methods below are one-line delegations, so their behavior and any shared
     * state belong to InitDelayManager.
     */
    public static boolean isSupportDelayInit() {
        return InitDelayManager.isSupportDelayInit();
    }

    public static InitDelayConfig getInitDelayConfig() {
        return InitDelayManager.getInitDelayConfig();
    }

    public static boolean isDelayInitStartInit(String channel) {
        return InitDelayManager.isDelayInitStartInit(channel);
    }

    public static void setDelayInitState(boolean isStartInit) {
        InitDelayManager.setDelayInitState(isStartInit);
    }

    /**
     * The two upload calls report, per module and channel, the activate stage and the start-init
     * stage of delayed initialization.
     */
    public static void uploadInitDelayActivateInfo(String module, String channel) {
        InitDelayManager.uploadInitDelayActivateInfo(module, channel);
    }

    public static void uploadInitDelayStartInitInfo(String module, String channel) {
        InitDelayManager.uploadInitDelayStartInitInfo(module, channel);
    }
}
