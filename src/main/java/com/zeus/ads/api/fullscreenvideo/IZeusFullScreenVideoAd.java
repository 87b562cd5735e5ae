/*
 * Public full-screen video ad API that the ZeusFullScreenVideoAd facade implements; load takes an
 * activity rather than a load listener.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

public interface IZeusFullScreenVideoAd {

    public void load(Activity activity);

    public boolean isReady();

    public void loadAndShow(Activity activity, String scene);

    public void show(Activity activity, String scene);

    public void setAdListener(IFullScreenVideoAdListener listener);

    public void destroy();
}
