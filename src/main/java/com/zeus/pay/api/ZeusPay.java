/*
 * A facade that validates payment requests and forwards them to an implementation looked up by
 * class name through ZeusApiImplManager. If no implementation is found, it falls back to
 * DefaultPlatformImpl. It is a lazily created singleton that uses double-checked locking on a
 * volatile field. pay and payV2 hand their checks to runOnMainThread, then run the checks in a
 * fixed order; the first failure is reported through onPayFailed with code 12004, and only a
 * request that passes every check is delegated. queryPayOrderInfo, reportOrderComplete and
 * checkPayOrderResult delegate directly on the caller's thread without validation. When the
 * listener is null, a failure is reported to no one.
 */
package com.zeus.pay.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.defaultimpl.DefaultPlatformImpl;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.api.entity.PayParamsV2;

public class ZeusPay implements IZeusPay {

    /**
     * This is the implementation class name resolved at construction. If it cannot be resolved,
     * the default implementation is used instead.
     */
    private static final String I_ZEUS_PAY = "com.zeus.pay.impl.ZeusPayImpl";
    private static final String TAG = ZeusPay.class.getName();
    /**
     * volatile is needed so the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile IZeusPay sInstance;
    private static final Object LOCK = new Object();
    /**
     * Set once in the constructor. Because of the fallback, it is non-null once construction
     * finishes.
     */
    private IZeusPay mZeusPay;

