/*
 * Variant of the agreement callback that also receives an Activity.
 */
package com.zeus.core.impl.base;

import android.app.Activity;

public interface SpecialPrivatePolicyCallback {

    /*已同意政策后*/
    void onPrivacyPolicyAgree(Activity activity);
}
