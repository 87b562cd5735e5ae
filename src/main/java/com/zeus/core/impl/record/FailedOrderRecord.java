/*
 * Holds one order the channel reported as paid that the order server did not find, kept so it can
 * be queried again. It is a plain bean: each field has a getter and a setter, nothing is checked
 * or derived, and every field is null or 0 until it is set. Both an SDK order id and a separate
 * orderId are kept.
 */
package com.zeus.core.impl.record;

/**
 * 渠道返回支付成功但订单服务器未查到的订单（表 failed_order），待再次查询
 */
public class FailedOrderRecord {

    private String zeusOrderId;
    private String orderId;
    private String developerPayload;
    private String productId;
    private String productName;
    private int price;
    /**
     * Starts at 0; nothing in this class increments it, and setFailCount replaces the whole value.
     */
    private int failCount;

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

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }
}
