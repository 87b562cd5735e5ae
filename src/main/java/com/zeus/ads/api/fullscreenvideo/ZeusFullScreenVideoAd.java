/*
 * Shared full-screen video ad facade that passes each call on to an implementation object chosen
 * once, in the private constructor. That object is looked up by its class-name string through
 * ZeusApiImplManager; if the lookup gives null and ZeusPlatform reports isNeedPackage,
 * FullScreenVideoAdProvider supplies one instead. load, loadAndShow, show and destroy wrap their
 * call in a small task and hand it to ZeusPlatform.runOnMainThread. isReady and setAdListener call
 * the implementation directly on the caller's thread.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;
import android.util.Log;

import com.zeus.ads.api.provider.FullScreenVideoAdProvider;
import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.api.ZeusPlatform;

public class ZeusFullScreenVideoAd implements IZeusFullScreenVideoAd {

    private final static String TAG = ZeusFullScreenVideoAd.class.getName();

    private static final String I_ZEUS_FULL_SCREEN_VIDEO = "com.zeus.ads.impl.fullscreenvideo.ZeusFullScreenVideoAdImpl";

    /**
     * Built lazily by getInstance and then shared by every caller.
     */
    private static IZeusFullScreenVideoAd sInstance = null;

    public static IZeusFullScreenVideoAd getInstance() {
        if (sInstance == null) {
            synchronized (ZeusFullScreenVideoAd.class) {
                // This second test inside the lock stops a thread that waited on the lock from
                // replacing the instance made by the thread ahead of it.
                if (sInstance == null) {
                    sInstance = new ZeusFullScreenVideoAd();
                }
            }
        }
        return sInstance;
    }

    /**
     * Package-visible so the task classes can read it. It stays null when neither lookup yields an
     * implementation, and then each action does nothing and isReady returns false.
     */
    IZeusFullScreenVideoAd mFullScreenVideoAd;

    private ZeusFullScreenVideoAd() {
        mFullScreenVideoAd = (IZeusFullScreenVideoAd) ZeusApiImplManager.getApiImplObject(I_ZEUS_FULL_SCREEN_VIDEO);
        // The provider is only a fallback: it is used only when the name lookup finds nothing and
        // the platform says isNeedPackage.
        if (mFullScreenVideoAd == null && ZeusPlatform.getInstance().isNeedPackage()) {
            mFullScreenVideoAd = FullScreenVideoAdProvider.createFullScreenVideoAd();
        }
        Log.d(TAG, "[ZeusFullScreenVideoAd create] " + mFullScreenVideoAd);
    }

    @Override
    public void destroy() {
        Log.d(TAG, "[ZeusFullScreenVideoAd destroy] ");
        // The task holds this facade, not the implementation, so the null check happens when the
        // task runs.
        ZeusPlatform.getInstance().runOnMainThread(new FullScreenVideoDestroyTask(this));

    }

    @Override
    public boolean isReady() {
        // Short-circuits to false without calling into a missing implementation.
        return mFullScreenVideoAd != null && mFullScreenVideoAd.isReady();
    }

    @Override
    public void load(Activity activity) {
        Log.d(TAG, "[ZeusFullScreenVideoAd load] " + activity);
        // The load request goes through the same runOnMainThread path as show and destroy, each
        // wrapped in its own task.
        ZeusPlatform.getInstance().runOnMainThread(new FullScreenVideoLoadTask(this, activity));
    }

    @Override
    public void loadAndShow(Activity activity, String scene) {
        Log.d(TAG, "[ZeusFullScreenVideoAd loadAndShow] " + scene);
        ZeusPlatform.getInstance().runOnMainThread(new FullScreenVideoLoadAndShowTask(this, activity, scene));
    }

    @Override
    public void setAdListener(IFullScreenVideoAdListener listener) {
        Log.d(TAG, "[ZeusFullScreenVideoAd setAdListener] " + listener);
        // Unlike the actions, this runs on the caller's thread; with no implementation the
        // listener is discarded.
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd.setAdListener(listener);
        }
    }


    @Override
    public void show(Activity activity, String scene) {
        Log.d(TAG, "[ZeusFullScreenVideoAd show] " + scene);
        // The activity and scene are captured in the task and passed to the implementation
        // unchanged.
        ZeusPlatform.getInstance().runOnMainThread(new FullScreenVideoShowTask(this, activity, scene));
    }
}
