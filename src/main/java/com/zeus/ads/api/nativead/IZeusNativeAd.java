/*
 * Public native-ad API that ZeusNativeAd implements and also uses as the type of its delegate. An
 * ad is placed either into a ViewGroup or at an x, y, width, height rectangle.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;

public interface IZeusNativeAd {

    void load(Activity activity);

    void show(Activity activity, ViewGroup adContainer, String scene);

    void show(Activity activity, String scene,int x,int y,int width,int height);

    void loadAndShow(Activity activity, ViewGroup adContainer, String scene);

    void loadAndShow(Activity activity, String scene,int x,int y,int width,int height);

    void hide();

    void destroy();

    boolean isReady();

    void setAdListener(INativeAdListener adListener);
}
