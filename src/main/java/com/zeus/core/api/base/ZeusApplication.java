package com.zeus.core.api.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zeus.core.api.proxy.ZeusApplicationProxy;

/**
 * The SDK's Application: set it (or a subclass) as the host's application in the manifest. Each
 * callback is handed to ZeusApplicationProxy.
 */
public class ZeusApplication extends Application {
    public static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
        ZeusApplicationProxy.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZeusApplicationProxy.onCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZeusApplicationProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ZeusApplicationProxy.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ZeusApplicationProxy.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ZeusApplicationProxy.onTrimMemory(level);
    }
}
