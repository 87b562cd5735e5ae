package com.zeus.core.impl.entity;

import android.content.ContentValues;

/**
 * A row of the cache's encryption_config table.
 */
public class EncryptionConfigEntry {
    private int id;
    private String name;
    private String value;
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The row without _id, which the table assigns.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        values.put("timestamp", timestamp);
        return values;
    }
}
