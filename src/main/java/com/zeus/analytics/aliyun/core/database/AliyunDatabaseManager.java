/*
 * Stores cached events as rows of the event_info table in a local SQLite database, reads every row
 * back as AliyunEventCacheModel objects and deletes rows by their _id. init must be called first;
 * until then, or after destroy, each call finds no database and returns false, null or nothing. A
 * single writable connection is kept in a field and reopened on demand when it has been closed.
 */
package com.zeus.analytics.aliyun.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zeus.analytics.aliyun.core.database.model.AliyunEventCacheModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AliyunDatabaseManager {

    private static final String TAG = AliyunDatabaseManager.class.getName();

    private AliyunDatabaseOpenHelper mDatabaseOpenHelper;
    private SQLiteDatabase mDatabase;

    public void init(Context context) {
        // A second init is ignored while the helper exists, so the first context is the one used.
        if (context == null || mDatabaseOpenHelper != null) {
            return;
        }
        mDatabaseOpenHelper = new AliyunDatabaseOpenHelper(context);
        mDatabase = mDatabaseOpenHelper.getWritableDatabase();
    }

    private SQLiteDatabase getDatabase() {
        if (mDatabaseOpenHelper != null) {
            // Reopens the connection if it has been closed, as long as the helper is still held.
            if (mDatabase == null || !mDatabase.isOpen()) {
                mDatabase = mDatabaseOpenHelper.getWritableDatabase();
            }
            return mDatabase;
        }
        return null;
    }

    public boolean insertEventCacheModel(AliyunEventCacheModel eventCacheModel) {
        if (eventCacheModel == null) {
            return false;
        }
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return false;
        }
        long rowId = database.insert("event_info", null, eventCacheModel.toContentValues());
        // insert returns -1 when the row cannot be written, so false means nothing was stored.
        return rowId != -1;
    }

    public List<AliyunEventCacheModel> queryEventCacheModelList() {
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Reads every row, with no limit or ordering; null means there is no database or a
            // read error occurred, while an empty list means the table is empty.
            cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s", "event_info"), new String[]{});
            List<AliyunEventCacheModel> eventCacheModelList = new ArrayList<>();
            while (cursor.moveToNext()) {
                AliyunEventCacheModel model = createCacheModelFromCursor(cursor);
                eventCacheModelList.add(model);
            }
            return eventCacheModelList;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including a return from inside the try.
                cursor.close();
            }
        }
        return null;
    }

    public void deleteEventCacheModel(AliyunEventCacheModel eventCacheModel) {
        if (eventCacheModel == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return;
        }
        String whereClause = "_id = ? ";
        String[] whereArgs = {String.valueOf(eventCacheModel.getId())};
        database.delete("event_info", whereClause, whereArgs);
    }

    public void deleteEventCacheModelList(List<AliyunEventCacheModel> modelList) {
        if (modelList == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return;
        }
        // Each model is deleted by its own statement with no enclosing transaction, so an
        // exception partway through leaves the earlier rows deleted.
        for (AliyunEventCacheModel model : modelList) {
            String whereClause = "_id = ? ";
            String[] whereArgs = {String.valueOf(model.getId())};
            database.delete("event_info", whereClause, whereArgs);
        }
    }

    /**
     * Columns are looked up by the names created in AliyunDatabaseOpenHelper.onCreate; _id becomes
     * the id that the delete methods later match on.
     */
    private AliyunEventCacheModel createCacheModelFromCursor(Cursor cursor) {
        AliyunEventCacheModel model = new AliyunEventCacheModel();
        model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        model.setEventCategory(cursor.getString(cursor.getColumnIndex("event_category")));
        model.setEventName(cursor.getString(cursor.getColumnIndex("event_name")));
        model.setEventInfo(cursor.getString(cursor.getColumnIndex("event_info")));
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        return model;
    }

    public void destroy() {
        if (mDatabase != null) {
            // The connection is closed before the helper, and both fields are cleared so that a
            // later init can open them again.
            mDatabase.close();
            mDatabase = null;
        }
        if (mDatabaseOpenHelper != null) {
            mDatabaseOpenHelper.close();
            mDatabaseOpenHelper = null;
        }
    }
}
