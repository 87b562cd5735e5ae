/*
 * Plain holder for one ad-stage report: a caller fills it through setters, readers pull values
 * back through getters, and toString renders every field for logging. adExtraPosId, adShowId,
 * adSdkVersion and currency have setters but no getters, so outside code sees them only through
 * toString. Nothing is checked or derived; unset strings stay null and numbers stay 0.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * 广告事件：广告各阶段的打点数据。
 */
public class AdEvent {

    private String adEvent;
    private String adScene;
    private String adType;
    private String adPlat;
    private String adPosId;
    private String adSourcePlat;
    private String adSourcePosId;
    private String adExtraPosId;
    private String adShowId;
    private String adSdkVersion;
    private String msg;
    private String currency;
    /**
     * An int flag rather than a boolean; it reads 0 until a caller sets it.
     */
    private int isBiddingAd;
    /**
     * revenue and ecpm are floats, so values carry single-precision rounding; for example, 0.1f is
     * held as about 0.100000001.
     */
    private float revenue;
    private float ecpm;

    public String getAdEvent() {
        return adEvent;
    }

    public void setAdEvent(String adEvent) {
        this.adEvent = adEvent;
    }

    public String getAdScene() {
        return adScene;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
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

    public String getAdSourcePlat() {
        return adSourcePlat;
    }

    public void setAdSourcePlat(String adSourcePlat) {
        this.adSourcePlat = adSourcePlat;
    }

    public String getAdSourcePosId() {
        return adSourcePosId;
    }

    public void setAdSourcePosId(String adSourcePosId) {
        this.adSourcePosId = adSourcePosId;
    }

    public void setAdExtraPosId(String adExtraPosId) {
        this.adExtraPosId = adExtraPosId;
    }

    public void setAdShowId(String adShowId) {
        this.adShowId = adShowId;
    }

    public void setAdSdkVersion(String adSdkVersion) {
        this.adSdkVersion = adSdkVersion;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getIsBiddingAd() {
        return isBiddingAd;
    }

    public void setIsBiddingAd(int isBiddingAd) {
        this.isBiddingAd = isBiddingAd;
    }

    public float getRevenue() {
        return revenue;
    }

    public void setRevenue(float revenue) {
        this.revenue = revenue;
    }

    public float getEcpm() {
        return ecpm;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the word null and floats in Float.toString
        // form, so revenue 1.5f shows as revenue=1.5. Values are neither quoted nor escaped.
        return "AdEvent{" + "adEvent=" + adEvent + ", adScene=" + adScene + ", adType=" + adType + ", adPlat=" + adPlat + ", adPosId=" + adPosId + ", adSourcePlat=" + adSourcePlat + ", adSourcePosId=" + adSourcePosId + ", adExtraPosId=" + adExtraPosId + ", adShowId=" + adShowId + ", adSdkVersion=" + adSdkVersion + ", msg=" + msg + ", currency=" + currency + ", isBiddingAd=" + isBiddingAd + ", revenue=" + revenue + ", ecpm=" + ecpm + "}";
    }
}
