/*
 * Lifecycle callbacks: show, close and click name the network and position id, and an error gives
 * a code and message.
 */
package com.zeus.ads.api.plugin;

public interface IAdListener {

    void onAdLoaded();

    void onAdShow(AdPlatform adPlatform, String posId);

    void onAdClose(AdPlatform adPlatform, String posId);

    void onAdError(int code, String msg);

    void onAdClick(AdPlatform adPlatform, String posId);

}
