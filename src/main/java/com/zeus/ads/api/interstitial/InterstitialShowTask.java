/*
 * Runnable that asks the wrapped implementation of a ZeusInterstitialAd to show an ad in one
 * activity under a scene name.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

class InterstitialShowTask implements Runnable {
    final ZeusInterstitialAd ad;
    final Activity activity;
    final String adScene;

    InterstitialShowTask(ZeusInterstitialAd ad, Activity activity, String adScene) {
        this.ad = ad;
        this.activity = activity;
        this.adScene = adScene;
    }

    @Override
    public void run() {
        // The field is checked when the task runs, so a missing implementation means the show
        // request is silently dropped.
        if (ad.mInterstitialAd != null) {
            ad.mInterstitialAd.show(activity, adScene);
        }
    }
}
