/*
 * Redeems a CD key, optionally against a given url, or opens a CD key screen; results arrive
 * through OnUseCdKeyListener.
 */
package com.zeus.cdkey.api;

import android.app.Activity;

/**
 * 兑换码接口.
 */
public interface IZeusCdkey {
    void useCdKey(String cdKey, OnUseCdKeyListener listener);

    void useCdKey(String cdKey, String url, OnUseCdKeyListener listener);

    void showCdKeyCenter(Activity activity, OnUseCdKeyListener listener);
}
