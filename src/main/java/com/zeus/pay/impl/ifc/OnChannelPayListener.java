/*
 * One payment ends in success with a ChannelPayResult, failure with code and message, or cancel.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.pay.impl.ifc.entity.ChannelPayResult;

/**
 * 渠道支付结果回调，code 9999 表示支付异常
 */
public interface OnChannelPayListener {

    void onPaySuccess(ChannelPayResult result);

    void onPayFailed(int code, String msg);

    void onPayCancel();
}
