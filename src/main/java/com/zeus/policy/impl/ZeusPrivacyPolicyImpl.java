/*
 * Implements the privacy-policy API by handing agreement state and the policy dialogs to
 * PrivacyPolicyManager and the URL lookups to GameConfig. Agreement can be recorded in two ways:
 * by calling setAgreePolicy, or through the accept callback of showPrivacyPolicy. Both ways call
 * PrivacyPolicyManager.onAgreePolicy only when custom-policy mode is on. showPrivacyPolicy shows
 * nothing unless setIsCustomPolicy(true) has been called first. Events are reported through
 * EventReporter under fixed names.
 */
package com.zeus.policy.impl;

import android.app.Activity;

import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.IZeusPrivacyPolicy;
import com.zeus.policy.api.OnPrivacyPolicyListener;

/**
 * Thin bridge to PrivacyPolicyManager and GameConfig. The child URL getters return the same
 * URLs as the general ones.
 */
public class ZeusPrivacyPolicyImpl implements IZeusPrivacyPolicy {

    private static final String TAG = ZeusPrivacyPolicyImpl.class.getName();

    @Override
    public String getChildPrivacyPolicyUrl() {
        return GameConfig.getPrivacyPolicyUrl();
    }

    @Override
    public String getChildUserProtocolUrl() {
        return GameConfig.getUserProtocolUrl();
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return GameConfig.getPrivacyPolicyUrl();
    }

    @Override
    public String getUserProtocolUrl() {
        return GameConfig.getUserProtocolUrl();
    }

    @Override
    public boolean isAgreePolicy() {
        return PrivacyPolicyManager.isAgreePolicy();
    }

    @Override
    public void setAgreePolicy(boolean isAgree) {
        PrivacyPolicyManager.setAgreePolicy(isAgree);
        // Storing false, or storing any value while custom mode is off, only records the state.
        // The agree hook and the "agree_privacy_policy" event fire only for an agreement made in
        // custom mode.
        if (PrivacyPolicyManager.isCustomPolicy() && isAgree) {
            PrivacyPolicyManager.onAgreePolicy();
            EventReporter.getInstance().reportEvent("agree_privacy_policy");
        }
    }

    @Override
    public void setIsCustomPolicy(boolean isCustom) {
        PrivacyPolicyManager.setIsCustomPolicy(isCustom);
    }

    @Override
    public void showChildPrivacyPolicyDetail(Activity activity) {
        PrivacyPolicyManager.showChildPrivacyPolicyDetail(activity);
    }

    @Override
    public void showChildUserProtocolDetail(Activity activity) {
        PrivacyPolicyManager.showChildUserProtocolDetail(activity);
    }

    @Override
    public void showPrivacyPolicy(Activity activity, final OnPrivacyPolicyListener policyListener) {
        // Outside custom mode the method returns without showing anything, and policyListener is
        // never called.
        if (PrivacyPolicyManager.isCustomPolicy()) {
            LogUtils.d(TAG, "[showCustomPrivacyPolicy] " + activity);
            PrivacyPolicyManager.showCustomPrivacyPolicy(activity, new OnPrivacyPolicyListener() {
                @Override
                public void onAccept() {
                    LogUtils.d(TAG, "[showCustomPrivacyPolicy onAccept] ");
                    // A null listener is allowed, and agreement is still handled below.
                    if (policyListener != null) {
                        policyListener.onAccept();
                    }
                    // The caller's onAccept runs before the manager's agree hook. This path does
                    // not itself call setAgreePolicy or report the agree event.
                    PrivacyPolicyManager.onAgreePolicy();
                }

                @Override
                public void onRefuse() {
                    // Refusal is only passed on to the caller, and no agreement state is changed
                    // here.
                    LogUtils.d(TAG, "[showCustomPrivacyPolicy onRefuse] ");
                    if (policyListener != null) {
                        policyListener.onRefuse();
                    }
                }
            });
        }
    }

    @Override
    public void showPrivacyPolicyDetail(Activity activity) {
        PrivacyPolicyManager.showPrivacyPolicyDetail(activity);
    }

    @Override
    public void showPrivacyPolicyEvent() {
        // Only reports the event. The dialog itself is shown by showPrivacyPolicy.
        EventReporter.getInstance().reportEvent("show_privacy_policy");
    }

    @Override
    public void showUserProtocolDetail(Activity activity) {
        PrivacyPolicyManager.showUserProtocolDetail(activity);
    }
}
