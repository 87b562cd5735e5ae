/*
 * Pairs a game product id with an SDK product id; both strings are only stored and returned, never
 * checked.
 */
package com.zeus.pay.impl.ifc.entity;

/**
 * 游戏商品id与渠道商品id的对应关系
 */
public class ProductIdInfo {

    private String productId;
    private String sdkProductId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSdkProductId() {
        return sdkProductId;
    }

    public void setSdkProductId(String sdkProductId) {
        this.sdkProductId = sdkProductId;
    }
}
