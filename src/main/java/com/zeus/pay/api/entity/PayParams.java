/*
 * Mutable bean of the parameters a game passes to start a payment, taken as-is by IPayService.pay
 * and held inside PayInfo. Fields have no validation: strings stay null and price stays 0 until
 * set. The nested UNIT enum is shared with PayParamsV2, which uses it to say how its price is
 * counted.
 */
package com.zeus.pay.api.entity;

/**
 * 支付参数
 */
public class PayParams {

    /**
     * 价格单位
     */
    public enum UNIT {
        /**
         * This class stores no unit of its own; only PayParamsV2 keeps a UNIT value.
         */
        RMB_FEN,
        RMB_YUAN
    }

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * For example 600 here is 6 yuan, since one yuan is 100 fen.
     */
    private int price; // 单位：分
    private String orderId;
    private String developerPayload;
    private String payScene;
    private String productCategory;
    private String sign; // payV2的签名，随订单送到服务器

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // sign is left out of this text, so logging a PayParams never prints it;
        // PayParamsV2.toString does include its sign.
        return "PayParams{productId='" + productId + "', productName='" + productName + "', productDesc='" + productDesc
                + "', price=" + price + ", orderId='" + orderId + "', developerPayload='" + developerPayload
                + "', payScene='" + payScene + "', productCategory='" + productCategory + "'}";
    }
}
