/*
 * Runnable that asks the wrapped implementation of a ZeusFullScreenVideoAd to show an ad in one
 * activity under a scene name.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

class FullScreenVideoShowTask implements Runnable {
    final ZeusFullScreenVideoAd ad;
    final Activity activity;
    final String adScene;

    FullScreenVideoShowTask(ZeusFullScreenVideoAd ad, Activity activity, String adScene) {
        this.ad = ad;
        this.activity = activity;
        this.adScene = adScene;
    }

    @Override
    public void run() {
        // The field is checked when the task runs, so a missing implementation means the show
        // request is silently dropped.
        if (ad.mFullScreenVideoAd != null) {
            ad.mFullScreenVideoAd.show(activity, adScene);
        }
    }
}
