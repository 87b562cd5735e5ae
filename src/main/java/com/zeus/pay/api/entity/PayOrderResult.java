package com.zeus.pay.api.entity;

/**
 * Result of checking an order's payment. Every field has an explicit default (an empty string or 0), so a
 * result that was never filled in reads as empty rather than null.
 */
public class PayOrderResult {

    /**
     * 订单id
     */
    private String orderId     = "";

    /**
     * 生成订单时间
     */
    private long   orderTime   = 0;

    /**
     * 支付金额
     */
    private int    payAmount   = 0;

    /**
     * 商品id
     */
    private String productId   = "";

    /**
     * 时间戳
     */
    private long   timestamp   = 0;

    /**
     * 签名
     */
    private String sign = "";

    public String getOrderId() {
        return orderId;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the sign exactly as it was set. This class neither computes nor checks it.
     */
    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "PayOrderResult{" +
                "orderId='" + orderId + '\'' +
                ", orderTime=" + orderTime +
                ", payAmount=" + payAmount +
                ", productId='" + productId + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                '}';
    }
}
