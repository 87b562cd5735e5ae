/*
 * Delivers the retrieved oaid string to the caller when the lookup finishes.
 */
package com.zeus.core.impl.base;

public interface OnGetOaidCallback {

    void onGetOaidFinish(String oaid);
}
