/*
 * Receives the outcome of checkPayOrderResult: either a failure code and message, or the result.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderResult;

public interface OnCheckPayOrderResultListener {

    void onCheckFailed(int code, String msg);

    void onCheckSuccess(PayOrderResult payOrderResult);
}
