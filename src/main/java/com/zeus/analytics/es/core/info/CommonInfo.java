/*
 * Holds the user, app and device fields shared by ES uploads and turns them into one JSON object
 * with snake_case keys. Callers set what they know. toJSONObject copies every field, so the object
 * is rebuilt from the current values on each call.
 */
package com.zeus.analytics.es.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ES 上传的公共信息（common），userCreateTime 单位为秒。
 */
public class CommonInfo {

    /**
     * String fields left null have their key removed by JSONObject.put rather than written as
     * null.
     */
    private String userId;
    private String userSource;
    /**
     * appKey, channel and channelTag are passed through exactly as set.
     */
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
    /**
     * The Reyun device id and app key are set and sent like the other fields, with no checks.
     */
    private String reyunDeviceId;
    private String reyunAppKey;
    private String userSourceId;
    /**
     * 0 when never set, which reads as the epoch in seconds.
     */
    private long userCreateTime;
    /**
     * Written as JSON true or false, unlike the int flag in AdEventInfo.
     */
    private boolean newUser;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setReyunDeviceId(String reyunDeviceId) {
        this.reyunDeviceId = reyunDeviceId;
    }

    public void setReyunAppKey(String reyunAppKey) {
        this.reyunAppKey = reyunAppKey;
    }

    public void setUserSourceId(String userSourceId) {
        this.userSourceId = userSourceId;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    /**
     * Unlike BaseEventInfo, this passes a JSONException to the caller instead of turning it into
     * null.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("user_id", userId);
        json.put("user_source", userSource);
        json.put("app_key", appKey);
        json.put("channel", channel);
        json.put("channel_tag", channelTag);
        json.put("app_version_name", appVersionName);
        // Identifiers are copied with no hashing or masking.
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
        // Putting a long or a boolean cannot throw, so in practice this method does not fail on
        // its own values.
        json.put("user_create_time", userCreateTime);
        json.put("new_user", newUser);
        return json;
    }
}
