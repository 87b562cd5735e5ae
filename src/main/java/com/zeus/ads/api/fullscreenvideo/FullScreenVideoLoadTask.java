/*
 * Runnable that asks the wrapped implementation of a ZeusFullScreenVideoAd to load an ad for one
 * activity.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

class FullScreenVideoLoadTask implements Runnable {
    final ZeusFullScreenVideoAd ad;
    final Activity activity;

    FullScreenVideoLoadTask(ZeusFullScreenVideoAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read at run time, so the task does nothing if the facade found no implementation.
        if (ad.mFullScreenVideoAd != null) {
            ad.mFullScreenVideoAd.load(activity);
        }
    }
}
