/*
 * Holds the one field kept from a place-order reply, the server's extension string.
 */
package com.zeus.core.impl.server;

/**
 * 服务器下单结果
 */
public class ServerOrderResult {

    private String extension;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
