/*
 * Holds one cached analytics event and names the table and columns it is stored in. The database
 * manager fills these fields from query rows, and toContentValues turns them back into column
 * values for both the insert and the update paths.
 */
package com.zeus.analytics.es.core.database.model;

import android.content.ContentValues;

public class EsEventCacheModel {

    public static final String TABLE_NAME = "es_event_cache";

    /**
     * The primary key that the manager matches on for updates and deletes.
     */
    public static final String ID = "_id";
    public static final String EVENT_CATEGORY = "event_category";
    public static final String EVENT_INFO = "event_info";
    public static final String UPLOADING = "uploading";
    public static final String TIMESTAMP = "timestamp";

    /**
     * Stays zero until the manager reads the row back, because inserting does not copy the new id
     * into the model.
     */
    private int id;
    private String eventCategory;
    private String eventInfo;
    private boolean uploading;
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "EsEventCacheModel{"
                + "id=" + id
                + ", eventCategory='" + eventCategory + '\''
                + ", eventInfo='" + eventInfo + '\''
                + ", uploading=" + uploading
                + ", timestamp=" + timestamp
                + '}';
    }

    /**
     * Leaves out the id, so SQLite assigns it on insert and it stays unchanged on update; the
     * boolean flag is stored as 1 or 0.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(EVENT_CATEGORY, eventCategory);
        values.put(EVENT_INFO, eventInfo);
        values.put(UPLOADING, uploading ? 1 : 0);
        // A zero timestamp is replaced with the current time and kept on the model, so a second
        // call writes the same value rather than a newer one.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        values.put(TIMESTAMP, timestamp);
        return values;
    }

}
