/*
 * Result callback: a negative failure code, or the certified age on success.
 */
package com.zeus.realname.api;

public interface OnRealNameCertificationListener {

    void onCertificationFailed(int code);

    void onCertificationSuccess(int age);
}
