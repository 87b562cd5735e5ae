/*
 * Ad listener that adds callbacks for a granted reward and a failed reward.
 */
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.IAdListener;

public interface IInterstitialAdListener extends IAdListener {

    public void onAdReward();

    public void onAdRewardFailed();
}
