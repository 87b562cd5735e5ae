/*
 * Opens or creates the on-device SQLite file that holds cached analytics events, at schema version
 * 1. onCreate builds the event table. SQLiteOpenHelper calls onUpgrade when the stored version is
 * lower than DATABASE_VERSION; it makes sure the table exists, then adds the uploading column if
 * checkColumnExists does not find it in the table's stored CREATE statement. Every open also turns
 * on write-ahead logging.
 */
package com.zeus.analytics.es.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.analytics.es.core.database.model.EsEventCacheModel;
import com.zeus.log.api.LogUtils;

public class EsAnalyticsDbOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = EsAnalyticsDbOpenHelper.class.getName();
    private static final String DATABASE_NAME = "zeus_analytics_es_cache.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Uses the fixed file name and version, with the default cursor factory and error handler.
     */
    public EsAnalyticsDbOpenHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public EsAnalyticsDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public EsAnalyticsDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging lets reads continue while a write is in progress.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(TAG, "[zeus analytics es db create] " + db.getVersion());
        createTableOfVersion1(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d(TAG, "[zeus analytics es db upgrade] " + db.getVersion());
        LogUtils.d(TAG, "[zeus analytics es db upgrade] oldVersion=" + oldVersion + " ,newVersion=" + newVersion);
        // IF NOT EXISTS leaves an existing table and its rows as they are, so this only builds the
        // table when it is missing.
        createTableOfVersion1(db);

        boolean checkColumnExists = checkColumnExists(db, EsEventCacheModel.TABLE_NAME, EsEventCacheModel.UPLOADING);
        LogUtils.d(TAG, "[checkColumnExists] " + checkColumnExists);
        if (!checkColumnExists) {
            try {
                // The column is added without a default, so rows already present get null in it.
                String sql = "ALTER TABLE " + EsEventCacheModel.TABLE_NAME
                        + " ADD COLUMN " + EsEventCacheModel.UPLOADING + " INTEGER";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches the table's CREATE statement text in sqlite_master for the column name as a
     * substring. Returns false when the table is absent or the query throws.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            String sql = "SELECT * FROM sqlite_master WHERE name = ? AND sql LIKE ?";
            cursor = db.rawQuery(sql, new String[]{tableName, "%" + columnName + "%"});

            if (null != cursor && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "[checkColumnExists Exception] " + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    private void createTableOfVersion1(SQLiteDatabase db) {
        // AUTOINCREMENT keeps the ids of deleted rows from being reused. uploading holds the 1 or
        // 0 written by toContentValues, and timestamp holds milliseconds.
        String createEventCacheTable = "CREATE TABLE IF NOT EXISTS " + EsEventCacheModel.TABLE_NAME + "( "
                + EsEventCacheModel.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + EsEventCacheModel.EVENT_CATEGORY + " VARCHAR, "
                + EsEventCacheModel.EVENT_INFO + " VARCHAR, "
                + EsEventCacheModel.UPLOADING + " INTEGER, "
                + EsEventCacheModel.TIMESTAMP + " INTEGER "
                + ")";
        db.execSQL(createEventCacheTable);
    }

}
