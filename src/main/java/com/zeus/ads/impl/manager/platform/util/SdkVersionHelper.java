/*
 * Looks up the SDK version string for an ad network. A platform with a loaded plugin gets the
 * holder's shared KEY_VERSION parameter; anything else gets an empty string.
 */
package com.zeus.ads.impl.manager.platform.util;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.manager.AdsContextHolder;

/**
 * SDK version of an ad network, as given to its plugin (IAdPlugin.Param.KEY_VERSION).
 */
public class SdkVersionHelper {

    /**
     * "" for a null platform or one with no loaded plugin or no version set.
     */
    public static String getSdkVersion(AdPlatform adPlatform) {
        if (adPlatform == null || AdsContextHolder.getInstance().getAdPlugin(adPlatform) == null) {
            return "";
        }
        // The key is not per-platform, so every platform with a loaded plugin returns the same
        // value.
        String version = AdsContextHolder.getInstance().getParam(IAdPlugin.Param.KEY_VERSION);
        return version == null ? "" : version;
    }
}
