/*
 * Runnable that asks the wrapped implementation of a ZeusInterstitialAd to load and then show an
 * ad for one activity and scene.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

class InterstitialLoadAndShowTask implements Runnable {
    final ZeusInterstitialAd ad;
    final Activity activity;
    final String adScene;

    InterstitialLoadAndShowTask(ZeusInterstitialAd ad, Activity activity, String adScene) {
        this.ad = ad;
        this.activity = activity;
        this.adScene = adScene;
    }

    @Override
    public void run() {
        // The field is read when the task runs, so a null implementation turns the task into a
        // no-op.
        if (ad.mInterstitialAd != null) {
            ad.mInterstitialAd.loadAndShow(activity, adScene);
        }
    }
}
