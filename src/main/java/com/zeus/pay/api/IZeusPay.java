/*
 * Payment API contract with two payment entry points that report through OnPayListener. It also
 * covers listing pay orders, reporting an order complete with a supply flag, and checking the
 * result of one order id.
 */
package com.zeus.pay.api;

import android.app.Activity;

import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.api.entity.PayParamsV2;

public interface IZeusPay {

    void pay(Activity activity,PayParams payParams,OnPayListener onPayListener);

    void payV2(Activity activity,PayParamsV2 payParamsV2,OnPayListener onPayListener);

    void queryPayOrderInfo(OnQueryPayOrderListener onQueryPayOrderListener);

    void reportOrderComplete(PayOrderInfo payOrderInfo,boolean supply);

    void checkPayOrderResult(String orderId,OnCheckPayOrderResultListener onCheckPayOrderResultListener);

}
