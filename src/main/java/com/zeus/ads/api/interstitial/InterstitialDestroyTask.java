/*
 * Runnable that destroys the wrapped implementation of a ZeusInterstitialAd, and skips the call
 * when there is no implementation.
 */
package com.zeus.ads.api.interstitial;

class InterstitialDestroyTask implements Runnable {
    final ZeusInterstitialAd ad;

    InterstitialDestroyTask(ZeusInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.mInterstitialAd != null) {
            ad.mInterstitialAd.destroy();
        }
    }
}
