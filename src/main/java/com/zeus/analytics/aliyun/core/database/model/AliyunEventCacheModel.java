/*
 * Row holder for one cached Aliyun event. The service fills it before insert, and replay reads
 * back the id and the stored JSON.
 */
package com.zeus.analytics.aliyun.core.database.model;

import android.content.ContentValues;

/**
 * 阿里云事件缓存（event_info 表的一行）。
 */
public class AliyunEventCacheModel {

    /**
     * Database id; never written by toContentValues.
     */
    private int id;
    private String eventCategory;
    private String eventName;
    /**
     * The full log map as JSON, and the only content read back on replay.
     */
    private String eventInfo;
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 不含 _id，由数据库自增生成。
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("event_category", eventCategory);
        values.put("event_name", eventName);
        values.put("event_info", eventInfo);
        // Milliseconds from System.currentTimeMillis, as set by the service.
        values.put("timestamp", timestamp);
        return values;
    }

}
