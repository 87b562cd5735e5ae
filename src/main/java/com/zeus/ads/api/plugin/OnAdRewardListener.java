/*
 * Single callback for granting a reward, which receives a channel id string.
 */
package com.zeus.ads.api.plugin;

public interface OnAdRewardListener {

    void onAdReward(String channelId);

}
