/*
 * Contract that each analytics backend implements. It extends IService with initialization, event
 * reporting, level and prop tracking, attribution and property setters. getAnalyticsChannel tells
 * which backend an instance is; that AnalyticsChannel value is what AnalyticsParamsUtils.getParams
 * takes to find the backend's settings.
 */
package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AttributionInfo;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.base.IService;

import java.util.List;
import java.util.Map;

public interface IAnalyticsService extends IService {

    /**
     * A no-argument init that sits alongside the context-taking init inherited from IService.
     */
    void init();

    void launchEvent(boolean isNewInstall, int launchType);

    void extraEvent(String event, String caller, String action, String label);

    void downloadEvent(String status, String msg);

    void activateEvent(long durationInMs);

    void loginEvent(LoginEvent event);

    void payEvent(PayEvent event);

    void adEvent(AdEvent event);

    void errorEvent(ErrorEvent event);

    void keyEvent(String event);

    void customEvent(String event);

    void customEvent(String event, Map<String, String> tagObj);

    void customEventValue(String event, Map<String, String> tagObj, int value);

    void customEventObject(String event, Map<String, Object> params);

    /**
     * Unlike the public API, the level callbacks here carry a checkpoint, and the end callbacks
     * also carry an elapsed time, so the caller must supply these values.
     */
    void onLevelStart(String levelId, String scene, int checkpoint);

    void onLevelFinish(String levelId, String scene, int checkpoint, long successTime);

    void onLevelFailed(String levelId, String scene, int checkpoint, long failTime);

    void onLevelGiveUp(String levelId, String scene, int checkpoint, long giveUpTime);

    void onUnlockLevel(String levelId);

    void onUserLv(int userLv);

    void propsGet(String scene, String reason, List<PropsInfo> propsInfoList);

    void propsConsume(String scene, String reason, List<PropsInfo> propsInfoList);

    /**
     * Attribution can arrive in two ways: pushed to a registered listener, or polled through
     * getAttribution.
     */
    void setOnAttributionListener(OnAttributionListener listener);

    AttributionInfo getAttribution();

    void setUserProperties(Map<String, Object> prop);

    void setEventProperties(Map<String, Object> eventProp);

    void sdkEvent(String name);

    /**
     * Kept for compatibility; AnalyticsServiceAdapter gives both deprecated methods empty bodies.
     */
    @Deprecated
    void privacyPolicyEvent(String action);

    @Deprecated
    void gameCenterEvent(String event, Map<String, String> params);

    /**
     * This is the one method AnalyticsServiceAdapter leaves abstract, so every backend must
     * declare its channel.
     */
    AnalyticsChannel getAnalyticsChannel();

}
