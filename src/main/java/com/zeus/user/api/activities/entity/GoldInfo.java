/*
 * Holds one int gold value, which reads 0 until setGold runs.
 */
package com.zeus.user.api.activities.entity;

/**
 * A user's gold as the back end reports it.
 */
public class GoldInfo {
    private int gold;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
