/*
 * Holds the arguments of a rectangle loadAndShow so ZeusNativeAd can run the call later on the
 * main thread. The delegate field is read only when run executes, and the call is dropped if that
 * field is null.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;

class LoadAndShowRectTask implements Runnable {

    final ZeusNativeAd nativeAd;
    final Activity activity;
    final String scene;
    final int x;
    final int y;
    final int width;
    final int height;

    LoadAndShowRectTask(ZeusNativeAd nativeAd, Activity activity, String scene,int x,int y,int width,int height) {
        this.nativeAd = nativeAd;
        this.activity = activity;
        this.scene = scene;
        this.x=x;
        this.y=y;
        this.width=width;
        this.height=height;
    }

    @Override
    public void run() {
        if (nativeAd.mNativeAd != null) {
            nativeAd.mNativeAd.loadAndShow(activity, scene,x,y,width,height);
        }
    }
}
