/*
 * Implemented by each network plugin; ZeusSplashAd sets the listener before show and calls destroy
 * before asking for a new one.
 */
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Splash ad of one network, as returned by IAdPlugin.getSplashAd. show loads and shows it in the
 * container.
 */
public interface ISplashAd {

    void setAdListener(ISplashAdListener listener);

    void show(Activity activity, ViewGroup container, String scene);

    void destroy();
}
