/*
 * SQLiteOpenHelper for the cache file zeus_core_cache.db at schema version 1, which CacheDatabase
 * uses to get its writable connection. onCreate builds the two identically shaped tables that
 * CacheDatabase reads and writes, and every open turns on write-ahead logging.
 */
package com.zeus.core.impl.cache.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheOpenHelper extends SQLiteOpenHelper {

    public CacheOpenHelper(Context context) {
        // A null factory makes SQLite use its default cursor factory.
        this(context, "zeus_core_cache.db", null, 1);
    }

    public CacheOpenHelper(Context context,
                           String name,
                           SQLiteDatabase.CursorFactory factory,
                           int version) {
        this(context, name, factory, version, null);
    }

    public CacheOpenHelper(Context context,
                           String name,
                           SQLiteDatabase.CursorFactory factory,
                           int version,
                           DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id values from being reused. name has no unique constraint, so
        // duplicate names are possible, and lookups rely on timestamp ordering to pick one.
        String defaultConfig =
                "CREATE TABLE IF NOT EXISTS default_config( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "name VARCHAR, " +
                        "value VARCHAR, " +
                        "timestamp INTEGER )";

        String encryptionConfig =
                "CREATE TABLE IF NOT EXISTS encryption_config( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "name VARCHAR, " +
                        "value VARCHAR, " +
                        "timestamp INTEGER )";

        db.execSQL(defaultConfig);
        db.execSQL(encryptionConfig);
    }

    /**
     * Empty, so raising the version in the constructor would leave existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging lets reads proceed while a write is in progress.
        setWriteAheadLoggingEnabled(true);
    }

}
