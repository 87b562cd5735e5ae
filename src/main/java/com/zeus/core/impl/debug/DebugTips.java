package com.zeus.core.impl.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.config.AgreementUrls;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.entity.PayOrderInfo;

/**
 * 调试模式下把支付提示以Toast显示给开发者
 */
public class DebugTips {

    private static final String TAG = DebugTips.class.getName();

    public static void show(final String msg) {
        LogUtils.d(TAG, "[tips] " + msg);
        final Context context = ZeusApplication.sContext;
        if (!AgreementUrls.isDebugMode() || context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void show(PayOrderInfo info) {
        show("msg=[支付成功]，orderId=[" + info.getOrderId() + "]，zeusOrderId=[" + info.getZeusOrderId()
                + "]，productId=[" + info.getProductId() + "]，payAmount=[" + info.getPayAmount() + "]");
    }
}
