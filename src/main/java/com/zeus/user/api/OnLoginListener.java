/*
 * Shared by every login path in IZeusUser, including guest, phone and bind-account.
 */
package com.zeus.user.api;

import com.zeus.user.api.entity.UserInfo;

/**
 * Receives the logged-in user, or a failure code with a message.
 */
public interface OnLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);
}
