/*
 * Result of a load: success, or failure with a code and message.
 */
package com.zeus.ads.api.plugin;

public interface OnAdLoadListener {

    void onAdLoaded();

    void onAdError(int code, String msg);

}
