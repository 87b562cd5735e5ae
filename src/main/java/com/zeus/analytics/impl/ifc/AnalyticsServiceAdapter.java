/*
 * Gives every IAnalyticsService callback an empty body, so a backend can extend it and override
 * only the events it actually reports. Unless overridden, every event and setter does nothing and
 * getAttribution returns null. The class stays abstract because it leaves getAnalyticsChannel
 * unimplemented, and each subclass must supply it.
 */
package com.zeus.analytics.impl.ifc;

import android.content.Context;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AttributionInfo;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;

import java.util.List;
import java.util.Map;

public abstract class AnalyticsServiceAdapter implements IAnalyticsService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void init() {

    }

    @Override
    public void launchEvent(boolean isNewInstall, int launchType) {

    }

    @Override
    public void extraEvent(String event, String caller, String action, String label) {

    }

    @Override
    public void downloadEvent(String status, String msg) {

    }

    @Override
    public void activateEvent(long durationInMs) {

    }

    @Override
    public void loginEvent(LoginEvent event) {

    }

    @Override
    public void payEvent(PayEvent event) {

    }

    @Override
    public void adEvent(AdEvent event) {

    }

    @Override
    public void errorEvent(ErrorEvent event) {

    }

    @Override
    public void keyEvent(String event) {

    }

    @Override
    public void customEvent(String event) {

    }

    @Override
    public void customEvent(String event, Map<String, String> tagObj) {

    }

    @Override
    public void customEventValue(String event, Map<String, String> tagObj, int value) {

    }

    @Override
    public void customEventObject(String event, Map<String, Object> params) {

    }

    @Override
    public void onLevelStart(String levelId, String scene, int checkpoint) {

    }

    @Override
    public void onLevelFinish(String levelId, String scene, int checkpoint, long successTime) {

    }

    @Override
    public void onLevelFailed(String levelId, String scene, int checkpoint, long failTime) {

    }

    @Override
    public void onLevelGiveUp(String levelId, String scene, int checkpoint, long giveUpTime) {

    }

    @Override
    public void onUnlockLevel(String levelId) {

    }

    @Override
    public void onUserLv(int userLv) {

    }

    @Override
    public void propsGet(String scene, String reason, List<PropsInfo> propsInfoList) {

    }

    @Override
    public void propsConsume(String scene, String reason, List<PropsInfo> propsInfoList) {

    }

    @Override
    public void setOnAttributionListener(OnAttributionListener listener) {

    }

    @Override
    public AttributionInfo getAttribution() {
        // Callers must treat null as "no attribution available" for any backend that keeps this
        // default.
        return null;
    }

    @Override
    public void setUserProperties(Map<String, Object> prop) {

    }

    @Override
    public void setEventProperties(Map<String, Object> eventProp) {

    }

    @Override
    public void sdkEvent(String name) {

    }

    @Override
    public void privacyPolicyEvent(String action) {

    }

    @Override
    public void gameCenterEvent(String event, Map<String, String> params) {

    }

    @Override
    public void destroy() {

    }
}
