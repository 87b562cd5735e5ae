/*
 * Callback for a gold grant: one success or failure signal.
 */
package com.zeus.user.api.activities;

public interface OnGiveGoldListener {

    void onSuccess();

    void onFailed(int code, String msg);
}
