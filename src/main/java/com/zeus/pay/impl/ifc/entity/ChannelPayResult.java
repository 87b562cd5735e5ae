/*
 * Plain mutable holder of a finished channel payment, handed to OnChannelPayListener.onPaySuccess.
 * It keeps three separate order identifiers side by side with the product, payload, platform and
 * price; nothing here links or checks them, so whoever fills it decides which values go in.
 * toString prints every field, which makes the whole result visible in a single log line.
 */
package com.zeus.pay.impl.ifc.entity;

/**
 * 渠道支付结果
 */
public class ChannelPayResult {

    /**
     * orderId, zeusOrderId and channelOrderId are independent strings; each stays null until its
     * setter runs, and toString then prints the text null for it.
     */
    private String orderId;
    private String zeusOrderId;
    private String channelOrderId;
    private String productId;
    private String productName;
    private String developerPayload;
    private String payPlat;
    /**
     * price is a plain int with no unit recorded here, and it reads 0 when never set.
     */
    private int price;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getPayPlat() {
        return payPlat;
    }

    public void setPayPlat(String payPlat) {
        this.payPlat = payPlat;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "ChannelPayResult{orderId='" + orderId + "', zeusOrderId='" + zeusOrderId + "', channelOrderId='" + channelOrderId
                + "', productId='" + productId + "', productName='" + productName + "', developerPayload='" + developerPayload
                + "', payPlat='" + payPlat + "', price=" + price + "}";
    }
}
