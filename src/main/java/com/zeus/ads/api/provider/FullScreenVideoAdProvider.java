/*
 * Creates a new ZeusFullScreenVideoAdImpl on each call, so every caller gets its own ad state and
 * listener.
 */
package com.zeus.ads.api.provider;

import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.impl.fullscreenvideo.ZeusFullScreenVideoAdImpl;

/**
 * Bundled full-screen video implementation, for when the class-name lookup finds none.
 */
public class FullScreenVideoAdProvider {

    public static IZeusFullScreenVideoAd createFullScreenVideoAd() {
        return new ZeusFullScreenVideoAdImpl();
    }
}
