/*
 * Implements the payment interface by handing every call to the OrderCheckManager singleton, which
 * does the real work. Two calls do a little extra first. pay swaps a null activity for the
 * platform's current one. payV2 copies its parameters into a PayParams, with the price converted
 * to fen, and then goes through pay, so it shares the same activity fallback. queryPayOrderInfo
 * writes a debug log entry before it delegates.
 */
package com.zeus.pay.impl;

import android.app.Activity;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.ordercheck.OrderCheckManager;
import com.zeus.pay.api.IZeusPay;
import com.zeus.pay.api.OnCheckPayOrderResultListener;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.api.entity.PayParamsV2;

public class ZeusPayImpl implements IZeusPay {

    @Override
    public void checkPayOrderResult(String orderId, OnCheckPayOrderResultListener listener) {
        // Passes the order id and listener through unchanged; any result reaches the caller only
        // through the listener.
        OrderCheckManager.getInstance().checkPayOrderResult(orderId, listener);
    }

    @Override
    public void pay(Activity activity, PayParams params, OnPayListener listener) {
        Activity contextActivity = activity;
        // When the caller passes no activity, the activity that ZeusPlatform currently holds is
        // used instead.
        if (contextActivity == null) {
            contextActivity = ZeusPlatform.getInstance().getActivity();
        }
        OrderCheckManager.getInstance().pay(contextActivity, params, listener);
    }

    @Override
    public void payV2(Activity activity, PayParamsV2 params, OnPayListener listener) {
        // V2参数转为PayParams（价格统一为分）后走同一支付流程
        PayParams payParams = new PayParams();
        // params must not be null, because the first getter call would throw a
        // NullPointerException.
        payParams.setProductId(params.getProductId());
        payParams.setProductName(params.getProductName());
        payParams.setProductDesc(params.getProductDesc());
        // A price already in RMB_FEN is kept as it is. Any other unit is multiplied by 100, so a
        // price of 6 becomes 600.
        payParams.setPrice(params.getUnit() == PayParams.UNIT.RMB_FEN ? params.getPrice() : params.getPrice() * 100);
        payParams.setOrderId(params.getOrderId());
        payParams.setDeveloperPayload(params.getDeveloperPayload());
        payParams.setPayScene(params.getPayScene());
        payParams.setProductCategory(params.getProductCategory());
        payParams.setSign(params.getSign());
        // Going through pay rather than straight to the manager means a null activity is replaced
        // here too.
        pay(activity, payParams, listener);
    }

    @Override
    public void queryPayOrderInfo(OnQueryPayOrderListener listener) {
        // The entry is always logged as OK, before the query runs, so it records only that the
        // query was requested.
        DebugLogManager.log(LogType.QUERY_PAY_ORDER_INFO, LogResult.OK, "queryPayOrderInfo");
        OrderCheckManager.getInstance().queryPayOrderInfo(listener);
    }

    @Override
    public void reportOrderComplete(final PayOrderInfo order, final boolean supply) {
        OrderCheckManager.getInstance().reportOrderComplete(order, supply);
    }

}
