/*
 * Deferred destroy call that forwards destroy to the owning ZeusNativeAd's delegate, skipping it
 * when no delegate exists.
 */
package com.zeus.ads.api.nativead;

class DestroyTask implements Runnable {

    final ZeusNativeAd nativeAd;

    DestroyTask(ZeusNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        if (nativeAd.mNativeAd != null) {
            nativeAd.mNativeAd.destroy();
        }
    }
}
