/*
 * Holds one locally stored order row, with its ids, product details, price, payload and pay
 * status. It is a plain bean: each getter and setter reads or writes one field with no checks, and
 * strings are null and ints 0 until set. Three order ids are kept side by side: zeusOrderId,
 * orderId and channelOrderId.
 */
package com.zeus.core.impl.record;

/**
 * 本地订单记录（表 pay_order），payStatus：1 支付中，0 已支付未发货
 */
public class PayOrderRecord {

    private String zeusOrderId;
    private String orderId;
    private String channelOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    private String payScene;
    private String productCategory;
    /**
     * An int with no conversion here; whatever unit the caller stores is returned as is.
     */
    private int price;
    private String developerPayload;
    /**
     * Follows the class comment: 1 means paying, 0 means paid but not delivered. A new record
     * reads 0, meaning paid but not delivered, until setPayStatus is called.
     */
    private int payStatus;

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPayScene() {
        return payScene;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
