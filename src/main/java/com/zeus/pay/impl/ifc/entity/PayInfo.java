/*
 * Mutable state of one payment in progress, wrapping the game's PayParams with SDK and channel
 * order ids, a channel product id and a server extension string.
 */
package com.zeus.pay.impl.ifc.entity;

import com.zeus.pay.api.entity.PayParams;

/**
 * 一次支付的信息：游戏传入的参数、SDK订单号、渠道订单号、渠道商品id、服务器下单扩展信息
 */
public class PayInfo {

    private PayParams payParams;
    private String zeusOrderId;
    private String channelOrderId;
    private String extraProductId;
    private String extension;

    public PayParams getPayParams() {
        return payParams;
    }

    /**
     * Keeps the caller's object itself, so later changes to that PayParams show through
     * getPayParams and toString.
     */
    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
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

    /**
     * Has a setter but no getter; inside this class the value is read only by toString.
     */
    public void setExtraProductId(String extraProductId) {
        this.extraProductId = extraProductId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Nests PayParams.toString, which omits the sign.
        return "PayInfo{payParams=" + payParams + ", zeusOrderId='" + zeusOrderId + "', channelOrderId='" + channelOrderId
                + "', extraProductId='" + extraProductId + "', extension='" + extension + "'}";
    }
}
