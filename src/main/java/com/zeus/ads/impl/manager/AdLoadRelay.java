/*
 * Built per request by the interstitial and full-screen video classes; one instance handles one
 * load and holds the position id and scene for its events.
 */
package com.zeus.ads.impl.manager;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdListener;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;

/**
 * Load result of a network's ad: reported as an ad event, handed to the game's listener, and on
 * success followed by the pending show (loadAndShow), if any.
 */
public class AdLoadRelay implements OnAdLoadListener {

    private final AdType mAdType;
    private final AdPlatform mAdPlatform;
    private final String mPosId;
    private final String mScene;
    private final IAdListener mListener;
    private final Runnable mShowTask;

    public AdLoadRelay(AdType adType, AdPlatform adPlatform, String posId, String scene, IAdListener listener,
                       Runnable showTask) {
        mAdType = adType;
        mAdPlatform = adPlatform;
        mPosId = posId;
        mScene = scene;
        mListener = listener;
        mShowTask = showTask;
    }

    @Override
    public void onAdLoaded() {
        // Order matters: the event first, then the game's onAdLoaded, then the show task, so the
        // game learns the ad loaded before loadAndShow shows it.
        AdEvents.report(AdsEventName.SDK_REQUEST_AD_SUCCESS, mAdType, mAdPlatform, mPosId, mScene, 0, null);
        if (mListener != null) {
            mListener.onAdLoaded();
        }
        if (mShowTask != null) {
            mShowTask.run();
        }
    }

    /**
     * A failed load never runs the show task; the event keeps the network's code and message.
     */
    @Override
    public void onAdError(int code, String msg) {
        AdEvents.report(AdsEventName.SDK_REQUEST_AD_FAILED, mAdType, mAdPlatform, mPosId, mScene, code, msg);
        if (mListener != null) {
            mListener.onAdError(code, msg);
        }
    }
}
