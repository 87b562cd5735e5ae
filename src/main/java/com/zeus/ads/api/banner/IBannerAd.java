package com.zeus.ads.api.banner;

/**
 * Banner ad of one network, as returned by IAdPlugin.getBannerAd.
 */
public interface IBannerAd {
}
