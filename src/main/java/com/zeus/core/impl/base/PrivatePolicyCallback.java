/*
 * Callback interface with one no-argument method, called on privacy-policy agreement.
 */
package com.zeus.core.impl.base;

public interface PrivatePolicyCallback {

    /*已同意政策后*/
    void onPrivacyPolicyAgree();
}
