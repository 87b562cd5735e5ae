/*
 * Shared interstitial ad facade that passes each call on to one implementation object, chosen in
 * the private constructor. That object is first looked up by its class-name string through
 * ZeusApiImplManager; if the lookup gives null and ZeusPlatform reports isNeedPackage,
 * InterstitialAdProvider builds one. load, loadAndShow, show and destroy each wrap their call in a
 * task handed to ZeusPlatform.runOnMainThread. isReady and setAdListener call the implementation
 * directly.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;
import android.util.Log;

import com.zeus.ads.api.provider.InterstitialAdProvider;
import com.zeus.ads.api.plugin.IAdListener;
import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.api.ZeusPlatform;

public class ZeusInterstitialAd implements IZeusInterstitialAd {

    private final static String TAG = ZeusInterstitialAd.class.getName();

    private static final String I_ZEUS_INTERSTITIAL = "com.zeus.ads.impl.interstitial.ZeusInterstitialAdImpl";

    private static IZeusInterstitialAd sInstance = null;

    /**
     * Package-visible so the interstitial task classes can read it. It stays null when no
     * implementation is found, and then each action does nothing and isReady returns false.
     */
    IZeusInterstitialAd mInterstitialAd;

    public static IZeusInterstitialAd getInstance() {
        if (sInstance == null) {
            synchronized (ZeusInterstitialAd.class) {
                // This second test inside the lock stops a thread that waited on the lock from
                // replacing the instance made by the thread ahead of it.
                if (sInstance == null) {
                    sInstance = new ZeusInterstitialAd();
                }
            }
        }
        return sInstance;
    }

    private ZeusInterstitialAd() {
        mInterstitialAd = (IZeusInterstitialAd) ZeusApiImplManager.getApiImplObject(I_ZEUS_INTERSTITIAL);
        // The provider is only a fallback: it is used only when the name lookup finds nothing and
        // the platform says isNeedPackage.
        if (mInterstitialAd == null && ZeusPlatform.getInstance().isNeedPackage()) {
            mInterstitialAd = InterstitialAdProvider.createInterstitialAd();
        }
        Log.d(TAG, "[ZeusInterstitialAd create] " + mInterstitialAd);
    }

    @Override
    public void destroy() {
        Log.d(TAG, "[ZeusInterstitialAd destroy] ");
        // The task holds this facade, not the implementation, so the null check happens when the
        // task runs.
        ZeusPlatform.getInstance().runOnMainThread(new InterstitialDestroyTask(this));
    }

    @Override
    public boolean isReady() {
        // Short-circuits to false without calling into a missing implementation.
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void load(Activity activity) {
        Log.d(TAG, "[ZeusInterstitialAd load] " + activity);
        ZeusPlatform.getInstance().runOnMainThread(new InterstitialLoadTask(this, activity));
    }

    @Override
    public void loadAndShow(Activity activity, String scene) {
        Log.d(TAG, "[ZeusInterstitialAd loadAndShow] " + scene);
        ZeusPlatform.getInstance().runOnMainThread(new InterstitialLoadAndShowTask(this, activity, scene));
    }

    @Override
    public void setAdListener(IAdListener listener) {
        Log.d(TAG, "[ZeusInterstitialAd setAdListener] " + listener);
        // Unlike the actions, this runs on the caller's thread; with no implementation the
        // listener is discarded.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(listener);
        }
    }

    @Override
    public void show(Activity activity, String scene) {
        Log.d(TAG, "[ZeusInterstitialAd show] " + scene);
        // The activity and scene are captured in the task and passed to the implementation
        // unchanged.
        ZeusPlatform.getInstance().runOnMainThread(new InterstitialShowTask(this, activity, scene));
    }



}
