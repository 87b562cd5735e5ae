/*
 * Callback for a gold query: returns GoldInfo or a failure.
 */
package com.zeus.user.api.activities;

import com.zeus.user.api.activities.entity.GoldInfo;

public interface OnQueryGoldListener {

    void onSuccess(GoldInfo goldInfo);

    void onFailed(int code, String msg);
}
