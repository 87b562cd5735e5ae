/*
 * Contract for one ad-network plugin. It is initialised with a string map, reports its AdPlatform
 * and the formats it supports, and creates an ad object per position id for each format.
 * onActivityDestroy and destroy give hooks for an activity ending and for the plugin's own
 * teardown.
 */
package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.content.Context;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

import java.util.Map;

public interface IAdPlugin {

    /**
     * Key names for the params map given to init, covering the app id, channel id, a position id
     * per format, splash texts, SDK version and splash type.
     */
    interface Param {
        String KEY_APPID = "adAppId";
        String KEY_CHANNEL_ID = "channelId";
        String KEY_BANNER_ID = "bannerPosId";
        String KEY_INTERSTITIAL_ID = "interstitialPosId";
        String KEY_INTERSTITIAL_VIDEO_ID = "interstitialVideoPosId";
        String KEY_VIDEO_ID = "videoPosId";
        String KEY_SPLASH_ID = "splashPosId";
        String KEY_SPlASH_DESC = "splashAdDesc";
        String KEY_SPLASH_TITLE = "splashAdTitle";
        String KEY_NATIVE_ID = "nativePosId";

        String KEY_VERSION = "adSdkVersion";
        String KEY_SPLASH_AD_TYPE = "splashAd";
    }

    void init(Context context, Map<String, String> params);

    AdPlatform getAdPlatform();

    /**
     * Lets a caller test a format before asking for it, since the getters may return null, as the
     * adapter's defaults do.
     */
    boolean isSupport(AdType adType);

    ISplashAd getSplashAd(Activity activity, String adType, String posId, String posIdFromOneKey, String posIdFromOneKeyType);

    IBannerAd getBannerAd(Activity activity, String posId);

    IInterstitialAd getInterstitialAd(Activity activity, String posId);

    IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId);

    IRewardVideoAd getRewardVideoAd(Activity activity, String posId);

    INativeAd getNativeAd(Activity activity, String posId);

    IBannerAd getNativeBannerAd(Activity activity, String posId);

    IInterstitialAd getNativeInterstitialAd(Activity activity, String posId);

    void onActivityDestroy(Activity activity);

    void destroy();

}
