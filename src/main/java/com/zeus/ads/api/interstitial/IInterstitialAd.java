/*
 * Contract for an interstitial ad backend; unlike the full-screen video contract, show also takes
 * a needReward flag.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IInterstitialAd {

    public void load(OnAdLoadListener listener);

    public boolean isReady();

    public void setAdScene(String scene);

    public void show(Activity activity, String scene, boolean needReward);

    public void setAdListener(IInterstitialAdListener listener);

    public void destroy();
}
