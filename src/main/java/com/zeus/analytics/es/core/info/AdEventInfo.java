package com.zeus.analytics.es.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件（iaa_log）。
 */
public class AdEventInfo extends BaseEventInfo {

    private String scene;
    private String adType;
    private String adPlat;
    private String adPosId;
    private String adSource;
    private String adSourceId;
    private String adShowPos;
    private String adCloseBtnPos;
    private String rewardProductId;
    private int isBiddingAd;
    private int rewardProductNum;
    private int totalPlayCount;
    private int todayPlayCount;
    private float adRevenue;
    private float adEcpm;
    private long adPlayDuration;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdPlat() {
        return adPlat;
    }

    public void setAdPlat(String adPlat) {
        this.adPlat = adPlat;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdShowPos() {
        return adShowPos;
    }

    public void setAdShowPos(String adShowPos) {
        this.adShowPos = adShowPos;
    }

    public String getAdCloseBtnPos() {
        return adCloseBtnPos;
    }

    public void setAdCloseBtnPos(String adCloseBtnPos) {
        this.adCloseBtnPos = adCloseBtnPos;
    }

    public String getRewardProductId() {
        return rewardProductId;
    }

    public void setRewardProductId(String rewardProductId) {
        this.rewardProductId = rewardProductId;
    }

    public int getIsBiddingAd() {
        return isBiddingAd;
    }

    public void setIsBiddingAd(int isBiddingAd) {
        this.isBiddingAd = isBiddingAd;
    }

    public int getRewardProductNum() {
        return rewardProductNum;
    }

    public void setRewardProductNum(int rewardProductNum) {
        this.rewardProductNum = rewardProductNum;
    }

    public int getTotalPlayCount() {
        return totalPlayCount;
    }

    public void setTotalPlayCount(int totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }

    public int getTodayPlayCount() {
        return todayPlayCount;
    }

    public void setTodayPlayCount(int todayPlayCount) {
        this.todayPlayCount = todayPlayCount;
    }

    public float getAdRevenue() {
        return adRevenue;
    }

    public void setAdRevenue(float adRevenue) {
        this.adRevenue = adRevenue;
    }

    public float getAdEcpm() {
        return adEcpm;
    }

    public void setAdEcpm(float adEcpm) {
        this.adEcpm = adEcpm;
    }

    public long getAdPlayDuration() {
        return adPlayDuration;
    }

    public void setAdPlayDuration(long adPlayDuration) {
        this.adPlayDuration = adPlayDuration;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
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
