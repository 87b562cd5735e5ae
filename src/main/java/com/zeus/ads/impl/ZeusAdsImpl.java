/*
 * Implements the public ads interface as a thin facade over the AdsContextHolder singleton.
 * Callers rely on that holder being set up elsewhere, because init only writes a log line and
 * destroy does nothing. Every value returned comes from the holder at call time, so results
 * reflect whatever state the holder has when asked.
 */
package com.zeus.ads.impl;

import android.app.Activity;
import android.content.Context;

import com.zeus.ads.api.IZeusAds;
import com.zeus.ads.api.plugin.OnAdRewardListener;
import com.zeus.ads.impl.manager.AdsContextHolder;
import com.zeus.log.api.LogUtils;

/**
 * Every query and setter forwards to the AdsContextHolder singleton, but setOnAdRewardListener does
 * nothing. This class keeps no state of its own.
 */
public class ZeusAdsImpl implements IZeusAds {
    private static final String TAG = ZeusAdsImpl.class.getCanonicalName();

    @Override
    public void init(Activity activity) {
        // Logs a hard-coded implementation version code. The activity argument is ignored, and
        // nothing is stored or started here.
        LogUtils.d(TAG, "ZEUS_ADS_IMPL_VERSION_CODE=40003");
    }

    /**
     * Releases nothing, so the holder's state stays as it was.
     */
    @Override
    public void destroy() {

    }

    @Override
    public float getNoAdAmount() {
        return AdsContextHolder.getInstance().getNoAdAmount();
    }

    @Override
    public float getPayAmount() {
        return AdsContextHolder.getInstance().getPayAmount();
    }

    @Override
    public boolean isIncludeAd() {
        return AdsContextHolder.getInstance().isIncludeAd();
    }

    @Override
    public boolean showAdTip() {
        return AdsContextHolder.getInstance().showAdTip();
    }

    @Override
    public Activity getActivity() {
        return AdsContextHolder.getInstance().getActivity();
    }

    @Override
    public Context getContext() {
        return AdsContextHolder.getInstance().getContext();
    }

    @Override
    public int getZeusAdsSdkVersionCode() {
        return AdsContextHolder.getInstance().getZeusAdsSdkVersionCode();
    }

    @Override
    public String getZeusAdsSdkVersionName() {
        return AdsContextHolder.getInstance().getZeusAdsSdkVersionName();
    }

    @Override
    public void setBlockAd(boolean isBlock) {
        AdsContextHolder.getInstance().setBlockAd(isBlock);
    }

    /**
     * Both flags, the banner switch and the block flag, pass to the holder unchanged. Neither is
     * checked here.
     */
    @Override
    public void setBlockAd(boolean switchBanner, boolean isBlock) {
        AdsContextHolder.getInstance().setBlockAd(switchBanner, isBlock);
    }

    @Override
    public void gameUiClick(String uiType) {
        AdsContextHolder.getInstance().gameUiClick(uiType);
    }

    @Override
    public void gameUiShow(String uiType) {
        AdsContextHolder.getInstance().gameUiShow(uiType);
    }

    /**
     * The scene string passes through unchecked. Any filtering of empty scenes happens further
     * along.
     */
    @Override
    public void reportAdRewardComplete(String scene){
        AdsContextHolder.getInstance().reportAdRewardComplete(scene);
    }

    @Override
    public void setOnAdRewardListener(OnAdRewardListener listener) {
    }

}
