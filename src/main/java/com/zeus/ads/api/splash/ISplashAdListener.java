package com.zeus.ads.api.splash;

import com.zeus.ads.api.plugin.IAdListener;

/**
 * Splash callbacks: the shared ad listener events.
 */
public interface ISplashAdListener extends IAdListener {
}
