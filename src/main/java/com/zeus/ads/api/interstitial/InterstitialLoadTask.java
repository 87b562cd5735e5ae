/*
 * Runnable that asks the wrapped implementation of a ZeusInterstitialAd to load an ad for one
 * activity.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

class InterstitialLoadTask implements Runnable {
    final ZeusInterstitialAd ad;
    final Activity activity;

    InterstitialLoadTask(ZeusInterstitialAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read at run time, so the task does nothing if the facade found no implementation.
        if (ad.mInterstitialAd != null) {
            ad.mInterstitialAd.load(activity);
        }
    }
}
