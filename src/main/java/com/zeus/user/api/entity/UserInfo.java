/*
 * Mutable bean filled by the login code and returned from IZeusUser.getLoginInfo and
 * OnLoginListener.onLoginSuccess. Every string starts null and stays so until its setter runs, so
 * readers must handle missing fields.
 */
package com.zeus.user.api.entity;

/**
 * The logged-in user handed to the game.
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String token;
    /**
     * Kept apart from userId; nothing here relates the two.
     */
    private String channelUserId;
    private String headImageUrl;
    /**
     * Defaults to false until setDependableUserId(true) is called.
     */
    private boolean dependableUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public boolean isDependableUserId() {
        return dependableUserId;
    }

    public void setDependableUserId(boolean dependableUserId) {
        this.dependableUserId = dependableUserId;
    }
}
