/*
 * Sits between a network ad and the game: show, click, reward and play-finish callbacks become ad
 * events, errors and failed rewards go to the debug log, and load, close and play start are only
 * passed on. One relay serves all four ad kinds, so each call checks what the game's listener
 * implements before using the extra callbacks. A null game listener is allowed and events are
 * still reported.
 */
package com.zeus.ads.impl.manager;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdListener;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;

/**
 * Listener given to a network's ad: reports each callback as an ad event and hands it on to the
 * game's listener (reward and video callbacks only where the game's listener has them).
 */
public class AdListenerRelay implements IInterstitialAdListener, IFullScreenVideoAdListener,
        INativeAdListener, ISplashAdListener {

    private final AdType mAdType;
    private final AdPlatform mAdPlatform;
    private final String mScene;
    private final IAdListener mListener;

    public AdListenerRelay(AdType adType, AdPlatform adPlatform, String scene, IAdListener listener) {
        mAdType = adType;
        mAdPlatform = adPlatform;
        mScene = scene;
        mListener = listener;
    }

    /**
     * Splash listeners take the scene where the others take the position id.
     */
    private String target(String posId) {
        // Example: a splash shown at scene "launch" reaches the game with posId "launch", while
        // the ad event still carries the network's posId.
        return mAdType == AdType.SPLASH ? mScene : posId;
    }

    /**
     * No event here: the load result is reported by AdLoadRelay.
     */
    @Override
    public void onAdLoaded() {
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String posId) {
        // Uses the platform passed by the network, not mAdPlatform.
        AdEvents.report(AdsEventName.SHOW_AD, mAdType, adPlatform, posId, mScene, 0, null);
        if (mListener != null) {
            mListener.onAdShow(adPlatform, target(posId));
        }
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String posId) {
        if (mListener != null) {
            mListener.onAdClose(adPlatform, target(posId));
        }
    }

    /**
     * Errors are logged as failures but not sent as analytics events.
     */
    @Override
    public void onAdError(int code, String msg) {
        ZeusAdsDebugLog.onFailed(mAdType, mScene, code, msg);
        if (mListener != null) {
            mListener.onAdError(code, msg);
        }
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String posId) {
        AdEvents.report(AdsEventName.CLICK_AD, mAdType, adPlatform, posId, mScene, 0, null);
        if (mListener != null) {
            mListener.onAdClick(adPlatform, target(posId));
        }
    }

    @Override
    public void onAdReward() {
        // Reward has no position id from the network, so the event uses the relay's platform and a
        // null posId.
        AdEvents.report(AdsEventName.AD_REWARD, mAdType, mAdPlatform, null, mScene, 0, null);
        // Only listeners that are IInterstitialAdListener hear of rewards; for others the event is
        // reported but no call is made.
        if (mListener instanceof IInterstitialAdListener) {
            ((IInterstitialAdListener) mListener).onAdReward();
        }
    }

    @Override
    public void onAdRewardFailed() {
        ZeusAdsDebugLog.onRewardFailed(mAdType, mScene);
        if (mListener instanceof IInterstitialAdListener) {
            ((IInterstitialAdListener) mListener).onAdRewardFailed();
        }
    }

    @Override
    public void onVideoPlayStart() {
        if (mListener instanceof IFullScreenVideoAdListener) {
            ((IFullScreenVideoAdListener) mListener).onVideoPlayStart();
        }
    }

    /**
     * Play finish is always reported, even when the game's listener has no video callbacks.
     */
    @Override
    public void onVideoPlayFinish() {
        AdEvents.report(AdsEventName.PLAY_FINISH, mAdType, mAdPlatform, null, mScene, 0, null);
        if (mListener instanceof IFullScreenVideoAdListener) {
            ((IFullScreenVideoAdListener) mListener).onVideoPlayFinish();
        }
    }
}
