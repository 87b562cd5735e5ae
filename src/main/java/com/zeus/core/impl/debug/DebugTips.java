/*
 * Logs every message and also shows it as a toast on the main thread, but only when ZeusSDK
 * reports debug mode. The PayOrderInfo overload formats a pay-success line first.
 */
package com.zeus.core.impl.debug;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.entity.PayOrderInfo;

/**
 * 调试模式下把支付提示以Toast显示给开发者
 */
public class DebugTips {

    private static final String TAG = DebugTips.class.getName();

    public static void show(final String msg) {
        LogUtils.d(TAG, "[tips] " + msg);
        // The log line above is written in every mode; only the toast is limited to debug mode.
        if (!ZeusSDK.getInstance().isDebugMode()) {
            return;
        }
        // runOnMainThread is used so that show can be called from a background thread.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
            }
        });
    }

    public static void show(PayOrderInfo info) {
        // info must not be null, since its getters are called directly.
        show("msg=[支付成功]，orderId=[" + info.getOrderId() + "]，zeusOrderId=[" + info.getZeusOrderId()
                + "]，productId=[" + info.getProductId() + "]，payAmount=[" + info.getPayAmount() + "]");
    }
}
