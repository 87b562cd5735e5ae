/*
 * Public interstitial ad API that ZeusInterstitialAd implements; setAdListener accepts any
 * IAdListener, not an interstitial-specific one.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

import com.zeus.ads.api.plugin.IAdListener;

public interface IZeusInterstitialAd {

    public void load(Activity activity);

    public boolean isReady();

    public void loadAndShow(Activity activity, String scene);

    public void show(Activity activity, String scene);

    public void setAdListener(IAdListener listener);

    public void destroy();

}
