/*
 * Holds the user id and event name of one login report, with toString for logging.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * 登录事件（login、login_success、login_failed）。
 */
public class LoginEvent {

    private String userId;
    private String event;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        // Null fields print as the word null and values are not quoted.
        return "LoginEvent{" + "userId=" + userId + ", event=" + event + "}";
    }
}
