package com.zeus.ads.impl.event;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.manager.platform.util.SdkVersionHelper;
import com.zeus.analytics.impl.ifc.ZeusAnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.log.api.LogUtils;

/**
 * Turns an AdsEventInfo into an analytics AdEvent and hands it to ZeusAnalyticsManager.
 */
public class AdEventReporter {

    private static final String TAG = AdEventReporter.class.getName();

    public static void reportEvent(AdsEventInfo eventInfo) {
        // Logging comes before the guard, so null or unnamed events are still logged, then
        // dropped.
        LogUtils.d(TAG,"[ad event] " + eventInfo);
        if(eventInfo == null || TextUtils.isEmpty(eventInfo.eventName)){
            return;
        }
        String eventName = null;
        // Only the listed names are sent. Some are shortened, for example "sdk_request_ad" becomes
        // "sdk_req_ad" and "game_reward_button_click" becomes "game_rv_btn_click". Any other name
        // leaves eventName null, and nothing is sent.
        switch (eventInfo.eventName) {
            case "show_ad":
                eventName = "show_ad";
                break;
            case "click_ad":
                eventName = "click_ad";
                break;
            case "ad_reward":
                eventName = "ad_reward";
                break;
            case "sdk_request_ad":
                eventName = "sdk_req_ad";
                break;
            case "sdk_request_ad_success":
                eventName = "sdk_req_ad_success";
                break;
            case "sdk_request_ad_failed":
                eventName = "sdk_req_ad_failed";
                break;
            case "play_finish":
                eventName = "play_finish";
                break;
            case "game_load_ad":
                eventName = "game_load_ad";
                break;
            case "game_load_ad_success":
                eventName = "game_load_ad_success";
                break;
            case "game_load_ad_failed":
                eventName = "game_load_ad_failed";
                break;
            case "game_reward_button_show":
                eventName = "game_rv_btn_show";
                break;
            case "game_reward_button_click":
                eventName = "game_rv_btn_click";
                break;
            case "call_show_ad":
                eventName = "call_show_ad";
                break;
            case "ad_reward_complete":
                eventName = "ad_reward_complete";
                break;
            default:
                break;
        }
        if(!TextUtils.isEmpty(eventName)){
            AdEvent adEvent = new AdEvent();
            adEvent.setAdEvent(eventName);
            adEvent.setAdScene(eventInfo.scene);
            String adType = getAdTypeName(eventInfo.adType,eventInfo.isReward);
            // A null ad type or null platform is sent as "" rather than null.
            adEvent.setAdType(TextUtils.isEmpty(adType) ? "" : adType);
            adEvent.setAdPlat(eventInfo.adPlat != null ? eventInfo.adPlat.getValue() : "");
            adEvent.setAdPosId(eventInfo.adPosId);
            adEvent.setAdSourcePlat(eventInfo.adSourcePlat);
            adEvent.setAdSourcePosId(eventInfo.adSourcePosId);
            adEvent.setAdExtraPosId(eventInfo.adExtraPosId);
            adEvent.setAdShowId(eventInfo.adShowId);
            adEvent.setIsBiddingAd(eventInfo.isBiddingAd);
            String adSdkVersion = eventInfo.adSdkVersion;
            // If the event carries no SDK version, it is looked up from the platform.
            if(TextUtils.isEmpty(adSdkVersion)){
                adSdkVersion = SdkVersionHelper.getSdkVersion(eventInfo.adPlat);
            }
            adEvent.setAdSdkVersion(adSdkVersion);
            adEvent.setMsg(eventInfo.msg);
            adEvent.setCurrency(eventInfo.currency);
            adEvent.setRevenue(eventInfo.revenue);
            adEvent.setEcpm(eventInfo.ecpm);
            ZeusAnalyticsManager.adEvent(adEvent);
        }
    }

    /**
     * Maps AdType to its reporting label. isReward changes only the three interstitial kinds, for
     * example INTERSTITIAL with isReward gives "rewardInterstitial". VIDEO is "video" either way.
     * A null adType returns null, and unlisted values give "unknown".
     */
    private static String getAdTypeName(AdType adType,boolean isReward) {
        String type = null;
        if (adType != null) {
            switch (adType) {
                case BANNER:
                    type = "banner";
                    break;
                case SPLASH:
                    type = "splash";
                    break;
                case INTERSTITIAL:
                    type = isReward ? "rewardInterstitial":"interstitial";
                    break;
                case VIDEO:
                    type = "video";
                    break;
                case FULLSCREEN_VIDEO:
                    type = isReward ? "rewardInterstitialVideo":"interstitialVideo";
                    break;
                case NATIVE:
                    type = "native";
                    break;
                case NATIVE_ICON:
                    type = "nativeIcon";
                    break;
                case NATIVE_BANNER:
                    type = "nativeBanner";
                    break;
                case NATIVE_SPLASH:
                    type = "nativeSplash";
                    break;
                case NATIVE_INTERSTITIAL:
                    type = isReward ? "rewardNativeInterstitial":"nativeInterstitial";
                    break;
                case EXIT:
                    type = "exit";
                    break;
                default:
                    type = "unknown";
                    break;
            }
        }
        return type;
    }

}
