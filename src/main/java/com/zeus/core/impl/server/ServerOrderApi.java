/*
 * Builds order requests for the back end and turns its replies into result objects. Each method
 * fills a JSON body with app identifiers from GameConfig plus the order fields, then posts it
 * through ServerApi.post to a fixed path. The caller's callback is wrapped. A reply is copied
 * field by field into a ServerOrderResult or CheckOrderResult and passed to onSuccess. Failures go
 * to onFailed with ServerApi's code and message unchanged.
 */
package com.zeus.core.impl.server;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.ServerApi;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.pay.impl.ifc.entity.CheckOrderResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;

/**
 * 订单服务器接口：下单与查询订单支付结果
 */
public class ServerOrderApi {

    private static final String PLACE_ORDER = "/order/place";
    private static final String CHECK_ORDER = "/order/check";

    /**
     * payInfo and its pay params must be non-null, because every body field is read through
     * getPayParams() at the moment placeOrder runs.
     */
    public static void placeOrder(PayInfo payInfo, final Callback<ServerOrderResult> callback) {
        JSONObject body = new JSONObject();
        body.put("appId", GameConfig.getAppId());
        body.put("channelId", GameConfig.getChannelId());
        body.put("payPlatform", GameConfig.getPayPlatform());
        body.put("zeusOrderId", payInfo.getZeusOrderId());
        body.put("orderId", payInfo.getPayParams().getOrderId());
        body.put("productId", payInfo.getPayParams().getProductId());
        body.put("productName", payInfo.getPayParams().getProductName());
        body.put("price", payInfo.getPayParams().getPrice());
        body.put("sign", payInfo.getPayParams().getSign());
        ServerApi.post(PLACE_ORDER, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // Only the "extension" field of the reply is kept; fastjson's getString gives null
                // when the key is absent.
                ServerOrderResult result = new ServerOrderResult();
                result.setExtension(json.getString("extension"));
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    public static void checkOrder(String zeusOrderId, String productId, final Callback<CheckOrderResult> callback) {
        JSONObject body = new JSONObject();
        body.put("appId", GameConfig.getAppId());
        body.put("zeusOrderId", zeusOrderId);
        body.put("productId", productId);
        ServerApi.post(CHECK_ORDER, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                CheckOrderResult result = new CheckOrderResult();
                // The reply's zeusOrderId goes into the result's orderId. getLongValue and
                // getIntValue give 0 for missing fields, so an absent payAmount reads as 0 rather
                // than failing.
                result.setOrderId(json.getString("zeusOrderId"));
                result.setProductId(json.getString("productId"));
                result.setOrderTime(json.getLongValue("orderTime"));
                result.setPayAmount(json.getIntValue("payAmount"));
                result.setTimestamp(json.getLongValue("timestamp"));
                result.setSign(json.getString("sign"));
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }
}
