/*
 * Polls the order-check service for one order until it succeeds or the attempt limit is reached,
 * optionally showing a loading dialog meanwhile. start switches to the main thread, checks the
 * order id, shows the dialog and makes the first query. Each failed check reports an event and
 * schedules another query after a delay that grows with queryCount. The final outcome, success or
 * the last failure, is delivered on the main thread, closes the dialog and clears the callback.
 * Because of that clearing, the callback fires at most once per query run. queryCount,
 * progressDialog and callback are shared between the task and its inner classes.
 */
package com.zeus.core.impl.order;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.CheckOrderCallback;
import com.zeus.core.impl.dialog.LoadingDialog;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.ordercheck.OrderCheckManager;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.entity.CheckOrderResult;

/**
 * Pay Order Query Task
 */
public class PayOrderResultTask {

    private static final String TAG = PayOrderResultTask.class.getName();

    /**
     * Counts the attempts made so far. start resets it to 0, and each queryOrder increments it
     * before its check.
     */
    int queryCount;
    int maxQueryCount;
    private String orderId;
    private String productId;
    LoadingDialog progressDialog;
    CheckOrderCallback callback;

    public PayOrderResultTask(String orderId, String productId, int maxQueryCount, CheckOrderCallback callback) {
        this.orderId = orderId;
        this.productId = productId;
        // Clamped to the range 1 to 10. For example, 0 becomes 1, 25 becomes 10 and 5 stays 5.
        this.maxQueryCount = maxQueryCount <= 10 ? Math.max(maxQueryCount, 1) : 10;
        this.callback = callback;
    }

    public void start(final boolean showDialog) {
        // Running on the main thread lets the dialog be created on the UI thread. The
        // empty-orderId failure is also reported from there.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(orderId)) {
                    if (callback != null) {
                        callback.onFailed(-1, "orderId is null");
                    }
                    return;
                }

                // show dialog
                Activity activity = ZeusPlatform.getInstance().getActivity();
                // The dialog needs a live activity. Without one, the queries still run with no
                // dialog shown.
                if (showDialog && activity != null && !activity.isDestroyed()) {
                    progressDialog = new LoadingDialog(activity);
                    progressDialog.show();
                }
                queryCount = 0;
                // start query order
                queryOrder(orderId, productId);
            }
        });
    }

    final void queryOrder(String orderId, String productId) {
        queryCount++;
        LogUtils.d(TAG, "[PayOrderResultTask] orderId=" + orderId + ", queryCount=" + queryCount);
        OrderCheckManager.getInstance().checkOrder(orderId, productId, new OrderQueryCallback(orderId, productId));
    }

    final long getRetryDelay() {
        // The delay depends on attempts already made: 1000 ms after the 1st, 1500 after the 2nd
        // and 3rd, 2000 after the 4th to 6th, and 3000 after the 7th to 10th. With maxQueryCount
        // 10 there are nine waits, totalling 1000+3000+6000+9000 = 19000 ms.
        switch (queryCount) {
            case 1:
            default:
                return 1000;

            case 2:
            case 3:
                return 1500;

            case 4:
            case 5:
            case 6:
                return 2000;

            case 7:
            case 8:
            case 9:
            case 10:
                return 3000;

        }
    }

    /**
     * Carries the orderId and productId of the first query, so every retry re-checks the same order.
     */
    class OrderQueryCallback implements CheckOrderCallback {

        private final String orderId;
        private final String productId;

        OrderQueryCallback(String orderId, String productId) {
            this.orderId = orderId;
            this.productId = productId;
        }

        @Override
        public void onFailed(int code, String msg) {
            EventReporter.getInstance().report("check_order_failed", orderId, "iap", "code=[" + code + "],msg=[" + msg + "]");
            // queryCount was already incremented by the failed query. With maxQueryCount 3, the
            // first two failures retry and the third ends the task.
            if (queryCount >= maxQueryCount) {
                // failed
                ZeusSDK.getInstance().runOnMainThread(new FailureNotifier(code, msg));
            } else {
                // retry
                ZeusSDK.getInstance().runOnMainThread(new QueryRetryRunner(), getRetryDelay());
            }
        }

        @Override
        public void onSuccess(CheckOrderResult result) {
            // success
            ZeusSDK.getInstance().runOnMainThread(new SuccessNotifier(result));
        }

        class QueryRetryRunner implements Runnable {

            @Override
            public void run() {
                // Reuses the captured ids. queryOrder creates a fresh OrderQueryCallback for the
                // next attempt.
                queryOrder(orderId, productId);
            }
        }

        class FailureNotifier implements Runnable {

            private final int code;
            private final String msg;

            FailureNotifier(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            @Override
            public void run() {
                // cancel dialog
                if (progressDialog != null) {
                    // Clearing the field after closing means the other notifier skips the dialog.
                    progressDialog.dismiss();
                    progressDialog.cancel();
                    progressDialog = null;
                }
                // failed callback
                if (callback != null) {
                    callback.onFailed(code, msg);
                    // Cleared after use so the listener is called once and is no longer held by
                    // the task.
                    callback = null;
                }
            }
        }

        class SuccessNotifier implements Runnable {

            private final CheckOrderResult result;

            SuccessNotifier(CheckOrderResult result) {
                this.result = result;
            }

            @Override
            public void run() {
                // cancel dialog
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                    progressDialog = null;
                }

                // success callback
                if (callback != null) {
                    callback.onSuccess(result);
                    callback = null;
                }
            }
        }
    }
}
