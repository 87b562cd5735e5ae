/*
 * Singleton facade for native ads that forwards each call to a delegate IZeusNativeAd chosen once
 * in the private constructor. The delegate comes from ZeusApiImplManager by class name, or
 * otherwise from NativeAdFactory when the platform requires packaging, and it may stay null. Load,
 * both shows, both loadAndShows, hide and destroy wrap their arguments in a small Runnable task
 * and pass it to ZeusPlatform.runOnMainThread, so they return before the delegate acts. isReady
 * and setAdListener reach the delegate directly on the caller's thread.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.zeus.ads.api.factory.NativeAdFactory;
import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.api.ZeusPlatform;

public class ZeusNativeAd implements IZeusNativeAd {

    private static final String TAG = ZeusNativeAd.class.getName();

    private static final String I_ZEUS_NATIVE = "com.zeus.ads.impl.nativead.ZeusNativeAdImpl";
    /**
     * Created lazily in getInstance and typed as the interface, so callers see only IZeusNativeAd.
     */
    private static IZeusNativeAd sInstance;

    /**
     * Package-private so the task classes can read it. It is null when neither lookup produced an
     * implementation, which the tasks, isReady and setAdListener each check.
     */
    IZeusNativeAd mNativeAd;

    private ZeusNativeAd() {
        mNativeAd = (IZeusNativeAd) ZeusApiImplManager
                .getApiImplObject(I_ZEUS_NATIVE);
        // No registered implementation: use the bundled one when packaging is required
        if (mNativeAd == null) {
            if (ZeusPlatform.getInstance().isNeedPackage()) {
                this.mNativeAd = NativeAdFactory.createNativeAd();
            }
        }
        Log.d(TAG, "[ZeusNativeAd create] " + mNativeAd);
    }

    /**
     * Double-checked locking: the first unsynchronized test skips the lock once the instance
     * exists, and the second test stops two threads that both saw null from building two
     * instances.
     */
    public static IZeusNativeAd getInstance() {
        if (sInstance == null) {
            synchronized (ZeusNativeAd.class) {
                if (sInstance == null) {
                    sInstance = new ZeusNativeAd();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void load(final Activity activity) {
        Log.d(TAG, "[ZeusNativeAd load] " + activity);
        ZeusPlatform.getInstance().runOnMainThread(new LoadTask(this, activity));
    }

    @Override
    public void show(final Activity activity, final ViewGroup adContainer, final String scene) {
        Log.d(TAG, "[ZeusNativeAd show] scene=" + scene);
        ZeusPlatform.getInstance().runOnMainThread(new ShowTask(this, activity, adContainer, scene));
    }

    @Override
    public void show(final Activity activity, final String scene,final int x,final int y,final int width,final int height) {
        Log.d(TAG, "[ZeusNativeAd show] scene=" + scene+",x="+x+",y="+y+",width="+width+",height="+height);
        ZeusPlatform.getInstance().runOnMainThread(new ShowRectTask(this, activity, scene,x,y,width,height));
    }

    @Override
    public void loadAndShow(final Activity activity, final ViewGroup adContainer, final String scene) {
        Log.d(TAG, "[ZeusNativeAd loadAndShow] scene=" + scene);
        ZeusPlatform.getInstance().runOnMainThread(new LoadAndShowTask(this, activity, adContainer, scene));
    }

    @Override
    public void loadAndShow(final Activity activity,final String scene,final int x,final int y,final int width,final int height) {
        Log.d(TAG, "[ZeusNativeAd loadAndShow] scene=" + scene+",x="+x+",y="+y+",width="+width+",height="+height);
        ZeusPlatform.getInstance().runOnMainThread(new LoadAndShowRectTask(this, activity, scene,x,y,width,height));
    }

    @Override
    public void hide() {
        Log.d(TAG, "[ZeusNativeAd hide] ");
        ZeusPlatform.getInstance().runOnMainThread(new HideTask(this));
    }

    @Override
    public void destroy() {
        Log.d(TAG, "[ZeusNativeAd destroy] ");
        ZeusPlatform.getInstance().runOnMainThread(new DestroyTask(this));
    }

    @Override
    public boolean isReady() {
        // Returns false instead of throwing when no delegate exists; this query is answered
        // immediately rather than posted to the main thread.
        return mNativeAd != null && mNativeAd.isReady();
    }

    @Override
    public void setAdListener(INativeAdListener adListener) {
        Log.d(TAG, "[ZeusNativeAd setAdListener] " + adListener);
        // A listener set while the delegate is null is dropped, and nothing keeps it for later.
        if (mNativeAd != null) {
            mNativeAd.setAdListener(adListener);
        }
    }
}
