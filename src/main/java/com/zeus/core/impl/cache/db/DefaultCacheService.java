/*
 * Implements CacheService on top of CacheDatabase. Plain keys go to default_config and Secure keys
 * to encryption_config, with the key stored in the name column. init must be called first: before
 * it, or after destroy, every method returns without effect or returns null. Writes are upserts
 * that look up the newest row for the key and then either update it with a fresh timestamp or
 * insert a new row. All methods synchronize on the instance, so a find followed by an update or
 * insert cannot interleave with another call.
 */
package com.zeus.core.impl.cache.db;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.impl.cache.CacheService;
import com.zeus.core.impl.entity.DefaultConfigEntry;
import com.zeus.core.impl.entity.EncryptionConfigEntry;

public class DefaultCacheService implements CacheService {

    /**
     * Null until init and again after destroy. Each method checks it before use.
     */
    private CacheDatabase cacheDatabase;

    @Override
    public synchronized void put(String key, String value) {
        // Null or empty keys and values are ignored, so an empty string cannot be stored. Clearing
        // a key goes through remove.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (cacheDatabase != null) {
            // Updating the existing row keeps its _id, so repeated puts of one key leave a single
            // row for it.
            DefaultConfigEntry entry = cacheDatabase.findDefaultConfig(key);
            if (entry != null) {
                entry.setValue(value);
                entry.setTimestamp(System.currentTimeMillis());
                cacheDatabase.updateDefaultConfig(entry);
            } else {
                entry = new DefaultConfigEntry();
                entry.setName(key);
                entry.setValue(value);
                entry.setTimestamp(System.currentTimeMillis());
                cacheDatabase.insertDefaultConfig(entry);
            }
        }
    }

    @Override
    public synchronized String getSecure(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (cacheDatabase != null) {
            EncryptionConfigEntry entry = cacheDatabase.findEncryptionConfig(key);
            if (entry != null) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public synchronized String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (cacheDatabase != null) {
            DefaultConfigEntry entry = cacheDatabase.findDefaultConfig(key);
            if (entry != null) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public synchronized void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (cacheDatabase != null) {
            // Deletes only the newest row for the key. If duplicates exist, get then returns the
            // next older value.
            DefaultConfigEntry entry = cacheDatabase.findDefaultConfig(key);
            if (entry != null) {
                cacheDatabase.deleteDefaultConfig(entry);
            }
        }
    }

    @Override
    public synchronized void destroy() {
        if (cacheDatabase != null) {
            cacheDatabase.close();
            cacheDatabase = null;
        }
    }

    @Override
    public synchronized void init(Context context) {
        // A second init is ignored while a database is held; after destroy a new one is opened.
        // With a null context the CacheDatabase gets no helper, so every later call finds no
        // database until destroy and init run again.
        if (cacheDatabase == null) {
            cacheDatabase = new CacheDatabase();
            cacheDatabase.open(context);
        }
    }

    @Override
    public synchronized void putSecure(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (cacheDatabase != null) {
            EncryptionConfigEntry entry = cacheDatabase.findEncryptionConfig(key);
            if (entry != null) {
                entry.setValue(value);
                entry.setTimestamp(System.currentTimeMillis());
                cacheDatabase.updateEncryptionConfig(entry);
            } else {
                entry = new EncryptionConfigEntry();
                entry.setName(key);
                entry.setValue(value);
                entry.setTimestamp(System.currentTimeMillis());
                cacheDatabase.insertEncryptionConfig(entry);
            }
        }
    }

    @Override
    public synchronized void removeSecure(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (cacheDatabase != null) {
            EncryptionConfigEntry entry = cacheDatabase.findEncryptionConfig(key);
            if (entry != null) {
                cacheDatabase.deleteEncryptionConfig(entry);
            }
        }
    }
}
