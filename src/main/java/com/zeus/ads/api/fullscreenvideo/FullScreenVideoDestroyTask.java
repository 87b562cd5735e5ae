/*
 * Runnable that destroys the wrapped implementation of a ZeusFullScreenVideoAd, and skips the call
 * when there is no implementation.
 */
package com.zeus.ads.api.fullscreenvideo;

class FullScreenVideoDestroyTask implements Runnable {
    final ZeusFullScreenVideoAd ad;

    FullScreenVideoDestroyTask(ZeusFullScreenVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.mFullScreenVideoAd != null) {
            ad.mFullScreenVideoAd.destroy();
        }
    }
}
