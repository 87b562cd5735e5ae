/*
 * Starts services in two steps: init only reads the service list from the assets, and start tells
 * the services already created that the privacy policy is agreed.
 */
package com.zeus.core.impl.service;

import android.app.Application;
import android.content.Context;

import com.zeus.log.api.LogUtils;

/**
 * init reads the service list at attachBaseContext; start tells the services, once consent is
 * known at launch, that the privacy policy is agreed.
 */
public final class ServiceInitializer {
    private static final String TAG = ServiceInitializer.class.getName();

    public static void init(Application application) {
        ServiceRegistry.getInstance().loadConfig(application);
    }

    public static void start(Context context) {
        LogUtils.d(TAG, "[start services] ");
        // No activity is at hand here, so services implementing SpecialPrivatePolicyCallback
        // receive null.
        ServiceRegistry.getInstance().onPrivacyPolicyAgree(null);
    }
}
