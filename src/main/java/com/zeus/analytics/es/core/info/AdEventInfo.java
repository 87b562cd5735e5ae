/*
 * Ad-specific part of an ES event. Setters fill the fields, and BaseEventInfo.toJSONObject calls
 * putFields after the common fields to add them under snake_case keys.
 */
package com.zeus.analytics.es.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件（iaa_log）。
 */
public class AdEventInfo extends BaseEventInfo {

    /**
     * Unset strings are null, and JSONObject.put then leaves their key out of the JSON.
     */
    private String scene;
    private String adType;
    private String adPlat;
    private String adPosId;
    /**
     * adSource and adSourceId are free text, passed through as given.
     */
    private String adSource;
    private String adSourceId;
    private String adShowPos;
    private String adCloseBtnPos;
    private String rewardProductId;
    /**
     * Sent as a number, not a JSON boolean.
     */
    private int isBiddingAd;
    /**
     * Counts default to 0 when never set and are always written.
     */
    private int rewardProductNum;
    private int totalPlayCount;
    private int todayPlayCount;
    /**
     * Float values widen to double in put, so 0.1f is written as 0.10000000149011612. A NaN or
     * infinite value makes put throw, and the whole event JSON comes back null.
     */
    private float adRevenue;
    private float adEcpm;
    /**
     * Written as a long in whatever unit the caller used; nothing here converts it.
     */
    private long adPlayDuration;

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdPlat(String adPlat) {
        this.adPlat = adPlat;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public void setAdShowPos(String adShowPos) {
        this.adShowPos = adShowPos;
    }

    public void setAdCloseBtnPos(String adCloseBtnPos) {
        this.adCloseBtnPos = adCloseBtnPos;
    }

    public void setRewardProductId(String rewardProductId) {
        this.rewardProductId = rewardProductId;
    }

    public void setIsBiddingAd(int isBiddingAd) {
        this.isBiddingAd = isBiddingAd;
    }

    public void setRewardProductNum(int rewardProductNum) {
        this.rewardProductNum = rewardProductNum;
    }

    public void setTotalPlayCount(int totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }

    public void setTodayPlayCount(int todayPlayCount) {
        this.todayPlayCount = todayPlayCount;
    }

    public void setAdRevenue(float adRevenue) {
        this.adRevenue = adRevenue;
    }

    public void setAdEcpm(float adEcpm) {
        this.adEcpm = adEcpm;
    }

    public void setAdPlayDuration(long adPlayDuration) {
        this.adPlayDuration = adPlayDuration;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        // These keys differ from the base ones, so nothing here overwrites a common field.
        json.put("scene", scene);
        json.put("ad_type", adType);
        json.put("ad_plat", adPlat);
        json.put("ad_pos_id", adPosId);
        json.put("ad_source", adSource);
        json.put("ad_source_id", adSourceId);
        json.put("ad_show_pos", adShowPos);
        json.put("ad_close_btn_pos", adCloseBtnPos);
        json.put("reward_product_id", rewardProductId);
        json.put("is_bidding_ad", isBiddingAd);
        json.put("reward_product_num", rewardProductNum);
        json.put("total_play_count", totalPlayCount);
        json.put("today_play_count", todayPlayCount);
        json.put("ad_revenue", adRevenue);
        json.put("ad_ecpm", adEcpm);
        json.put("ad_play_duration", adPlayDuration);
    }
}
