/*
 * Keeps one network ad at a time: request destroys the old one, asks the FULLSCREEN_VIDEO plugin
 * for a new one and loads it through an AdLoadRelay, and show hands it an AdListenerRelay.
 * loadAndShow passes show as a task that runs only after a successful load. The listener is read
 * when each relay is built, so setAdListener must come before load or show for their callbacks to
 * reach it.
 */
package com.zeus.ads.impl.fullscreenvideo;

import android.app.Activity;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;
import com.zeus.ads.impl.manager.AdEvents;
import com.zeus.ads.impl.manager.AdListenerRelay;
import com.zeus.ads.impl.manager.AdLoadRelay;
import com.zeus.ads.impl.manager.AdsContextHolder;

/**
 * Full-screen video ad served by the first ad network plugin that supports FULLSCREEN_VIDEO.
 */
public class ZeusFullScreenVideoAdImpl implements IZeusFullScreenVideoAd {

    private IFullScreenVideoAdListener mAdListener;
    private IFullScreenVideoAd mAd;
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
     * scene and showTask are null for a plain load; the platform and ad are replaced on every
     * call, even when no plugin exists, which leaves mAd null.
     */
    private void request(Activity activity, String scene, Runnable showTask) {
        AdsContextHolder holder = AdsContextHolder.getInstance();
        holder.setActivity(activity);
        IAdPlugin plugin = holder.getAdPlugin(AdType.FULLSCREEN_VIDEO);
        String posId = holder.getParam(IAdPlugin.Param.KEY_INTERSTITIAL_VIDEO_ID);
        mAdPlatform = plugin != null ? plugin.getAdPlatform() : null;
        // The previous ad is destroyed before its field is overwritten, so a repeated load never
        // leaves two ads alive.
        if (mAd != null) {
            mAd.destroy();
        }
        mAd = plugin != null ? plugin.getFullScreenVideoAd(activity, posId) : null;
        AdLoadRelay loadRelay = new AdLoadRelay(AdType.FULLSCREEN_VIDEO, mAdPlatform, posId, scene, mAdListener, showTask);
        AdEvents.report(AdsEventName.SDK_REQUEST_AD, AdType.FULLSCREEN_VIDEO, mAdPlatform, posId, scene, 0, null);
        // Without an ad the relay reports SDK_REQUEST_AD_FAILED and calls the listener's
        // onAdError, and the pending show never runs.
        if (mAd == null) {
            loadRelay.onAdError(-1, "no ad network has a full-screen video ad");
            return;
        }
        mAd.load(loadRelay);
    }

    @Override
    public void show(Activity activity, String scene) {
        AdEvents.report(AdsEventName.CALL_SHOW_AD, AdType.FULLSCREEN_VIDEO, mAdPlatform, null, scene, 0, null);
        AdListenerRelay relay = new AdListenerRelay(AdType.FULLSCREEN_VIDEO, mAdPlatform, scene, mAdListener);
        // The block flag is checked before readiness, so a blocked ad errors even when loaded;
        // both errors go to the debug log and the listener.
        if (AdsContextHolder.getInstance().isBlockAd()) {
            relay.onAdError(-1, "ad is blocked");
        } else if (!isReady()) {
            relay.onAdError(-1, "full-screen video ad is not ready");
        } else {
            AdsContextHolder.getInstance().setActivity(activity);
            mAd.setAdListener(relay);
            mAd.show(activity, scene);
        }
    }

    @Override
    public void setAdListener(IFullScreenVideoAdListener listener) {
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
