/*
 * Holds one payment record and writes it as snake_case keys into the JSON object passed to
 * putFields, which overrides a hook of BaseEventInfo. Callers fill it through the setters, in any
 * order, before it is serialized. Nothing is checked or derived here, so each value reaches the
 * JSON exactly as it was set.
 */
package com.zeus.analytics.es.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付事件（iap_log），money 单位为分。
 */
public class IapEventInfo extends BaseEventInfo {

    private String payPlat;
    private String scene;
    private String orderId;
    private String cpOrderId;
    private String tpOrderId;
    private String currency;
    private String productId;
    private String productName;
    /**
     * Written unchanged as "money"; productNum goes out as its own key, so this value is never
     * multiplied by it here.
     */
    private int money;
    private int productNum;
    /**
     * The four recharge counters are copied in by the caller and never updated by this class, so
     * the JSON carries whatever snapshot was set before serialization.
     */
    private int totalRechargeCount;
    private int todayRechargeCount;
    private int totalRechargeMoney;
    private int todayRechargeMoney;

    public void setPayPlat(String payPlat) {
        this.payPlat = payPlat;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setTpOrderId(String tpOrderId) {
        this.tpOrderId = tpOrderId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setTotalRechargeCount(int totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public void setTodayRechargeCount(int todayRechargeCount) {
        this.todayRechargeCount = todayRechargeCount;
    }

    public void setTotalRechargeMoney(int totalRechargeMoney) {
        this.totalRechargeMoney = totalRechargeMoney;
    }

    public void setTodayRechargeMoney(int todayRechargeMoney) {
        this.todayRechargeMoney = todayRechargeMoney;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        // String keys go through JSONObject.put(String, Object), which removes the key when the
        // value is null. An order with no tpOrderId therefore produces JSON with no "tp_order_id"
        // key at all.
        json.put("pay_plat", payPlat);
        json.put("scene", scene);
        json.put("order_id", orderId);
        json.put("cp_order_id", cpOrderId);
        json.put("tp_order_id", tpOrderId);
        json.put("currency", currency);
        json.put("product_id", productId);
        json.put("product_name", productName);
        // Int fields always produce a key; one that was never set is written as 0, the same as a
        // real zero.
        json.put("money", money);
        json.put("product_num", productNum);
        json.put("total_recharge_count", totalRechargeCount);
        json.put("today_recharge_count", todayRechargeCount);
        json.put("total_recharge_money", totalRechargeMoney);
        json.put("today_recharge_money", todayRechargeMoney);
    }
}
