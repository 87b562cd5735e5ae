/*
 * Opens or creates the local cache database zeus_aliyun_cache.db at version 1, defines the
 * event_info table used for cached events, and turns on write-ahead logging on every open.
 */
package com.zeus.analytics.aliyun.core.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AliyunDatabaseOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "zeus_aliyun_cache.db";

    public AliyunDatabaseOpenHelper(Context context) {
        // Uses the default cursor factory and error handler.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public AliyunDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public AliyunDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging lets reads run while a write is in progress. It is turned on for the
        // open database itself, as the helper keeps no database yet during the first open.
        db.enableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id values from being reused after rows are deleted, and IF NOT
        // EXISTS keeps a repeated run from failing.
        String createEventInfoSql = "CREATE TABLE IF NOT EXISTS event_info" +
                "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "event_category VARCHAR, " +
                "event_name VARCHAR, " +
                "event_info VARCHAR, " +
                "timestamp INTEGER )";
        db.execSQL(createEventInfoSql);
    }

    /**
     * The body is empty, so raising DATABASE_VERSION updates the recorded version but leaves the
     * existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