    private ZeusPay() {
        // The cast assumes the looked-up object implements IZeusPay. An object that does not would
        // throw ClassCastException out of getInstance.
        mZeusPay = (IZeusPay) ZeusApiImplManager.getApiImplObject(I_ZEUS_PAY);
        if (mZeusPay == null) {
            mZeusPay = new DefaultPlatformImpl();
        }
        Log.d(TAG, "[IZeusPay] " + mZeusPay);
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static IZeusPay getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusPay();
                }
            }
        }
        return sInstance;
    }

    /**
     * The order id and listener are passed through unchanged, without validation and on the
     * caller's thread.
     */
    @Override
    public void checkPayOrderResult(String orderId, OnCheckPayOrderResultListener onCheckPayOrderResultListener) {
        Log.d(TAG, "[checkPayOrderResult] " + orderId);
        if (mZeusPay != null) {
            mZeusPay.checkPayOrderResult(orderId, onCheckPayOrderResultListener);
        }
    }

    @Override
    public void pay(final Activity activity, final PayParams payParams, final OnPayListener onPayListener) {
        Log.d(TAG, "[pay] PayParams=" + payParams + "，OnPayListener=" + onPayListener);
        // Validation and delegation run inside the Runnable given to runOnMainThread. As a result,
        // pay returns before any listener callback fires.
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The checks run in order, and the first failing one alone is reported. For
                // example, productId "12a" together with an empty productName reports only the
                // productId digit error.
                if (payParams != null) {
                    if (TextUtils.isEmpty(payParams.getProductId())) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productId不可为空.");
                            return;
                        }
                        return;
                    } else if (!payParams.getProductId().matches("[0-9]+")) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productId非纯数字.");
                            return;
                        }
                        return;
                    } else if (TextUtils.isEmpty(payParams.getProductName())) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productName不可为空.");
                            return;
                        }
                        return;
                    } else if (payParams.getProductName().matches(".*[\\#\\'\\&\\/\\?\\$\\^\\*\\:\\）\\（\\<\\>\\,\\\\\\|\\%\\+\\!\\-\\=\\)\\(\\@\\`\\·\\、\\.\\;\\}\\{\\[\\]\\ ]+.*")) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productName包含特殊字符.");
                            return;
                        }
                        return;
                    } else if (TextUtils.isEmpty(payParams.getProductDesc())) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productDesc不可为空.");
                            return;
                        }
                        return;
                    } else if (payParams.getProductDesc().matches(".*[\\#\\'\\&\\/\\?\\$\\^\\*\\:\\）\\（\\<\\>\\,\\\\\\|\\%\\+\\!\\-\\=\\)\\(\\@\\`\\·\\、\\.\\;\\}\\{\\[\\]\\ ]+.*")) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productDesc包含特殊字符.");
                            return;
                        }
                        return;
                    } else if (payParams.getPrice() <= 0) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，price必须大于0.");
                            return;
                        }
                        return;
                    } else if (!TextUtils.isEmpty(payParams.getOrderId()) && !payParams.getOrderId().matches("[0-9a-zA-Z_]+")) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，orderId只可以包含数字、英文字母大小写和下划线.");
                            return;
                        }
                        return;
                    } else if (!TextUtils.isEmpty(payParams.getOrderId()) && payParams.getOrderId().length() > 32) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，orderId长度不能超过32个字符.");
                            return;
                        }
                        return;
                    } else if (!TextUtils.isEmpty(payParams.getDeveloperPayload()) && payParams.getDeveloperPayload().length() > 64) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，developerPayload长度不能超过64个字符.");
                            return;
                        }
                        return;
                    } else if (ZeusPay.this.mZeusPay != null) {
                        ZeusPay.this.mZeusPay.pay(activity, payParams, onPayListener);
                        return;
                    } else {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12003, "Not found pay impl.");
                            return;
                        }
                        return;
                    }
                }
                // Only a null payParams reaches here, because every branch for non-null parameters
                // returns earlier.
                if (onPayListener != null) {
                    onPayListener.onPayFailed(12004, "payParams is null.");
                }
            }
        });
    }

    /**
     * Runs the same checks in the same order as pay, then additionally requires a non-empty sign
     * before delegating.
     */
    @Override
    public void payV2(final Activity activity, final PayParamsV2 payParamsV2, final OnPayListener onPayListener) {
        Log.d(TAG, "[payV2] PayParamsV2=" + payParamsV2 + "，OnPayListener=" + onPayListener);
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (payParamsV2 != null) {
                    if (TextUtils.isEmpty(payParamsV2.getProductId())) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productId不可为空.");
                            return;
                        }
                        return;
                    } else if (!payParamsV2.getProductId().matches("[0-9]+")) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productId非纯数字.");
                            return;
                        }
                        return;
                    } else if (TextUtils.isEmpty(payParamsV2.getProductName())) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productName不可为空.");
                            return;
                        }
                        return;
                    } else if (payParamsV2.getProductName().matches(".*[\\#\\'\\&\\/\\?\\$\\^\\*\\:\\）\\（\\<\\>\\,\\\\\\|\\%\\+\\!\\-\\=\\)\\(\\@\\`\\·\\、\\.\\;\\}\\{\\[\\]\\ ]+.*")) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productName包含特殊字符.");
                            return;
                        }
                        return;
                    } else if (TextUtils.isEmpty(payParamsV2.getProductDesc())) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productDesc不可为空.");
                            return;
                        }
                        return;
                    } else if (payParamsV2.getProductDesc().matches(".*[\\#\\'\\&\\/\\?\\$\\^\\*\\:\\）\\（\\<\\>\\,\\\\\\|\\%\\+\\!\\-\\=\\)\\(\\@\\`\\·\\、\\.\\;\\}\\{\\[\\]\\ ]+.*")) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，productDesc包含特殊字符.");
                            return;
                        }
                        return;
                    } else if (payParamsV2.getPrice() <= 0) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，price必须大于0.");
                            return;
                        }
                        return;
                    } else if (!TextUtils.isEmpty(payParamsV2.getOrderId()) && !payParamsV2.getOrderId().matches("[0-9a-zA-Z_]+")) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，orderId只可以包含数字、英文字母大小写和下划线.");
                            return;
                        }
                        return;
                    } else if (!TextUtils.isEmpty(payParamsV2.getOrderId()) && payParamsV2.getOrderId().length() > 32) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，orderId长度不能超过32个字符.");
                            return;
                        }
                        return;
                    } else if (!TextUtils.isEmpty(payParamsV2.getDeveloperPayload()) && payParamsV2.getDeveloperPayload().length() > 64) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，developerPayload长度不能超过64个字符.");
                            return;
                        }
                        return;
                    } else if (TextUtils.isEmpty(payParamsV2.getSign())) {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12004, "支付参数错误，sign不可为空.");
                            return;
                        }
                        return;
                    } else if (ZeusPay.this.mZeusPay != null) {
                        // Delegates to the implementation's payV2, not its pay.
                        ZeusPay.this.mZeusPay.payV2(activity, payParamsV2, onPayListener);
                        return;
                    } else {
                        if (onPayListener != null) {
                            onPayListener.onPayFailed(12003, "Not found pay impl.");
                            return;
                        }
                        return;
                    }
                }
                // The message names payParams even though the null argument here is payParamsV2.
                if (onPayListener != null) {
                    onPayListener.onPayFailed(12004, "payParams is null.");
                }
            }
        });
    }

    /**
     * There is no validation and no switch to the main thread; the listener is handed straight to
     * the implementation.
     */
    @Override
    public void queryPayOrderInfo(OnQueryPayOrderListener onQueryPayOrderListener) {
        Log.d(TAG, "[queryPayOrderInfo] ");
        if (mZeusPay != null) {
            mZeusPay.queryPayOrderInfo(onQueryPayOrderListener);
        }
    }

    /**
     * Both the order info and the supply flag are passed through unchanged.
     */
    @Override
    public void reportOrderComplete(PayOrderInfo payOrderInfo, boolean supply) {
        Log.d(TAG, "[reportOrderComplete] " + payOrderInfo);
        if (mZeusPay != null) {
            mZeusPay.reportOrderComplete(payOrderInfo, supply);
        }
    }
}
