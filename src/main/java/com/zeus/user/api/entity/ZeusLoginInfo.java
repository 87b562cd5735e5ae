/*
 * Holds the login platform choice, defaulting to none. For WeChat it also holds the login code.
 */
package com.zeus.user.api.entity;

public class ZeusLoginInfo {

    /**
     * Platform codes 0 to 3 are stored in platform. Nothing here checks the value.
     */
    public static final int PLATFORM_NONE = 0;//无平台
    public static final int PLATFORM_QQ = 1;//QQ平台
    public static final int PLATFORM_WX = 2;//WX平台
    public static final int PLATFORM_GUEST = 3;//Guest登录

    public String wx_code; //微信登录code
    public int platform = ZeusLoginInfo.PLATFORM_NONE;
}
