/*
 * Deferred loadAndShow into a ViewGroup container. It holds the activity, container and scene
 * until ZeusNativeAd's main-thread runner invokes run, which forwards them to the delegate if one
 * exists.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;

class LoadAndShowTask implements Runnable {

    final ZeusNativeAd nativeAd;
    final Activity activity;
    final ViewGroup group;
    final String scene;

    LoadAndShowTask(ZeusNativeAd nativeAd, Activity activity, ViewGroup group, String scene) {
        this.nativeAd = nativeAd;
        this.activity = activity;
        this.group = group;
        this.scene = scene;
    }

    @Override
    public void run() {
        if (nativeAd.mNativeAd != null) {
            nativeAd.mNativeAd.loadAndShow(activity, group, scene);
        }
    }
}
