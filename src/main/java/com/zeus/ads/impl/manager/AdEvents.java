/*
 * Every ad event in the module passes through report: known event names get a matching debug-log
 * line, then all events, known or not, are packed into an AdsEventInfo and sent to
 * ZeusAdsAnalytics.
 */
package com.zeus.ads.impl.manager;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;

/**
 * Writes one ad event to the debug log and to ZeusAdsAnalytics.
 */
public final class AdEvents {

    private AdEvents() {
    }

    public static void report(String eventName, AdType adType, AdPlatform adPlatform, String posId,
                              String scene, int code, String msg) {
        // eventName must not be null, since switching on a null String throws
        // NullPointerException; code and msg reach the debug log only for failures.
        switch (eventName) {
            case AdsEventName.SDK_REQUEST_AD:
                ZeusAdsDebugLog.onRequest(adType, scene);
                break;
            case AdsEventName.SDK_REQUEST_AD_SUCCESS:
                ZeusAdsDebugLog.onLoaded(adType, scene);
                break;
            case AdsEventName.SDK_REQUEST_AD_FAILED:
                ZeusAdsDebugLog.onFailed(adType, scene, code, msg);
                break;
            case AdsEventName.CALL_SHOW_AD:
                ZeusAdsDebugLog.callShow(adType, scene);
                break;
            case AdsEventName.SHOW_AD:
                ZeusAdsDebugLog.onShow(adType, scene);
                break;
            case AdsEventName.CLICK_AD:
                ZeusAdsDebugLog.onClick(adType, scene);
                break;
            case AdsEventName.AD_REWARD:
                ZeusAdsDebugLog.onReward(adType, scene);
                break;
            case AdsEventName.PLAY_FINISH:
                ZeusAdsDebugLog.onFinish(adType, scene);
                break;
            // Unknown names skip the log but are still sent below.
            default:
                break;
        }
        // The same posId fills both position fields, and the source platform is the platform's
        // value, or null when no platform is known; code is not carried into the analytics event.
        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.eventName = eventName;
        eventInfo.adType = adType;
        eventInfo.adPlat = adPlatform;
        eventInfo.adPosId = posId;
        eventInfo.adSourcePlat = adPlatform != null ? adPlatform.getValue() : null;
        eventInfo.adSourcePosId = posId;
        eventInfo.scene = scene;
        eventInfo.msg = msg;
        ZeusAdsAnalytics.adEvent(eventInfo);
    }
}
