/*
 * Four getters return adult and child policy and protocol URLs, and the agree flag is read and
 * written through isAgreePolicy and setAgreePolicy. Detail screens need an Activity, and
 * showPrivacyPolicy reports the user's choice through OnPrivacyPolicyListener.
 */
package com.zeus.policy.api;

import android.app.Activity;

/**
 * Privacy policy API, reached through ZeusApiImplManager ("com.zeus.policy.impl.ZeusPrivacyPolicyImpl").
 */
public interface IZeusPrivacyPolicy {

    String getChildPrivacyPolicyUrl();

    String getChildUserProtocolUrl();

    String getPrivacyPolicyUrl();

    String getUserProtocolUrl();

    boolean isAgreePolicy();

    void setAgreePolicy(boolean isAgree);

    void setIsCustomPolicy(boolean isCustom);

    void showChildPrivacyPolicyDetail(Activity activity);

    void showChildUserProtocolDetail(Activity activity);

    void showPrivacyPolicy(Activity activity, OnPrivacyPolicyListener policyListener);

    void showPrivacyPolicyDetail(Activity activity);

    void showPrivacyPolicyEvent();

    void showUserProtocolDetail(Activity activity);
}
