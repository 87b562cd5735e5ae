/*
 * Caches analytics events in a local SQLite table and reads, updates and deletes them by row id.
 * init must run first: it builds the open helper and opens a writable database. Every other method
 * goes through getDb, which reopens the connection if it was closed and returns null before init
 * or after destroy; in that case writes are skipped and queries return null. Rows become column
 * values through EsEventCacheModel.toContentValues and turn back into models through
 * createEsEventCacheModelFromCursor.
 */
package com.zeus.analytics.es.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zeus.analytics.es.core.database.model.EsEventCacheModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EsAnalyticsDbManager {

    private static final String TAG = EsAnalyticsDbManager.class.getName();

    private SQLiteDatabase mDb;
    private EsAnalyticsDbOpenHelper mDbOpenHelper;

    /**
     * Ignores a null context and any call after the first, so the helper is built only once; after
     * destroy clears it, init can build a new one.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        if (mDbOpenHelper != null) {
            return;
        }

        mDbOpenHelper = new EsAnalyticsDbOpenHelper(context);
        mDb = mDbOpenHelper.getWritableDatabase();

    }

    /**
     * Reopens the writable database when the connection is missing or closed, so callers keep
     * working after the handle closes, as long as the helper still exists.
     */
    private SQLiteDatabase getDb() {
        if (mDbOpenHelper != null) {
            if (mDb == null || !mDb.isOpen()) {
                mDb = mDbOpenHelper.getWritableDatabase();
            }
            return mDb;
        }
        return null;
    }

    /**
     * Returns true only when SQLite reports a new row id, since -1 means the insert failed. The id
     * column is left out of the values, so SQLite assigns it and the model's own id stays
     * unchanged.
     */
    public boolean insertEsEventCacheModel(EsEventCacheModel model) {
        if (model != null) {
            SQLiteDatabase database = getDb();
            if (database != null) {
                long id = database.insert(EsEventCacheModel.TABLE_NAME, null, model.toContentValues());
                return id != -1;
            }
        }
        return false;
    }

    /**
     * Returns null for an empty category, a limit of zero or less, a missing database or a query
     * error, and an empty list when no row matches. For example, category "round_log" with limit
     * 50 yields at most 50 rows of that category.
     */
    public List<EsEventCacheModel> queryEsEventCacheModelList(String category, int limit) {
        if (TextUtils.isEmpty(category) || limit <= 0) {
            return null;
        }
        SQLiteDatabase database = getDb();
        if (database == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The category is passed as a bound argument, while the limit, already checked to be
            // positive, is written into the SQL text.
            cursor = database.rawQuery(String.format(Locale.ENGLISH,
                    "SELECT * FROM %s WHERE %s = ? LIMIT %s",
                    EsEventCacheModel.TABLE_NAME, EsEventCacheModel.EVENT_CATEGORY, limit),
                    new String[]{category});
            List<EsEventCacheModel> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                EsEventCacheModel model = createEsEventCacheModelFromCursor(cursor);
                list.add(model);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the cursor here covers the normal, empty and failing paths alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches on the model's id, so the model should come from a query. toContentValues omits the
     * id, so only the other columns change, and an id with no matching row changes nothing.
     */
    public void updateEsEventCacheModel(EsEventCacheModel model) {
        if (model != null) {
            SQLiteDatabase database = getDb();
            if (database != null) {
                database.update(EsEventCacheModel.TABLE_NAME,
                        model.toContentValues(),
                        EsEventCacheModel.ID + " = ? ",
                        new String[]{String.valueOf(model.getId())});
            }
        }
    }

    /**
     * Each model is a separate update statement with no surrounding transaction; null entries are
     * skipped.
     */
    public void updateEsEventCacheModelList(List<EsEventCacheModel> list) {
        if (list != null) {
            SQLiteDatabase database = getDb();
            if (database != null) {
                for (EsEventCacheModel model : list) {
                    if (model != null) {
                        database.update(EsEventCacheModel.TABLE_NAME,
                                model.toContentValues(),
                                EsEventCacheModel.ID + " = ? ",
                                new String[]{String.valueOf(model.getId())});
                    }
                }
            }
        }
    }

    /**
     * Removes the row whose id equals the model's id; nothing happens when no row matches.
     */
    public void deleteEsEventCacheModel(EsEventCacheModel model) {
        if (model != null) {
            SQLiteDatabase database = getDb();
            if (database != null) {
                database.delete(EsEventCacheModel.TABLE_NAME,
                        EsEventCacheModel.ID + " = ? ",
                        new String[]{String.valueOf(model.getId())});
            }
        }
    }

    /**
     * Issues one delete per model, matched by id.
     */
    public void deleteEsEventCacheModelList(List<EsEventCacheModel> list) {
        if (list != null) {
            SQLiteDatabase database = getDb();
            if (database != null) {
                for (EsEventCacheModel model : list) {
                    database.delete(EsEventCacheModel.TABLE_NAME,
                            EsEventCacheModel.ID + " = ? ",
                            new String[]{String.valueOf(model.getId())});
                }
            }
        }
    }

    /**
     * Looks columns up by name, so their order in the table does not matter. The uploading flag is
     * stored as an integer, and only 1 reads back as true.
     */
    private EsEventCacheModel createEsEventCacheModelFromCursor(Cursor cursor) {
        EsEventCacheModel model = new EsEventCacheModel();
        model.setId(cursor.getInt(cursor.getColumnIndex(EsEventCacheModel.ID)));
        model.setEventCategory(cursor.getString(cursor.getColumnIndex(EsEventCacheModel.EVENT_CATEGORY)));
        model.setEventInfo(cursor.getString(cursor.getColumnIndex(EsEventCacheModel.EVENT_INFO)));
        model.setUploading(cursor.getInt(cursor.getColumnIndex(EsEventCacheModel.UPLOADING)) == 1);
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex(EsEventCacheModel.TIMESTAMP)));
        return model;
    }

    /**
     * Closes the connection and the helper and clears both, so later calls find no database until
     * init runs again.
     */
    public void destroy() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
        if (mDbOpenHelper != null) {
            mDbOpenHelper.close();
            mDbOpenHelper = null;
        }
    }

}
