package com.zeus.core.impl.privacy;

import android.content.Context;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.api.ApiInitializer;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.log.api.LogUtils;

/**
 * On agreement in this run, starts in the main process what Application.onCreate starts there
 * only when consent already existed (event reporting, API setup;
 * services are told by ServiceRegistry).
 */
public final class PrivacyAgreeHandler {

    private static final String TAG = PrivacyAgreeHandler.class.getName();

    private PrivacyAgreeHandler() {
    }

    public static void onAgree() {
        Context context = ZeusApplication.sContext;
        LogUtils.d(TAG, "[privacy policy agreed] ");
        if (AppUtils.isMainProcess(context)) {
            EventReporter.getInstance().start();
            ApiInitializer.init();
        }
    }
}
