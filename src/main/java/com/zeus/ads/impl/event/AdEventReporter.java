/*
 * Converts an AdsEventInfo into an AdEvent and hands it to ZeusAnalyticsManager. reportEvent logs
 * every input and maps the internal event name to a fixed reported name. Events whose name has no
 * mapping are dropped. getAdTypeName turns the ad type and the reward flag into a type string. A
 * missing ad SDK version is looked up from SdkVersionHelper using the event's platform, and the
 * other fields are copied across as they are.
 */
package com.zeus.ads.impl.event;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;
import com.zeus.ads.impl.manager.platform.util.SdkVersionHelper;
import com.zeus.analytics.impl.ifc.ZeusAnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.log.api.LogUtils;

public class AdEventReporter {

    private static final String TAG = AdEventReporter.class.getName();

    public static void reportEvent(AdsEventInfo eventInfo) {
        // Logging comes before the null check, so null and nameless events are still logged.
        LogUtils.d(TAG,"[ad event] " + eventInfo);
        // This guard also keeps the string switch below from receiving null, which would throw a
        // NullPointerException.
        if(eventInfo == null || TextUtils.isEmpty(eventInfo.eventName)){
            return;
        }
        String eventName = null;
        switch (eventInfo.eventName) {
            case AdsEventName.SHOW_AD:
                eventName = "show_ad";
                break;
            case AdsEventName.CLICK_AD:
                eventName = "click_ad";
                break;
            case AdsEventName.AD_REWARD:
                eventName = "ad_reward";
                break;
            case AdsEventName.SDK_REQUEST_AD:
                eventName = "sdk_req_ad";
                break;
            case AdsEventName.SDK_REQUEST_AD_SUCCESS:
                eventName = "sdk_req_ad_success";
                break;
            case AdsEventName.SDK_REQUEST_AD_FAILED:
                eventName = "sdk_req_ad_failed";
                break;
            case AdsEventName.PLAY_FINISH:
                eventName = "play_finish";
                break;
            case AdsEventName.GAME_LOAD_AD:
                eventName = "game_load_ad";
                break;
            case AdsEventName.GAME_LOAD_AD_SUCCESS:
                eventName = "game_load_ad_success";
                break;
            case AdsEventName.GAME_LOAD_AD_FAILED:
                eventName = "game_load_ad_failed";
                break;
            case AdsEventName.GAME_REWARD_BUTTON_SHOW:
                eventName = "game_rv_btn_show";
                break;
            case AdsEventName.GAME_REWARD_BUTTON_CLICK:
                eventName = "game_rv_btn_click";
                break;
            case AdsEventName.CALL_SHOW_AD:
                eventName = "call_show_ad";
                break;
            case AdsEventName.AD_REWARD_COMPLETE:
                eventName = "ad_reward_complete";
                break;
            // An unmapped name leaves eventName null, so the check below skips reporting entirely.
            default:
                break;
        }
        if(!TextUtils.isEmpty(eventName)){
            AdEvent adEvent = new AdEvent();
            adEvent.setAdEvent(eventName);
            adEvent.setAdScene(eventInfo.scene);
            // A null ad type yields a null type name, which is sent as an empty string instead of
            // null.
            String adType = getAdTypeName(eventInfo.adType,eventInfo.isReward);
            adEvent.setAdType(TextUtils.isEmpty(adType) ? "" : adType);
            // A null platform is sent as an empty string; otherwise its value string is used.
            adEvent.setAdPlat(eventInfo.adPlat != null ? eventInfo.adPlat.getValue() : "");
            adEvent.setAdPosId(eventInfo.adPosId);
            // For reward and reward-complete events that came through ZeusAdsAnalytics, this value
            // was replaced with the platform of the last VIDEO show.
            adEvent.setAdSourcePlat(eventInfo.adSourcePlat);
            adEvent.setAdSourcePosId(eventInfo.adSourcePosId);
            adEvent.setAdExtraPosId(eventInfo.adExtraPosId);
            adEvent.setAdShowId(eventInfo.adShowId);
            adEvent.setIsBiddingAd(eventInfo.isBiddingAd);
            String adSdkVersion = eventInfo.adSdkVersion;
            // A version carried on the event is used as is. Only a null or empty version falls
            // back to the helper, which is called with the platform even when that platform is
            // null.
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
     * Returns null only when adType is null, and any enum value not listed gives "unknown". The
     * reward flag only matters for INTERSTITIAL, FULLSCREEN_VIDEO and NATIVE_INTERSTITIAL. For
     * example, INTERSTITIAL with isReward true gives "rewardInterstitial", while VIDEO gives
     * "video" whatever the flag is.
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
