/*
 * Each show drops the previous splash, asks the SPLASH plugin for a new one, and wraps the game's
 * listener in an AdListenerRelay so events are reported before the game hears them. The shared
 * instance holds one splash at a time, and the listener set by setAdListener is read at show time,
 * so it must be set before show.
 */
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;
import com.zeus.ads.impl.manager.AdEvents;
import com.zeus.ads.impl.manager.AdListenerRelay;
import com.zeus.ads.impl.manager.AdsContextHolder;

/**
 * Splash ad of the first ad network plugin that supports SPLASH, shown in the caller's container.
 */
public class ZeusSplashAd {

    /**
     * volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile ZeusSplashAd sInstance;

    private ISplashAdListener mAdListener;
    private ISplashAd mSplashAd;

    public static ZeusSplashAd getInstance() {
        if (sInstance == null) {
            synchronized (ZeusSplashAd.class) {
                if (sInstance == null) {
                    sInstance = new ZeusSplashAd();
                }
            }
        }
        return sInstance;
    }

    public void setAdListener(ISplashAdListener listener) {
        mAdListener = listener;
    }

    /**
     * splashType goes to the network as its splash ad type (0 for the plain splash).
     */
    public void show(Activity activity, ViewGroup container, int splashType, String scene) {
        AdsContextHolder holder = AdsContextHolder.getInstance();
        holder.setActivity(activity);
        IAdPlugin plugin = holder.getAdPlugin(AdType.SPLASH);
        String posId = holder.getParam(IAdPlugin.Param.KEY_SPLASH_ID);
        AdPlatform adPlatform = plugin != null ? plugin.getAdPlatform() : null;
        // The request is reported even when no plugin exists, so every failure below follows a
        // request event.
        AdEvents.report(AdsEventName.SDK_REQUEST_AD, AdType.SPLASH, adPlatform, posId, scene, 0, null);
        // Frees the splash of an earlier show before its field is overwritten.
        destroy();
        mSplashAd = plugin != null ? plugin.getSplashAd(activity, String.valueOf(splashType), posId, null, null) : null;
        AdListenerRelay relay = new AdListenerRelay(AdType.SPLASH, adPlatform, scene, mAdListener);
        // With no ad, the failure is reported as an event and the game's listener gets onAdError
        // with -1 through the relay, which also writes it to the debug log.
        if (mSplashAd == null) {
            AdEvents.report(AdsEventName.SDK_REQUEST_AD_FAILED, AdType.SPLASH, null, posId, scene, -1, "no splash ad");
            relay.onAdError(-1, "no ad network has a splash ad");
            return;
        }
        mSplashAd.setAdListener(relay);
        mSplashAd.show(activity, container, scene);
    }

    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }
}
