/*
 * Hook for setting up and releasing a channel's third-party SDKs. In this form both methods only
 * log, and init also logs the debug flag it was given.
 */
package com.zeus.core.impl.thirdparty;

import android.app.Application;

import com.zeus.log.api.LogUtils;

/**
 * 第三方: third-party SDKs of a channel package; none in the plain SDK.
 */
public final class ThirdPartyInitializer {
    private static final String TAG = ThirdPartyInitializer.class.getName();

    public static void init(Application application, boolean debugMode) {
        LogUtils.d(TAG, "[third party init] debug=" + debugMode);
    }

    public static void release() {
        LogUtils.d(TAG, "[third party release] ");
    }
}
