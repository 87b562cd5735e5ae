/*
 * Wraps the SQLite connection from CacheOpenHelper and offers insert, update, lookup and delete on
 * two tables, default_config and encryption_config, each holding _id, name, value and timestamp
 * columns. open must run before anything else: until a helper exists, getDatabase returns null and
 * every operation silently does nothing, returning null or false. Lookups return the newest row
 * for a name by timestamp. Updates and deletes target a single row by the _id carried in an entry
 * read back from a lookup. close releases both the connection and the helper, after which open can
 * build them again.
 */
package com.zeus.core.impl.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zeus.core.impl.entity.DefaultConfigEntry;
import com.zeus.core.impl.entity.EncryptionConfigEntry;

import java.util.Locale;

public class CacheDatabase {

    private CacheOpenHelper helper;
    private SQLiteDatabase database;

    /**
     * Reopens the writable connection if it was closed while the helper still exists. Returns null
     * when open was never called, or after close has run.
     */
    private SQLiteDatabase getDatabase() {
        if (helper != null) {
            if (database == null || !database.isOpen()) {
                database = helper.getWritableDatabase();
            }
            return database;
        }
        return null;
    }

    /**
     * Does nothing for a null context or when a helper already exists, so repeated calls keep the
     * first connection.
     */
    public void open(Context context) {
        if (context != null && helper == null) {
            helper = new CacheOpenHelper(context);
            // Opening eagerly lets CacheOpenHelper.onCreate create the tables on first run, before
            // any query needs them.
            database = helper.getWritableDatabase();
        }
    }

    public void updateDefaultConfig(DefaultConfigEntry entry) {
        if (entry != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                // Matches by _id only, so the entry should come from findDefaultConfig. A row
                // count of zero is not reported to the caller.
                db.update("default_config", entry.toContentValues(), "_id = ? ", new String[]{String.valueOf(entry.getId())});
            }
        }
    }

    public DefaultConfigEntry findDefaultConfig(String name) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            // Names may repeat because the table has no unique constraint. Sorting by timestamp
            // descending makes the first row the latest write.
            String sql = String.format(Locale.ENGLISH,
                    "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                    "default_config",
                    "name", "timestamp");
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[]{
                        name
                });
                // The loop returns on its first row, so it acts as an if. An empty cursor falls
                // through to return null.
                while (cursor.moveToNext()) {
                    return readDefaultConfig(cursor);
                }
            } catch (Exception e) {
                // Query errors are printed and swallowed, so callers see the same null as for a
                // missing name.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public void updateEncryptionConfig(EncryptionConfigEntry config) {
        if (config != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                db.update("encryption_config", config.toContentValues(), "_id = ? ", new String[]{String.valueOf(config.getId())});
            }
        }
    }

    public boolean insertDefaultConfig(DefaultConfigEntry config) {
        if (config != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                long res = db.insert("default_config", null, config.toContentValues());
                // SQLiteDatabase.insert returns -1 on failure and otherwise the new row id, which
                // is discarded here.
                return res != -1;
            }
        }
        return false;
    }

    public boolean insertEncryptionConfig(EncryptionConfigEntry config) {
        if (config != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                long res = db.insert("encryption_config", null, config.toContentValues());
                return res != -1;
            }
        }
        return false;
    }

    public EncryptionConfigEntry findEncryptionConfig(String name) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            String sql =
                    String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                            "encryption_config", "name",
                            "timestamp");
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[]{
                        name
                });
                while (cursor.moveToNext()) {
                    return readEncryptionConfig(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public void deleteDefaultConfig(DefaultConfigEntry config) {
        if (config != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                // Removes only the row with this _id. Other rows sharing the same name stay.
                db.delete("default_config", "_id = ? ", new String[]{String.valueOf(config.getId())});
            }
        }
    }

    public void deleteEncryptionConfig(EncryptionConfigEntry config) {
        if (config != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                db.delete("encryption_config", "_id = ? ", new String[]{String.valueOf(config.getId())});
            }
        }
    }

    /**
     * Reads columns by name, so these names must match the schema created in
     * CacheOpenHelper.onCreate.
     */
    private DefaultConfigEntry readDefaultConfig(Cursor cursor) {
        DefaultConfigEntry entry = new DefaultConfigEntry();
        entry.setId(cursor.getInt(
                cursor.getColumnIndex("_id")
        ));
        entry.setName(cursor.getString(
                cursor.getColumnIndex("name")
        ));
        entry.setValue(cursor.getString(
                cursor.getColumnIndex("value")
        ));
        entry.setTimestamp(cursor.getLong(
                cursor.getColumnIndex("timestamp")
        ));
        return entry;
    }

    private EncryptionConfigEntry readEncryptionConfig(Cursor cursor) {
        EncryptionConfigEntry entry = new EncryptionConfigEntry();
        entry.setId(cursor.getInt(
                cursor.getColumnIndex("_id")
        ));

        entry.setName(cursor.getString(
                cursor.getColumnIndex("name")
        ));

        entry.setValue(cursor.getString(
                cursor.getColumnIndex("value")
        ));

        entry.setTimestamp(cursor.getLong(
                cursor.getColumnIndex("timestamp")
        ));
        return entry;
    }

    /**
     * Closes the connection before the helper and nulls both. A later open(context) then builds a
     * fresh helper instead of being skipped by its helper == null check.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }

        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

}
