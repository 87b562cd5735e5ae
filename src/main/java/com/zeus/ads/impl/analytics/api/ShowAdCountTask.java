/*
 * Runnable, run on the ad task executor, that bumps the persisted show counters for one show
 * event. For each counter it reads the value from ZeusCache, adds one, saves it back, and mirrors
 * the result into the static fields of ZeusAdsAnalytics. The reward counter only advances for
 * VIDEO ads.
 */
package com.zeus.ads.impl.analytics.api;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.cache.ZeusCache;

class ShowAdCountTask implements Runnable {

    final AdsEventInfo eventInfo;

    ShowAdCountTask(AdsEventInfo eventInfo){
        this.eventInfo = eventInfo;
    }

    @Override
    public void run() {
        // The count is re-read from the cache instead of the in-memory field, so it continues from
        // the stored value. For example, a stored 4 becomes 5 in both the cache and the field.
        ZeusAdsAnalytics.showAdCount = ZeusCache.getInstance().getInt("zeus_ads_show_ad_count");
        ZeusAdsAnalytics.showAdCount += 1;
        ZeusCache.getInstance().saveInt("zeus_ads_show_ad_count", ZeusAdsAnalytics.showAdCount);

        if(eventInfo.adType == AdType.VIDEO){
            ZeusAdsAnalytics.showRewardAdCount = ZeusCache.getInstance().getInt("zeus_ads_show_reward_ad_count");
            ZeusAdsAnalytics.showRewardAdCount += 1;
            ZeusCache.getInstance().saveInt("zeus_ads_show_reward_ad_count", ZeusAdsAnalytics.showRewardAdCount);
        }
    }

}
