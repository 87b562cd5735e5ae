/*
 * Keeps two SQLite tables of order records keyed by zeus_order_id: pay orders with their status,
 * and orders whose check failed with a retry count. One shared helper is opened on
 * ZeusApplication.sContext and reopened when that context changes. Every public method is
 * synchronized on the helper, and records are mapped to rows by toValues and back by the private
 * query helpers. A new column must therefore be added in onCreate, in the matching mapper and in
 * the matching reader.
 */
package com.zeus.core.impl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.record.FailedOrderRecord;
import com.zeus.core.impl.record.PayOrderRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地订单数据库：pay_order（支付中/已支付未发货的订单）与 failed_order（校验失败待重查的订单）
 */
public class OrderDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "zeus_order.db";
    /**
     * onCreate only runs when the database file is first created, so schema changes to an existing
     * file happen through a higher version and onUpgrade.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_PAY_ORDER = "pay_order";
    private static final String TABLE_FAILED_ORDER = "failed_order";

    private static OrderDatabase sInstance;
    /**
     * The context this helper was opened with, compared by identity in getInstance.
     */
    private final Context context;

    private OrderDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * 随SDK的Context创建；Context变化（如重新初始化）时重新打开
     */
    public static synchronized OrderDatabase getInstance() {
        Context ctx = ZeusApplication.sContext;
        // A null current context keeps the existing helper. A different context object closes the
        // old helper and opens a new one over the same file.
        if (sInstance == null || (ctx != null && sInstance.context != ctx)) {
            if (sInstance != null) {
                // Closing first releases the old connection before the replacement opens the same
                // database file.
                sInstance.close();
            }
            sInstance = new OrderDatabase(ctx);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // zeus_order_id is the primary key, so each table holds at most one row per order.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PAY_ORDER + " (zeus_order_id TEXT PRIMARY KEY, order_id TEXT,"
                + " channel_order_id TEXT, product_id TEXT, product_name TEXT, product_desc TEXT, pay_scene TEXT,"
                + " product_category TEXT, price INTEGER, developer_payload TEXT, pay_status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAILED_ORDER + " (zeus_order_id TEXT PRIMARY KEY, order_id TEXT, product_id TEXT,"
                + " product_name TEXT, price INTEGER, developer_payload TEXT, fail_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(PayOrderRecord record) {
        // CONFLICT_REPLACE turns insert into an upsert: a row with the same zeus_order_id is
        // deleted and the whole record is written anew.
        getWritableDatabase().insertWithOnConflict(TABLE_PAY_ORDER, null, toValues(record), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(PayOrderRecord record) {
        // Rewrites every column of the matching row. If no row has this id, nothing happens and no
        // error is raised.
        getWritableDatabase().update(TABLE_PAY_ORDER, toValues(record), "zeus_order_id = ?", new String[]{record.getZeusOrderId()});
    }

    public synchronized void delete(PayOrderRecord record) {
        // Only the id matters; the record's other fields are ignored.
        getWritableDatabase().delete(TABLE_PAY_ORDER, "zeus_order_id = ?", new String[]{record.getZeusOrderId()});
    }

    public synchronized PayOrderRecord queryPayOrder(String zeusOrderId) {
        List<PayOrderRecord> list = queryPayOrders("zeus_order_id = ?", new String[]{zeusOrderId});
        // The primary key allows at most one match; null means there is no such order.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 按支付状态查询订单
     */
    public synchronized List<PayOrderRecord> queryPayOrders(int payStatus) {
        // The status is bound as text. SQLite applies the column's INTEGER affinity in the
        // comparison, so 1 matches the stored integer 1.
        return queryPayOrders("pay_status = ?", new String[]{String.valueOf(payStatus)});
    }

    public synchronized void insert(FailedOrderRecord record) {
        getWritableDatabase().insertWithOnConflict(TABLE_FAILED_ORDER, null, toValues(record), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(FailedOrderRecord record) {
        getWritableDatabase().update(TABLE_FAILED_ORDER, toValues(record), "zeus_order_id = ?", new String[]{record.getZeusOrderId()});
    }

    public synchronized void delete(FailedOrderRecord record) {
        getWritableDatabase().delete(TABLE_FAILED_ORDER, "zeus_order_id = ?", new String[]{record.getZeusOrderId()});
    }

    public synchronized FailedOrderRecord queryFailedOrder(String zeusOrderId) {
        List<FailedOrderRecord> list = queryFailedOrders("zeus_order_id = ?", new String[]{zeusOrderId});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<FailedOrderRecord> queryFailedOrders() {
        // A null selection and null arguments select every row in failed_order.
        return queryFailedOrders(null, null);
    }

    /**
     * Shared reader for pay_order. The finally block closes the cursor even when a lookup throws.
     */
    private List<PayOrderRecord> queryPayOrders(String selection, String[] args) {
        List<PayOrderRecord> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_PAY_ORDER, null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                PayOrderRecord r = new PayOrderRecord();
                // getColumnIndexOrThrow fails loudly if a column is missing, rather than reading
                // from a wrong index.
                r.setZeusOrderId(c.getString(c.getColumnIndexOrThrow("zeus_order_id")));
                r.setOrderId(c.getString(c.getColumnIndexOrThrow("order_id")));
                r.setChannelOrderId(c.getString(c.getColumnIndexOrThrow("channel_order_id")));
                r.setProductId(c.getString(c.getColumnIndexOrThrow("product_id")));
                r.setProductName(c.getString(c.getColumnIndexOrThrow("product_name")));
                r.setProductDesc(c.getString(c.getColumnIndexOrThrow("product_desc")));
                r.setPayScene(c.getString(c.getColumnIndexOrThrow("pay_scene")));
                r.setProductCategory(c.getString(c.getColumnIndexOrThrow("product_category")));
                r.setPrice(c.getInt(c.getColumnIndexOrThrow("price")));
                r.setDeveloperPayload(c.getString(c.getColumnIndexOrThrow("developer_payload")));
                r.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private List<FailedOrderRecord> queryFailedOrders(String selection, String[] args) {
        List<FailedOrderRecord> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_FAILED_ORDER, null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                FailedOrderRecord r = new FailedOrderRecord();
                r.setZeusOrderId(c.getString(c.getColumnIndexOrThrow("zeus_order_id")));
                r.setOrderId(c.getString(c.getColumnIndexOrThrow("order_id")));
                r.setDeveloperPayload(c.getString(c.getColumnIndexOrThrow("developer_payload")));
                r.setProductId(c.getString(c.getColumnIndexOrThrow("product_id")));
                r.setProductName(c.getString(c.getColumnIndexOrThrow("product_name")));
                r.setPrice(c.getInt(c.getColumnIndexOrThrow("price")));
                r.setFailCount(c.getInt(c.getColumnIndexOrThrow("fail_count")));
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Writes all eleven columns including the key, which both the replace in insert and the
     * full-row update rely on. Null fields are stored as NULL.
     */
    private static ContentValues toValues(PayOrderRecord r) {
        ContentValues v = new ContentValues();
        v.put("zeus_order_id", r.getZeusOrderId());
        v.put("order_id", r.getOrderId());
        v.put("channel_order_id", r.getChannelOrderId());
        v.put("product_id", r.getProductId());
        v.put("product_name", r.getProductName());
        v.put("product_desc", r.getProductDesc());
        v.put("pay_scene", r.getPayScene());
        v.put("product_category", r.getProductCategory());
        v.put("price", r.getPrice());
        v.put("developer_payload", r.getDeveloperPayload());
        v.put("pay_status", r.getPayStatus());
        return v;
    }

    /**
     * Covers all seven failed_order columns. fail_count is written as the record holds it, so
     * callers change it on the record before calling update.
     */
    private static ContentValues toValues(FailedOrderRecord r) {
        ContentValues v = new ContentValues();
        v.put("zeus_order_id", r.getZeusOrderId());
        v.put("order_id", r.getOrderId());
        v.put("developer_payload", r.getDeveloperPayload());
        v.put("product_id", r.getProductId());
        v.put("product_name", r.getProductName());
        v.put("price", r.getPrice());
        v.put("fail_count", r.getFailCount());
        return v;
    }
}
