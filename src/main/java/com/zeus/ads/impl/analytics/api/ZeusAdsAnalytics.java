/*
 * Static entry point for ad analytics events. adEvent copies the ad source platform seen on the
 * latest VIDEO show onto later reward and reward-complete events, then forwards every event to
 * AdEventReporter. For show events it also queues a ShowAdCountTask that bumps the persisted
 * counters. init loads those counters from ZeusCache into the static fields that the getters
 * return. The scene helpers build VIDEO-typed events for reward button show, reward button click
 * and reward completion.
 */
package com.zeus.ads.impl.analytics.api;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.manager.thread.AdTaskExecutor;
import com.zeus.ads.impl.event.AdEventReporter;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

public class ZeusAdsAnalytics {

    private static final String TAG = ZeusAdsAnalytics.class.getCanonicalName();

    /**
     * In-memory copies of the persisted counters. They stay 0 until init runs or a ShowAdCountTask
     * updates them on the executor thread.
     */
    static int showAdCount = 0;
    static int showRewardAdCount = 0;

    /**
     * Source platform of the most recent VIDEO show, or null until one has been seen. It
     * overwrites the value on reward and reward-complete events.
     */
    private static String lastAdSourcePlat;

    public static void adEvent(AdsEventInfo eventInfo) {
        // The platform is recorded or applied before reporting, so reward events are sent with the
        // platform that was captured.
        if(eventInfo != null && AdsEventName.SHOW_AD.equals(eventInfo.eventName) && eventInfo.adType == AdType.VIDEO){
            lastAdSourcePlat = eventInfo.adSourcePlat;
        }else if(eventInfo != null && (AdsEventName.AD_REWARD.equals(eventInfo.eventName) || AdsEventName.AD_REWARD_COMPLETE.equals(eventInfo.eventName))){
            eventInfo.adSourcePlat = lastAdSourcePlat;
        }
        // Null events still reach the reporter, which logs them and then returns.
        AdEventReporter.reportEvent(eventInfo);
        if(eventInfo != null && AdsEventName.SHOW_AD.equals(eventInfo.eventName)){
            // Counting runs on the executor rather than the caller's thread, so the getters can
            // return the previous count until the task has run.
            AdTaskExecutor.getInstance().execute(new ShowAdCountTask(eventInfo));
        }
    }

    public static int getShowAdCount() {
        return showAdCount;
    }

    public static int getShowRewardAdCount() {
        return showRewardAdCount;
    }

    public static void init(){
        showAdCount = ZeusCache.getInstance().getInt("zeus_ads_show_ad_count");
        showRewardAdCount = ZeusCache.getInstance().getInt("zeus_ads_show_reward_ad_count");
        LogUtils.d(TAG,"[ShowAdCount] showAd=" + showAdCount + ", showRewardAd" + showRewardAdCount);
    }

    /**
     * A null or empty scene produces no event at all, and the same holds for the two helpers
     * below.
     */
    public static void showRewardAdButton(String scene){
        if(!TextUtils.isEmpty(scene)){
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = AdsEventName.GAME_REWARD_BUTTON_SHOW;
            eventInfo.scene = scene;
            eventInfo.adType = AdType.VIDEO;
            adEvent(eventInfo);
        }
    }

    public static void clickRewardAdButton(String scene){
        if(!TextUtils.isEmpty(scene)){
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = AdsEventName.GAME_REWARD_BUTTON_CLICK;
            eventInfo.scene = scene;
            eventInfo.adType = AdType.VIDEO;
            adEvent(eventInfo);
        }
    }

    public static void reportAdRewardComplete(String scene){
        if(!TextUtils.isEmpty(scene)){
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = AdsEventName.AD_REWARD_COMPLETE;
            eventInfo.scene = scene;
            eventInfo.adType = AdType.VIDEO;
            adEvent(eventInfo);
        }
    }

}
