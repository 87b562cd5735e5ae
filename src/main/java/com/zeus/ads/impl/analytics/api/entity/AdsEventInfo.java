/*
 * A plain, mutable data holder that describes one ad analytics event: its name and scene, the ad
 * type and platform, the placement and source ids, a message, a reward flag, and the currency,
 * eCPM and revenue. Its fields are public and have no validation, so callers fill them directly.
 */
package com.zeus.ads.impl.analytics.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

public class AdsEventInfo {
    public String eventName;
    public String scene;
    public AdType adType;
    public AdPlatform adPlat;
    public String adPosId;
    public String adSourcePlat;
    public String adSourcePosId;
    public String adExtraPosId;
    public String adShowId;
    public String adSdkVersion;
    public String msg;
    public boolean isReward;
    public String currency;
    public float ecpm;
    public float revenue;
    /**
     * This field is an int rather than a boolean, so the meaning of its values is up to the code
     * that sets it.
     */
    public int isBiddingAd;

    @Override
    public String toString() {
        // Every field is listed in declaration order. String fields are wrapped in single quotes,
        // so a null string prints as 'null' and can be told apart from an empty one ('').
        return "AdsEventInfo{" +
                "eventName='" + eventName + '\'' +
                ", scene='" + scene + '\'' +
                ", adType=" + adType +
                ", adPlat=" + adPlat +
                ", adPosId='" + adPosId + '\'' +
                ", adSourcePlat='" + adSourcePlat + '\'' +
                ", adSourcePosId='" + adSourcePosId + '\'' +
                ", adExtraPosId='" + adExtraPosId + '\'' +
                ", adShowId='" + adShowId + '\'' +
                ", adSdkVersion='" + adSdkVersion + '\'' +
                ", msg='" + msg + '\'' +
                ", isReward=" + isReward +
                ", currency='" + currency + '\'' +
                ", ecpm=" + ecpm +
                ", revenue=" + revenue +
                ", isBiddingAd=" + isBiddingAd +
                '}';
    }
}
