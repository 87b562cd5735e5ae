/*
 * Generic async result: onSuccess with a value, or onFailed with a code and message.
 */
package com.zeus.core.impl.base.net;

public interface Callback<T> {

    void onSuccess(T t);

    void onFailed(int code, String message);
}
