/*
 * Deferred load call; run passes the stored activity to the delegate's load and does nothing when
 * ZeusNativeAd has no delegate.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;

class LoadTask implements Runnable {

    final ZeusNativeAd nativeAd;
    final Activity activity;

    LoadTask(ZeusNativeAd nativeAd, Activity activity) {
        this.nativeAd = nativeAd;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (nativeAd.mNativeAd != null) {
            nativeAd.mNativeAd.load(activity);
        }
    }
}
