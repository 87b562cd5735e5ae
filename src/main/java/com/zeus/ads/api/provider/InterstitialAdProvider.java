/*
 * Creates a new ZeusInterstitialAdImpl on each call, so every caller gets its own ad, platform and
 * listener.
 */
package com.zeus.ads.api.provider;

import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.impl.interstitial.ZeusInterstitialAdImpl;

/**
 * Bundled interstitial implementation, for when the class-name lookup finds none.
 */
public class InterstitialAdProvider {

    public static IZeusInterstitialAd createInterstitialAd() {
        return new ZeusInterstitialAdImpl();
    }
}
