/*
 * Receives splash ad callbacks for ZeusSplashAdActivity and turns them into that activity's state
 * changes. Click, close and error all enable the Back key. Close and error call next() directly so
 * the activity can finish. A show records the platform and scene, starts the statistics task on
 * AdTaskExecutor, and arms the show timeout.
 */
package com.zeus.ads.impl.api.activity;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.manager.thread.AdTaskExecutor;
import com.zeus.log.api.LogUtils;

class SwitchAdListener implements ISplashAdListener {

    final ZeusSplashAdActivity activity;

    SwitchAdListener(ZeusSplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        LogUtils.d(ZeusSplashAdActivity.TAG, "[onAdClick] adPlatform=" + adPlatform + ",scene=" + scene);
        activity.mCanBack = true;
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        LogUtils.d(ZeusSplashAdActivity.TAG, "[onAdClose] adPlatform=" + adPlatform + ",scene=" + scene);
        activity.mCanBack = true;
        // Unlike SplashAdActivity, close and error do not force mCanJump. next() finishes at once
        // only if onResume has already armed the flag; otherwise the next onResume finishes the
        // activity.
        activity.next();
    }

    @Override
    public void onAdError(int code, String msg) {
        LogUtils.e(ZeusSplashAdActivity.TAG, "[onAdFailed] code=" + code + ",msg=" + msg);
        activity.mCanBack = true;
        activity.next();
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(ZeusSplashAdActivity.TAG, "[onAdLoaded] ");
        ZeusSplashAdActivity.sHasLoaded = true;
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        LogUtils.d(ZeusSplashAdActivity.TAG, "[onAdShow] adPlatform=" + adPlatform + ",scene=" + scene);
        ZeusSplashAdActivity.sHasLoaded = true;
        ZeusSplashAdActivity.sAdPlatform = adPlatform;
        ZeusSplashAdActivity.sScene = scene;
        // The statistics update runs on AdTaskExecutor rather than inline in this callback.
        AdTaskExecutor.getInstance().execute(new SwitchAdStatsTask(this, scene));
        if (activity.mHandler != null) {
            // After 10 s on screen the ad is treated as closed.
            activity.mHandler.sendEmptyMessageDelayed(ZeusSplashAdActivity.MSG_SHOW_AD, ZeusSplashAdActivity.SHOW_AD_TIME_OUT);
        }
    }
}
