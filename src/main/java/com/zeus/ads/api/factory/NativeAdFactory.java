/*
 * Builds a new ZeusNativeAdImpl on every call, with no caching, so each caller owns the instance
 * it gets.
 */
package com.zeus.ads.api.factory;

import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.impl.nativead.ZeusNativeAdImpl;

/**
 * Bundled native ad implementation, for when the class-name lookup finds none.
 */
public class NativeAdFactory {

    public static IZeusNativeAd createNativeAd() {
        return new ZeusNativeAdImpl();
    }
}
