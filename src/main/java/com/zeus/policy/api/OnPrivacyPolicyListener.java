/*
 * Passed to IZeusPrivacyPolicy.showPrivacyPolicy together with an Activity.
 */
package com.zeus.policy.api;

/**
 * Result of the privacy policy dialog: the user accepted or refused it.
 */
public interface OnPrivacyPolicyListener {

    void onAccept();

    void onRefuse();
}
