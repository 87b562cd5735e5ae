/*
 * Mutable holder for the user-level values shared by analytics reports: identity, progress,
 * recharge tallies and rewarded-ad tallies, each with a getter and a setter. It computes nothing.
 * Today and total counters are separate fields set independently, so nothing here keeps a total at
 * least as large as its today value.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * 打点公共用户数据，userCreateTime 单位为毫秒。
 */
public class AnalyticsInfo {

    private String traceId;
    /**
     * userStage and userMaxRound are strings, not numbers, so any ordering or comparison of them
     * is left to the code that reads them.
     */
    private String userStage;
    private String userMaxRound;
    private String userId;
    /**
     * Reads 0 until set, so an unset level cannot be told apart from a level of 0.
     */
    private int userLv;
    private int totalRechargeCount;
    private int todayRechargeCount;
    /**
     * The money tallies are ints in the same unit the caller uses, and like the counters they read
     * 0 until set.
     */
    private int totalRechargeMoney;
    private int todayRechargeMoney;
    private int totalShowRewardAdCount;
    private int todayShowRewardAdCount;
    /**
     * Held as a long because a millisecond count passes Integer.MAX_VALUE (about 2.1e9) after
     * roughly 24.8 days, so an int would overflow.
     */
    private long userCreateTime;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getUserStage() {
        return userStage;
    }

    public void setUserStage(String userStage) {
        this.userStage = userStage;
    }

    public String getUserMaxRound() {
        return userMaxRound;
    }

    public void setUserMaxRound(String userMaxRound) {
        this.userMaxRound = userMaxRound;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public int getTotalRechargeCount() {
        return totalRechargeCount;
    }

    public void setTotalRechargeCount(int totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public int getTodayRechargeCount() {
        return todayRechargeCount;
    }

    public void setTodayRechargeCount(int todayRechargeCount) {
        this.todayRechargeCount = todayRechargeCount;
    }

    public int getTotalRechargeMoney() {
        return totalRechargeMoney;
    }

    public void setTotalRechargeMoney(int totalRechargeMoney) {
        this.totalRechargeMoney = totalRechargeMoney;
    }

    public int getTodayRechargeMoney() {
        return todayRechargeMoney;
    }

    public void setTodayRechargeMoney(int todayRechargeMoney) {
        this.todayRechargeMoney = todayRechargeMoney;
    }

    public int getTotalShowRewardAdCount() {
        return totalShowRewardAdCount;
    }

    public void setTotalShowRewardAdCount(int totalShowRewardAdCount) {
        this.totalShowRewardAdCount = totalShowRewardAdCount;
    }

    public int getTodayShowRewardAdCount() {
        return todayShowRewardAdCount;
    }

    public void setTodayShowRewardAdCount(int todayShowRewardAdCount) {
        this.todayShowRewardAdCount = todayShowRewardAdCount;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

}
