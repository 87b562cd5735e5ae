/*
 * Contract for one plugin-level native ad: load reports its result through an OnAdLoadListener,
 * and show places the ad into a container for a scene.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface INativeAd {

    void setAdScene(String scene);

    void load(OnAdLoadListener loadListener);

    void show(Activity activity, ViewGroup adContainer, String scene);

    void hide();

    void destroy();

    boolean isReady();

    void setAdListener(INativeAdListener adListener);
}
