/*
 * Holds one signed-in session and converts it to and from the back end's JSON using the same six
 * keys. A session written by toJson and read back by fromJson gives the same values.
 */
package com.zeus.core.impl.user;

import com.alibaba.fastjson.JSONObject;

/**
 * A signed-in session as the back end returns it.
 */
public class UserSession {
    private long userId;
    private String userName;
    private String token;
    private String channelUserId;
    private String headImageUrl;
    private boolean dependable;

    /** From the back end's session JSON (userId, userName, token, channelUserId, headImageUrl, dependable). */
    public static UserSession fromJson(JSONObject json) {
        UserSession session = new UserSession();
        // json must not be null. getLongValue and getBooleanValue give 0 and false for absent
        // keys, so a reply without userId yields userId 0, not an error; missing strings become
        // null.
        session.userId = json.getLongValue("userId");
        session.userName = json.getString("userName");
        session.token = json.getString("token");
        session.channelUserId = json.getString("channelUserId");
        session.headImageUrl = json.getString("headImageUrl");
        session.dependable = json.getBooleanValue("dependable");
        return session;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("userName", userName);
        json.put("token", token);
        json.put("channelUserId", channelUserId);
        json.put("headImageUrl", headImageUrl);
        json.put("dependable", dependable);
        return json;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public boolean isDependable() {
        return dependable;
    }
}
