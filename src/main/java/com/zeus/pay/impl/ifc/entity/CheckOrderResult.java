/*
 * Mutable record of one paid order: ids, order time, amount, a timestamp and a sign string. It
 * defines no toString, so logging it prints only the default class name and hash.
 */
package com.zeus.pay.impl.ifc.entity;

/**
 * 订单服务器查询到的已支付订单
 */
public class CheckOrderResult {

    private String orderId;
    private String productId;
    /**
     * orderTime and timestamp are independent longs; nothing here sets their unit or checks one
     * against the other.
     */
    private long orderTime;
    /**
     * An int that reads 0 until setPayAmount runs.
     */
    private int payAmount;
    private long timestamp;
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
