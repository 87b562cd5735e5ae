/*
 * Receives the proxied Application callbacks, logs each one with its argument, and hands it to the
 * matching static method of ZeusApplicationManager. attachBaseContext is logged at info level and
 * the rest at debug level. Nothing else is done, so the order and timing of calls are those of the
 * hosting Application.
 */
package com.zeus.core.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zeus.core.api.base.IZeusApplication;
import com.zeus.core.impl.lifecycle.ZeusApplicationManager;
import com.zeus.log.api.LogUtils;

public class ZeusApplicationImpl implements IZeusApplication {
    private static final String TAG = ZeusApplicationImpl.class.getName();

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
        LogUtils.i(TAG, "[Application attachBaseContext] " + application + ",base:" + base);

        // Both the proxied Application and the base context are passed on, since the manager gets
        // them before onProxyCreate is called.
        ZeusApplicationManager.attachBaseContext(application, base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "[Application onConfigurationChanged] " + newConfig);

        ZeusApplicationManager.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyCreate(Application application) {
        LogUtils.d(TAG, "[Application onCreate] " + application);

        ZeusApplicationManager.onCreate(application);
    }

    @Override
    public void onProxyLowMemory() {
        LogUtils.d(TAG, "[Application onLowMemory] ");

        ZeusApplicationManager.dispatchLowMemory();
    }

    @Override
    public void onProxyTerminate() {
        LogUtils.d(TAG, "[Application onTerminate] ");

        ZeusApplicationManager.dispatchTerminate();
    }

    @Override
    public void onProxyTrimMemory(int level) {
        LogUtils.d(TAG, "[Application onTrimMemory] " + level);

        // The level is the standard Android trim-memory level and is passed through unchanged.
        ZeusApplicationManager.dispatchTrimMemory(level);
    }

}
