/*
 * Runnable that asks the wrapped implementation of a ZeusFullScreenVideoAd to load and then show
 * an ad for one activity and scene.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

class FullScreenVideoLoadAndShowTask implements Runnable {
    final ZeusFullScreenVideoAd ad;
    final Activity activity;
    final String adScene;

    FullScreenVideoLoadAndShowTask(ZeusFullScreenVideoAd ad, Activity activity, String adScene) {
        this.ad = ad;
        this.activity = activity;
        this.adScene = adScene;
    }

    @Override
    public void run() {
        // The field is read when the task runs, not when it is built, so a null implementation
        // turns the task into a no-op.
        if (ad.mFullScreenVideoAd != null) {
            ad.mFullScreenVideoAd.loadAndShow(activity, adScene);
        }
    }
}
