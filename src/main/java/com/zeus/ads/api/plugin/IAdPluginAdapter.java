/*
 * Base class for plugins that support only some formats. Every getter returns null and
 * onActivityDestroy does nothing, so a subclass overrides only its own formats. init,
 * getAdPlatform, isSupport and destroy stay abstract, so each subclass must write them.
 */
package com.zeus.ads.api.plugin;

import android.app.Activity;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

public abstract class IAdPluginAdapter implements IAdPlugin {

    @Override
    public ISplashAd getSplashAd(Activity activity, String adType, String posId, String posIdFromOneKey, String posIdFromOneKeyType) {
        // Null means this format is not provided, so callers of any getter must handle a null ad.
        return null;
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IBannerAd getNativeBannerAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IInterstitialAd getNativeInterstitialAd(Activity activity, String posId) {
        return null;
    }

    /**
     * Empty by default, so an activity ending has no effect unless a subclass overrides this
     * method.
     */
    @Override
    public void onActivityDestroy(Activity activity) {
        
    }
}
