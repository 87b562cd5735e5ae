/*
 * Contract for a full-screen video ad backend: it loads with a load listener, reports readiness,
 * takes a scene, shows, takes an ad listener and destroys.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IFullScreenVideoAd {

    public void load(OnAdLoadListener listener);

    public boolean isReady();

    public void setAdScene(String scene);

    public void show(Activity activity, String scene);

    public void setAdListener(IFullScreenVideoAdListener listener);

    public void destroy();

}
