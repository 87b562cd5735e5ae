package com.zeus.analytics.es.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ES 上传的公共信息（common），userCreateTime 单位为秒。
 */
public class CommonInfo {

    private String userId;
    private String userSource;
    private String appKey;
    private String channel;
    private String channelTag;
    private String appVersionName;
    private String deviceId;
    private String androidId;
    private String imei;
    private String oaid;
    private String operator;
    private String manufacturer;
    private String model;
    private String os;
    private String sdkVersion;
    private String reyunDeviceId;
    private String reyunAppKey;
    private String userSourceId;
    private long userCreateTime;
    private boolean newUser;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSource() {
        return userSource;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getReyunDeviceId() {
        return reyunDeviceId;
    }

    public void setReyunDeviceId(String reyunDeviceId) {
        this.reyunDeviceId = reyunDeviceId;
    }

    public String getReyunAppKey() {
        return reyunAppKey;
    }

    public void setReyunAppKey(String reyunAppKey) {
        this.reyunAppKey = reyunAppKey;
    }

    public String getUserSourceId() {
        return userSourceId;
    }

    public void setUserSourceId(String userSourceId) {
        this.userSourceId = userSourceId;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public boolean getNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("user_id", userId);
        json.put("user_source", userSource);
        json.put("app_key", appKey);
        json.put("channel", channel);
        json.put("channel_tag", channelTag);
        json.put("app_version_name", appVersionName);
        json.put("device_id", deviceId);
        json.put("android_id", androidId);
        json.put("imei", imei);
        json.put("oaid", oaid);
        json.put("operator", operator);
        json.put("manufacturer", manufacturer);
        json.put("model", model);
        json.put("os", os);
        json.put("sdk_version", sdkVersion);
        json.put("reyun_device_id", reyunDeviceId);
        json.put("reyun_app_key", reyunAppKey);
        json.put("user_source_id", userSourceId);
        json.put("user_create_time", userCreateTime);
        json.put("new_user", newUser);
        return json;
    }
}
