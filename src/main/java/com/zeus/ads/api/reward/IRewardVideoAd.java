package com.zeus.ads.api.reward;

/**
 * Reward video ad of one network, as returned by IAdPlugin.getRewardVideoAd.
 */
public interface IRewardVideoAd {
}
