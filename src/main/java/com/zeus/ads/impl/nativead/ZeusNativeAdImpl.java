/*
 * Keeps one native ad from the plugin the context holder returns for NATIVE. request replaces that
 * ad, reports a request event and loads it through an AdLoadRelay. Every show first reports a
 * call-show event and refuses with a -1 error to the listener when ads are blocked or the ad is
 * not ready. The rectangle show owns at most one container on the content view, which hide and
 * destroy remove.
 */
package com.zeus.ads.impl.nativead;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;
import com.zeus.ads.impl.manager.AdEvents;
import com.zeus.ads.impl.manager.AdListenerRelay;
import com.zeus.ads.impl.manager.AdLoadRelay;
import com.zeus.ads.impl.manager.AdsContextHolder;

/**
 * Native ad served by the first ad network plugin that supports NATIVE. A rectangle show puts a
 * container of that size and position on the activity's content view; hide and destroy take it
 * away.
 */
public class ZeusNativeAdImpl implements IZeusNativeAd {

    /**
     * Read when each relay is created, so set it before load or loadAndShow if load callbacks
     * should reach it.
     */
    private INativeAdListener mAdListener;
    private INativeAd mAd;
    private AdPlatform mAdPlatform;
    /**
     * Container created by the rectangle show; null when none is attached.
     */
    private ViewGroup mRectContainer;

    @Override
    public void load(Activity activity) {
        request(activity, null, null);
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer, String scene) {
        if (canShow(scene)) {
            showIn(activity, adContainer, scene);
        }
    }

    @Override
    public void show(Activity activity, String scene, int x, int y, int width, int height) {
        if (canShow(scene)) {
            // Drops any earlier rectangle container first, so repeated shows never stack
            // containers.
            removeRectContainer();
            FrameLayout container = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // Margins are measured from the top-left corner in pixels: x=0, y=200, width=720,
            // height=300 puts a 720x300 box 200 px below the top of the content area.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = x;
            params.topMargin = y;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
            mRectContainer = container;
            showIn(activity, container, scene);
        }
    }

    @Override
    public void loadAndShow(final Activity activity, final ViewGroup adContainer, final String scene) {
        // The runnable goes to the load relay. Because it calls show, canShow is checked again
        // before anything appears.
        request(activity, scene, new Runnable() {
            @Override
            public void run() {
                show(activity, adContainer, scene);
            }
        });
    }

    @Override
    public void loadAndShow(final Activity activity, final String scene, final int x, final int y,
                            final int width, final int height) {
        request(activity, scene, new Runnable() {
            @Override
            public void run() {
                show(activity, scene, x, y, width, height);
            }
        });
    }

    private void request(Activity activity, String scene, Runnable showTask) {
        AdsContextHolder holder = AdsContextHolder.getInstance();
        holder.setActivity(activity);
        IAdPlugin plugin = holder.getAdPlugin(AdType.NATIVE);
        String posId = holder.getParam(IAdPlugin.Param.KEY_NATIVE_ID);
        mAdPlatform = plugin != null ? plugin.getAdPlatform() : null;
        // Each request destroys the previous ad object before asking the plugin for a new one.
        if (mAd != null) {
            mAd.destroy();
        }
        mAd = plugin != null ? plugin.getNativeAd(activity, posId) : null;
        AdLoadRelay loadRelay = new AdLoadRelay(AdType.NATIVE, mAdPlatform, posId, scene, mAdListener, showTask);
        // Reported before the null check, so a request with no plugin is still counted.
        AdEvents.report(AdsEventName.SDK_REQUEST_AD, AdType.NATIVE, mAdPlatform, posId, scene, 0, null);
        if (mAd == null) {
            // No plugin or no ad object: the error goes through the same relay that a real load
            // would report to.
            loadRelay.onAdError(-1, "no ad network has a native ad");
            return;
        }
        mAd.load(loadRelay);
    }

    private boolean canShow(String scene) {
        // Logged on every call, including calls refused below; the position id is not known here
        // and is sent as null.
        AdEvents.report(AdsEventName.CALL_SHOW_AD, AdType.NATIVE, mAdPlatform, null, scene, 0, null);
        if (AdsContextHolder.getInstance().isBlockAd()) {
            new AdListenerRelay(AdType.NATIVE, mAdPlatform, scene, mAdListener).onAdError(-1, "ad is blocked");
            return false;
        }
        if (!isReady()) {
            new AdListenerRelay(AdType.NATIVE, mAdPlatform, scene, mAdListener).onAdError(-1, "native ad is not ready");
            return false;
        }
        return true;
    }

    private void showIn(Activity activity, ViewGroup adContainer, String scene) {
        AdsContextHolder.getInstance().setActivity(activity);
        // A new relay for each show binds the scene and whichever listener is set at show time.
        mAd.setAdListener(new AdListenerRelay(AdType.NATIVE, mAdPlatform, scene, mAdListener));
        mAd.show(activity, adContainer, scene);
    }

    private void removeRectContainer() {
        // Detaches the container only if it is still attached; the field is cleared either way.
        if (mRectContainer != null && mRectContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRectContainer.getParent()).removeView(mRectContainer);
        }
        mRectContainer = null;
    }

    @Override
    public void hide() {
        if (mAd != null) {
            mAd.hide();
        }
        removeRectContainer();
    }

    @Override
    public void destroy() {
        if (mAd != null) {
            mAd.destroy();
            // Nulling mAd makes isReady false until the next request.
            mAd = null;
        }
        removeRectContainer();
    }

    @Override
    public boolean isReady() {
        return mAd != null && mAd.isReady();
    }

    @Override
    public void setAdListener(INativeAdListener adListener) {
        mAdListener = adListener;
    }
}
