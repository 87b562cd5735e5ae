/*
 * Holds one network interstitial: request destroys the previous ad, gets a new one from the
 * INTERSTITIAL plugin and loads it with an AdLoadRelay; show checks the block flag and readiness
 * before giving the ad an AdListenerRelay. loadAndShow queues show to run after a successful load.
 * Both relays read mAdListener when they are built, so a listener set afterwards misses that load
 * or show.
 */
package com.zeus.ads.impl.interstitial;

import android.app.Activity;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdListener;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;
import com.zeus.ads.impl.manager.AdEvents;
import com.zeus.ads.impl.manager.AdListenerRelay;
import com.zeus.ads.impl.manager.AdLoadRelay;
import com.zeus.ads.impl.manager.AdsContextHolder;

/**
 * Interstitial ad served by the first ad network plugin that supports INTERSTITIAL.
 */
public class ZeusInterstitialAdImpl implements IZeusInterstitialAd {

    private IAdListener mAdListener;
    private IInterstitialAd mAd;
    private AdPlatform mAdPlatform;

    @Override
    public void load(Activity activity) {
        request(activity, null, null);
    }

    @Override
    public boolean isReady() {
        return mAd != null && mAd.isReady();
    }

    @Override
    public void loadAndShow(final Activity activity, final String scene) {
        request(activity, scene, new Runnable() {
            @Override
            public void run() {
                show(activity, scene);
            }
        });
    }

    /**
     * Called with null scene and task by load; on loadAndShow the scene is kept for the load
     * events and for the show that follows.
     */
    private void request(Activity activity, String scene, Runnable showTask) {
        AdsContextHolder holder = AdsContextHolder.getInstance();
        holder.setActivity(activity);
        IAdPlugin plugin = holder.getAdPlugin(AdType.INTERSTITIAL);
        String posId = holder.getParam(IAdPlugin.Param.KEY_INTERSTITIAL_ID);
        mAdPlatform = plugin != null ? plugin.getAdPlatform() : null;
        // Destroying first means only one interstitial is alive at a time.
        if (mAd != null) {
            mAd.destroy();
        }
        mAd = plugin != null ? plugin.getInterstitialAd(activity, posId) : null;
        AdLoadRelay loadRelay = new AdLoadRelay(AdType.INTERSTITIAL, mAdPlatform, posId, scene, mAdListener, showTask);
        AdEvents.report(AdsEventName.SDK_REQUEST_AD, AdType.INTERSTITIAL, mAdPlatform, posId, scene, 0, null);
        // No plugin or no ad: the failure goes out as SDK_REQUEST_AD_FAILED with code -1, the
        // listener hears onAdError, and no show follows.
        if (mAd == null) {
            loadRelay.onAdError(-1, "no ad network has an interstitial ad");
            return;
        }
        mAd.load(loadRelay);
    }

    @Override
    public void show(Activity activity, String scene) {
        // CALL_SHOW_AD is reported before any check, so refused shows are counted too, without a
        // position id.
        AdEvents.report(AdsEventName.CALL_SHOW_AD, AdType.INTERSTITIAL, mAdPlatform, null, scene, 0, null);
        AdListenerRelay relay = new AdListenerRelay(AdType.INTERSTITIAL, mAdPlatform, scene, mAdListener);
        if (AdsContextHolder.getInstance().isBlockAd()) {
            relay.onAdError(-1, "ad is blocked");
        } else if (!isReady()) {
            relay.onAdError(-1, "interstitial ad is not ready");
        } else {
            // The current activity is updated only when the show really goes ahead.
            AdsContextHolder.getInstance().setActivity(activity);
            mAd.setAdListener(relay);
            mAd.show(activity, scene, false);
        }
    }

    @Override
    public void setAdListener(IAdListener listener) {
        mAdListener = listener;
    }

    @Override
    public void destroy() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
    }
}
