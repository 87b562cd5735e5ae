package com.zeus.core.impl.server;

/**
 * 服务器下单结果
 */
public class ServerOrderResult {

    private String orderId;
    private String extension;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
