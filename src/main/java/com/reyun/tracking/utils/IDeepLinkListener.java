/*
 * Callback that receives a success flag and a URL once completion is reported.
 */
package com.reyun.tracking.utils;

public interface IDeepLinkListener {
    void onComplete(boolean success, String url);
}
