/*
 * Passed to IZeusUser.getSMSVerifyCode along with the phone number.
 */
package com.zeus.user.api;

/**
 * Receives the outcome of a verify code request: sent, or a failure code with a message.
 */
public interface OnSMSVerifyCodeListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
