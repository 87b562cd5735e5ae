/*
 * Single-method callback, registered through the API and stored by RealNameState.
 */
package com.zeus.realname.api;

public interface OnRealNameCertificationRewardListener {

    void OnRealNameCertificationReward();
}
