/*
 * Deferred hide call that ZeusNativeAd passes to runOnMainThread; when run, it forwards hide to
 * the delegate only if one was created.
 */
package com.zeus.ads.api.nativead;

class HideTask implements Runnable {

    final ZeusNativeAd nativeAd;

    HideTask(ZeusNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        if (nativeAd.mNativeAd != null) {
            nativeAd.mNativeAd.hide();
        }
    }
}
