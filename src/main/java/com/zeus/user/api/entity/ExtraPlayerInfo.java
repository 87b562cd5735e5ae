/*
 * Carries a game role's details for one lifecycle moment, such as server selection, role creation,
 * entering the game, level-up or leaving. The moment is tagged by one of the TYPE_* codes. Callers
 * fill it through setters, and the object is handed on as a whole, for example to
 * ChannelManager.submitPlayerInfo. Profession and party fields start with placeholder values ("0"
 * for ids and power, "无" for names). The other strings start null and the numbers start at zero
 * until they are set.
 */
package com.zeus.user.api.entity;

import java.util.Map;

/**
 * <pre>
 * 描     述 : 角色信息
 * </pre>
 */
public class ExtraPlayerInfo {

    /**
     * Codes for the type field, running 1 through 8. setType does not check the value, so any int
     * is stored as given.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;
    public static final int TYPE_ENTER_COPY = 6;
    public static final int TYPE_EXIT_COPY = 7;
    public static final int TYPE_VIP_LEVELUP = 8;

    /**
     * 附加信息
     */
    private Map<String, Integer> extraInfo;
    /**
     * 角色信息类型，取值见TYPE_*常量
     */
    private int type;
    /**
     * These role and server fields have no default and stay null until set. toString then prints
     * them as 'null'.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * 游戏内金币数量
     */
    private int coinNum;
    /**
     * 角色创建时间
     */
    private long roleCreateTime;
    /**
     * 角色等级变化时间
     */
    private long roleLevelUpTime;
    /**
     * 用户Vip等级
     */
    private String vip;
    /**
     * 性别
     */
    private int roleGender;
    /**
     * 职业类型
     */
    private String professionId = "0";
    /**
     * 职业名
     */
    private String professionName = "无";
    /**
     * 战力
     */
    private String power = "0";
    /**
     * 仙盟/公会/工会id，没有填0
     */
    private String partyId = "0";
    /**
     * 仙盟/公会/工会名，没有填无
     */
    private String partyName = "无";
    /**
     * 盟主/会长等id，没有填0
     */
    private String partyMasterId = "0";
    /**
     * 盟主/会长等名字，没有填无
     */
    private String partyMasterName = "无";

    /**
     * Returns the in-game coin count. It is 0 unless setCoinNum has been called.
     */
    public int getCoinNum() {
        return coinNum;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it show up in this object. The
     * map is null if it was never set.
     */
    public Map<String, Integer> getExtraInfo() {
        return extraInfo;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyMasterId() {
        return partyMasterId;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPower() {
        return power;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    /**
     * The two time fields default to 0 and have no unit enforced here. Callers decide what the
     * long values mean.
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * The gender value is an int that is stored without checks. It defaults to 0.
     */
    public int getRoleGender() {
        return roleGender;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getType() {
        return type;
    }

    public String getVip() {
        return vip;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    /**
     * Keeps the caller's map reference rather than a copy. Later changes the caller makes to that
     * map are therefore seen here.
     */
    public void setExtraInfo(Map<String, Integer> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Setting any party or profession field replaces its placeholder. Passing null stores null,
     * and toString then prints 'null'.
     */
    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyMasterId(String partyMasterId) {
        this.partyMasterId = partyMasterId;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Lists every field, including the extraInfo map through its own toString. For example, a
        // fresh object prints type=0, roleId='null' and partyName='无'.
        return "ExtraPlayerInfo{" +
                "type=" + type +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", coinNum=" + coinNum +
                ", roleCreateTime=" + roleCreateTime +
                ", roleLevelUpTime=" + roleLevelUpTime +
                ", vip='" + vip + '\'' +
                ", roleGender=" + roleGender +
                ", professionId='" + professionId + '\'' +
                ", professionName='" + professionName + '\'' +
                ", power='" + power + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyMasterId='" + partyMasterId + '\'' +
                ", partyMasterName='" + partyMasterName + '\'' +
                ", extraInfo=" + extraInfo +
                '}';
    }
}
