/*
 * Single-method callback the caller implements to learn that authentication succeeded.
 */
package com.zeus.core.impl.base;

public interface AuthCallback {

    /*auth完成后*/
    void onAuthSuccess();
}
