/*
 * Mutable holder for the details of one paid order: three order ids, the product id and name, the
 * developer's own payload, the paid amount and a timestamp. The string fields start as empty
 * strings and the numbers start at 0, so an object that was never filled in reads as empty rather
 * than null. Each getter returns its field unchanged, and toString prints all eight fields.
 */
package com.zeus.pay.api.entity;

public class PayOrderInfo {

    /**
     * 订单id
     */
    private String orderId     = "";

    /**
     * Zeus 订单id
     */
    private String zeusOrderId = "";

    /**
     * 渠道订单id
     */
    private String channelOrderId = "";

    /**
     * 商品id
     */
    private String productId   = "";

    /**
     * 商品名称
     */
    private String productName = "";

    /**
     * 开发者自定义数据
     */
    private String developerPayload = "";

    /**
     * 支付金额
     */
    private int    payAmount;

    /**
     * 时间戳
     */
    private long   timestamp;

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    /**
     * Each setter stores its argument exactly as given, with no check. Passing null replaces the
     * empty-string default, so getters can return null afterwards.
     */
    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * No range check: zero or negative amounts are stored as they are.
     */
    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not; a field set to null
        // prints as the text null, for example orderId='null'.
        return "PayOrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", zeusOrderId='" + zeusOrderId + '\'' +
                ", channelOrderId='" + channelOrderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", payAmount=" + payAmount +
                ", timestamp=" + timestamp +
                '}';
    }
}
