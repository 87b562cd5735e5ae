/*
 * Receives the outcome of queryPayOrderInfo: a failure code and message, or a list of order info.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.List;

public interface OnQueryPayOrderListener {

    void onQueryFailed(int code, String msg);

    void onQuerySuccess(List<PayOrderInfo> list);
}
