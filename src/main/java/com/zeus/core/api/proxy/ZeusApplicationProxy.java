/*
 * Forwards an Application's lifecycle callbacks, through static methods, to an IZeusApplication
 * delegate that is resolved once in attachBaseContext. That call must come first: it initialises
 * logging and the implementation manager, then looks up the delegate, and every later callback
 * does nothing while the delegate is null. onCreate builds the main-thread Handler that both
 * runOnMainThread overloads post to.
 */
package com.zeus.core.api.proxy;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.api.base.IZeusApplication;
import com.zeus.log.api.LogUtils;

public class ZeusApplicationProxy {
    /**
     * Implementation class name handed to ZeusApiImplManager to obtain the delegate.
     */
    private static final String I_ZEUS_APPLICATION = "com.zeus.core.impl.ZeusApplicationImpl";
    private static final String TAG = ZeusApplicationProxy.class.getName();
    private static Handler sMainThreadHandler;
    private static IZeusApplication sZeusApplication;

    public static void attachBaseContext(Application application, Context context) {
        Log.d(TAG, "[Application attachBaseContext] " + application + ",base:" + context);
        LogUtils.init();
        // The manager is initialised with the application first, so the lookup below runs against
        // an initialised manager.
        ZeusApiImplManager.init(application);
        // A null result leaves the proxy inert: the guard here and in every other callback skips
        // forwarding.
        sZeusApplication = (IZeusApplication) ZeusApiImplManager.getApiImplObject(I_ZEUS_APPLICATION);
        if (sZeusApplication != null) {
            sZeusApplication.onProxyAttachBaseContext(application, context);
        }
    }

    public static void onConfigurationChanged(Configuration configuration) {
        Log.d(TAG, "[Application onConfigurationChanged] " + configuration);
        if (sZeusApplication != null) {
            sZeusApplication.onProxyConfigurationChanged(configuration);
        }
    }

    public static void onCreate(Application application) {
        Log.d(TAG, "[Application onCreate] " + application);
        // The Handler is bound to the main looper whatever thread calls this, so posted runnables
        // always run on the main thread.
        sMainThreadHandler = new Handler(Looper.getMainLooper());
        if (sZeusApplication != null) {
            sZeusApplication.onProxyCreate(application);
        }
    }

    public static void onLowMemory() {
        Log.d(TAG, "[Application onLowMemory] ");
        if (sZeusApplication != null) {
            sZeusApplication.onProxyLowMemory();
        }
    }

    public static void onTerminate() {
        Log.d(TAG, "[Application onTerminate] ");
        if (sZeusApplication != null) {
            sZeusApplication.onProxyTerminate();
        }
    }

    public static void onTrimMemory(int level) {
        Log.d(TAG, "[Application onTrimMemory] " + level);
        if (sZeusApplication != null) {
            sZeusApplication.onProxyTrimMemory(level);
        }
    }

    /**
     * Runnables are queued, not run inline, even when the caller is already on the main thread;
     * before onCreate the handler is null and the runnable is discarded.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (sMainThreadHandler != null) {
            sMainThreadHandler.post(runnable);
        }
    }

    /**
     * delay is in milliseconds. Before onCreate, the runnable is dropped the same way.
     */
    public static void runOnMainThread(Runnable runnable, long delay) {
        if (sMainThreadHandler != null) {
            sMainThreadHandler.postDelayed(runnable, delay);
        }
    }
}
