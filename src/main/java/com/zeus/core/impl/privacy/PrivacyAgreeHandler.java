/*
 * Logs the agreement and reports the "agree_privacy_policy" event. Nothing is stored here; the
 * agreed flag itself is written by PrivacyPolicyManager.
 */
package com.zeus.core.impl.privacy;

import com.zeus.core.impl.event.EventReporter;
import com.zeus.log.api.LogUtils;

/**
 * Records the player's agreement given in the SDK's policy dialog as the "agree_privacy_policy"
 * event (ZeusPrivacyPolicyImpl reports it itself for a custom policy).
 */
public final class PrivacyAgreeHandler {

    private static final String TAG = PrivacyAgreeHandler.class.getName();

    private PrivacyAgreeHandler() {
    }

    public static void onAgree() {
        LogUtils.d(TAG, "[privacy policy agreed] ");
        EventReporter.getInstance().reportEvent("agree_privacy_policy");
    }
}
