/*
 * Application-level callbacks named onProxy..., each taking what the matching Application method
 * receives; the attachBaseContext and create forms also get the Application itself.
 */
package com.zeus.core.api.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application callbacks handed on by ZeusApplicationProxy and ZeusApplicationManager.
 */
public interface IZeusApplication {

    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate(Application application);

    void onProxyLowMemory();

    void onProxyTerminate();

    void onProxyTrimMemory(int level);
}
