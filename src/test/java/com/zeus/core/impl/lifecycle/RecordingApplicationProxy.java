/*
 * Proxy that appends each lifecycle callback to one static list, CALLS, which tests compare
 * against an expected order. Each entry takes its prefix from getClass(), so any subclass records
 * under its own simple name.
 */
package com.zeus.core.impl.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zeus.core.api.base.IZeusApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Test proxy named in the manifest's ZEUS_APPLICATION_PROXY_NAME: records each callback it gets,
 * as "SimpleClassName:callback", for the Application that attached it last.
 */
public class RecordingApplicationProxy implements IZeusApplication {
    public static final List<String> CALLS = new ArrayList<>();
    /**
     * Static and shared by all instances. Attaching from a different Application clears CALLS,
     * while further attaches by the same one append to it.
     */
    private static Application sApplication;

    private void record(String call) {
        // For example, a callback "create" on an instance whose simple class name is
        // RecordingApplicationProxy records "RecordingApplicationProxy:create".
        CALLS.add(getClass().getSimpleName() + ":" + call);
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
        if (application != sApplication) {
            sApplication = application;
            CALLS.clear();
        }
        record("attachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        record("configurationChanged");
    }

    @Override
    public void onProxyCreate(Application application) {
        record("create");
    }

    @Override
    public void onProxyLowMemory() {
        record("lowMemory");
    }

    @Override
    public void onProxyTerminate() {
        record("terminate");
    }

    @Override
    public void onProxyTrimMemory(int level) {
        // The level is appended with no separator, so level 20 records "trimMemory20".
        record("trimMemory" + level);
    }
}
