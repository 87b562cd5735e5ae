/*
 * Receives a payment outcome: cancelled, failed with a code and message, or succeeded with order
 * info.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

public interface OnPayListener {

    void onPayCancel();

    void onPayFailed(int code, String msg);

    void onPaySuccess(PayOrderInfo payOrderInfo);
}
