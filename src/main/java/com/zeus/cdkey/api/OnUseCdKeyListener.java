/*
 * Callback pair: onSuccess carries the reward string, and onFailed carries an int code with a
 * message.
 */
package com.zeus.cdkey.api;

/**
 * Receives the CD key's reward, or a failure code with a message.
 */
public interface OnUseCdKeyListener {
    void onSuccess(String reward);

    void onFailed(int code, String msg);
}
