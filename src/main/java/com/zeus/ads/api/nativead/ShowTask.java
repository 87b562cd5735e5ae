/*
 * Deferred show into a container. The stored activity, ViewGroup and scene are passed to the
 * delegate's show when the main-thread runner calls run, unless no delegate exists.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;

class ShowTask implements Runnable {

    final ZeusNativeAd nativeAd;
    final Activity activity;
    final ViewGroup group;
    final String scene;

    ShowTask(ZeusNativeAd nativeAd, Activity activity, ViewGroup group, String scene) {
        this.nativeAd = nativeAd;
        this.activity = activity;
        this.group = group;
        this.scene = scene;
    }

    @Override
    public void run() {
        if (nativeAd.mNativeAd != null) {
            nativeAd.mNativeAd.show(activity, group, scene);
        }
    }
}
