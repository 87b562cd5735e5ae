/*
 * Data holder for one payment-stage report: setters fill it, getters expose some of the fields,
 * and toString prints all of them. productCategory, productDesc, channelOrderId, extraMessage and
 * buyNum have setters only. Its three order ids (zeusOrderId, gameOrderId, channelOrderId) are
 * stored independently and never derived from one another.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * 支付事件：支付各阶段的打点数据，price 单位为分。
 */
public class PayEvent {

    private String payPlatform;
    private String payEvent;
    private String payScene;
    private String productCategory;
    private String productName;
    private String productId;
    private String productDesc;
    private String zeusOrderId;
    private String gameOrderId;
    private String channelOrderId;
    private String extraMessage;
    private String detail;
    /**
     * Independent of buyNum; nothing here multiplies them. Any total, for example price 600 with
     * buyNum 2 giving 1200, is left to the reader to compute.
     */
    private int price;
    private int buyNum;

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getPayEvent() {
        return payEvent;
    }

    public void setPayEvent(String payEvent) {
        this.payEvent = payEvent;
    }

    public String getPayScene() {
        return payScene;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    @Override
    public String toString() {
        // Every field appears here, including the setter-only ones; null strings print as null and
        // values are not quoted or escaped.
        return "PayEvent{" + "payPlatform=" + payPlatform + ", payEvent=" + payEvent + ", payScene=" + payScene + ", productCategory=" + productCategory + ", productName=" + productName + ", productId=" + productId + ", productDesc=" + productDesc + ", zeusOrderId=" + zeusOrderId + ", gameOrderId=" + gameOrderId + ", channelOrderId=" + channelOrderId + ", extraMessage=" + extraMessage + ", detail=" + detail + ", price=" + price + ", buyNum=" + buyNum + "}";
    }
}
