package com.zeus.user.api.activities.entity;

/**
 * A user's gold as the back end reports it.
 */
public class GoldInfo {
    private String userId;
    private int gold;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    @Override
    public String toString() {
        return "GoldInfo{userId='" + userId + "', gold=" + gold + '}';
    }
}
