/*
 * Runs one in-app payment at a time on top of a channel-specific pay(PayInfo,
 * OnChannelPayListener) that subclasses supply. The public pay builds a PayInfo, checks the
 * network and the payInProgress flag, and may place a server order first. Then startChannelPay
 * records the order locally, maps the product id and calls the channel. Channel callbacks, some of
 * them after a server query, end in handlePaySuccess, handleChannelFailure or handlePayCancel.
 * Each handler clears payInProgress first, so only the first outcome reaches the caller's
 * listener, which is then nulled. A lifecycle listener queries the order again after the activity
 * resumes, in case the channel never replied.
 */
package com.zeus.pay.impl.ifc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.CheckOrderCallback;
import com.zeus.core.impl.check.CheckSwitch;
import com.zeus.core.impl.database.OrderDatabase;
import com.zeus.core.impl.debug.DebugTips;
import com.zeus.core.impl.order.PayOrderResultTask;
import com.zeus.core.impl.ordercheck.OrderCheckManager;
import com.zeus.core.impl.record.FailedOrderRecord;
import com.zeus.core.impl.record.PayOrderRecord;
import com.zeus.core.impl.server.OrderIdGenerator;
import com.zeus.core.impl.server.ServerOrderApi;
import com.zeus.core.impl.server.ServerOrderResult;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.CheckOrderResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.impl.ifc.entity.ProductIdInfo;

import java.util.List;

/**
 * Holds the shared state of the flow (payInfo, payListener, payInProgress, resumed), so only one
 * payment can be active per instance.
 */
public abstract class AbstractPayService implements IPayService {

    /**
     * Log tag built from the class name; package access lets other classes in this package log
     * under the same tag.
     */
    static final String TAG = AbstractPayService.class.getCanonicalName();

    // 当前Activity是否处于resumed状态
    private boolean resumed = true;

    // 支付结果查询任务，延迟2秒后查询订单状态
    class QueryOrderResultTask implements Runnable {
        /**
         * Zeus order id the task was armed for. run compares it with the current payInfo, so a
         * task armed for an earlier order does nothing once a different order is active.
         */
        private String orderId;

        @Override
        public void run() {
            // Runs 3000 ms after onResume schedules it; the query itself starts 2000 ms later,
            // about 5000 ms after the resume.
            LogUtils.d(TAG, "[QueryOrderResultTask run] " + orderId);
            // First guard skips scheduling when the activity is paused, the payment has already
            // ended, another order is active or no listener is waiting.
            if (resumed && payInProgress && payInfo != null && payInfo.getZeusOrderId().equals(orderId) && payListener != null) {
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same conditions tested again, because a channel callback or another
                        // pause can happen during the 2000 ms delay.
                        if (resumed && payInProgress && payInfo != null && payInfo.getZeusOrderId().equals(orderId) && payListener != null) {
                            LogUtils.d(TAG, "[QueryOrderResultTask queryOrderResult] " + orderId);
                            // Asks the server about this order. No channel result exists on this
                            // path, so on success the result is built from the stored PayInfo, and
                            // a missing order is treated as a cancel.
                            new PayOrderResultTask(payInfo.getZeusOrderId(), payInfo.getPayParams().getProductId(), 1, new CheckOrderCallback() {
                                @Override
                                public void onSuccess(CheckOrderResult order) {
                                    // Third check because the query is asynchronous: if a channel
                                    // callback finished the payment meanwhile, payInProgress is
                                    // false and this answer is dropped.
                                    if (!payInProgress || payInfo == null || !payInfo.getZeusOrderId().equals(orderId) || payListener == null) {
                                        return;
                                    }
                                    ChannelPayResult result = new ChannelPayResult();
                                    result.setOrderId(payInfo.getPayParams().getOrderId());
                                    result.setZeusOrderId(payInfo.getZeusOrderId());
                                    result.setChannelOrderId(payInfo.getChannelOrderId());
                                    result.setProductId(payInfo.getPayParams().getProductId());
                                    result.setProductName(payInfo.getPayParams().getProductName());
                                    result.setDeveloperPayload(payInfo.getPayParams().getDeveloperPayload());
                                    // Price is the server's pay amount; handlePaySuccess uses the
                                    // requested price only when this is zero or less.
                                    result.setPrice(order.getPayAmount());
                                    handlePaySuccess(result);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    // Same staleness check as in onSuccess, so a late failure
                                    // can't cancel a payment that has already ended or changed.
                                    if (!payInProgress || payInfo == null || !payInfo.getZeusOrderId().equals(orderId) || payListener == null) {
                                        return;
                                    }
                                    // For the "migu" platform a missing order leaves the payment
                                    // open, so a later channel callback still decides it. Any
                                    // other platform cancels with code -1.
                                    if ("migu".equals(getPayPlatform())) {
                                        return; // 咪咕支付不在此处判定为取消
                                    }
                                    // 未查到订单，则判断为已取消，但没有调用回调方法
                                    handlePayCancel(-1, "触发未收到支付结果检测逻辑，未查询到订单信息");
                                }
                            }).start(false);
                        }
                    }
                }, 2000);
            }
        }

        /**
         * Called from onResume before each scheduling, so one task instance is reused for every
         * order.
         */
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

    }

    /**
     * Order currently or most recently paid. It is set only in startChannelPay and never cleared,
     * so the guards rely on payInProgress, not on a null check, to tell whether a payment is live.
     */
    private PayInfo payInfo;
    /**
     * Cleared by every terminal handler after its callback, so the caller gets at most one of
     * success, failure or cancel.
     */
    private OnPayListener payListener; // 支付流程回调，保留只用于支付成功、失败和取消三个流程的回调
    /**
     * Single reusable task; onResume only updates its order id before posting it.
     */
    private QueryOrderResultTask queryOrderResultTask = new QueryOrderResultTask();
    /**
     * Set true in pay before ordering starts. It is cleared by a server-order failure or by the
     * first terminal handler, and later outcomes for the same payment see false and are ignored.
     */
    boolean payInProgress; // 是否有订单正在支付状态

    /**
     * Registered in startChannelPay, so resume checks happen only once the channel pay has been
     * started.
     */
    private ActivityLifecycleAdapter lifecycleListener = new ActivityLifecycleAdapter() {

        /**
         * 暂停期间不进行支付结果检测
         */
        @Override
        public void onPause() {
            // While false, QueryOrderResultTask does nothing at either of its guard points.
            resumed = false;
        }

        /**
         * 从支付页面返回时，延迟检测支付结果
         */
        @Override
        public void onResume() {
            // Example: a resume at t=0 with a payment still open runs the task at 3000 ms, and the
            // query starts at 5000 ms if the activity is still resumed and the order is unchanged.
            resumed = true;
            if (payInProgress && payInfo != null && payListener != null) {
                /**
                 * 重置任务的订单号，复用任务即可。
                 */
                queryOrderResultTask.setOrderId(payInfo.getZeusOrderId());
                /**
                 * 支付回调可能未返回，resume后检测支付结果。
                 */
                ZeusSDK.getInstance().runOnMainThread(queryOrderResultTask, 3 * 1000);
            }
        }
    };

    /**
     * Channel-specific payment. It receives the fully prepared PayInfo (Zeus order id, server
     * extension, extra product id) and reports through the listener; any report after the first
     * outcome is ignored through payInProgress.
     */
    public abstract void pay(PayInfo payInfo, OnChannelPayListener listener);

    /**
     * 发起支付流程
     *
     * @param params   支付参数 {@link PayParams}
     * @param listener 支付回调监听
     */
    @Override
    public void pay(PayParams params, OnPayListener listener) {
        // A new PayInfo per call; it reaches the shared field only when startChannelPay runs.
        PayInfo payInfo = new PayInfo();
        payInfo.setPayParams(params);
        String orderId = params.getOrderId();
        // The caller's order id doubles as the Zeus order id; one is generated from the app id and
        // channel id only when it is null or empty.
        if (TextUtils.isEmpty(orderId)) {
            orderId = OrderIdGenerator.generate(ZeusSDK.getInstance().getAppId(), ZeusSDK.getInstance().getChannelId());
        }
        payInfo.setZeusOrderId(orderId);
        // A null or empty payload is replaced before logging, so the database record and tracking
        // events get a non-null value from here.
        if (TextUtils.isEmpty(params.getDeveloperPayload())) {
            params.setDeveloperPayload("");
        }
        LogUtils.d(TAG, "[PayParams] " + JSON.toJSONString(params));
        // Checked before payInProgress is set, so a network failure leaves the flag unchanged,
        // reports 12006 and sends no tracking event.
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            String log = "msg=[支付失败，网络连接异常，请检查网络后重试]，PayParams=[" + params + "]";
            DebugTips.show(log);
            if (listener != null) {
                listener.onPayFailed(12006, log);
            }
            return;
        }
        // Tracked before the duplicate check, so a rejected second call still logs that pay was
        // called.
        trackPayStage(payInfo, "zeus_call_pay");
        // A second call while one is active fails with 12008 and leaves the active payment's
        // fields and listener untouched.
        if (payInProgress) {
            String log = "msg=[已有订单正在支付中，请勿重复下单支付]，PayParams=[" + payInfo.getPayParams() + "]";
            DebugTips.show(log);
            if (listener != null) {
                listener.onPayFailed(12008, log);
            }
            trackPayEvent(payInfo, "zeus_call_pay_failed", log);
            return;
        } else {
            payInProgress = true;
        }
        // The SDK setting decides whether a server order comes first; both paths reach
        // startChannelPay when they succeed.
        boolean orderToServer = ZeusSDK.getInstance().isNeedOrderToServer();
        if (orderToServer) {
            requestOrderFromServer(payInfo, listener);
        } else {
            startChannelPay(payInfo, listener);
        }
    }

    private void requestOrderFromServer(final PayInfo payInfo, final OnPayListener listener) {
        LogUtils.d(TAG, "[start order from server] ");
        trackPayStage(payInfo, "zeus_pay_order");
        // On success the channel pay continues; on failure the flow ends here with 12007.
        ServerOrderApi.placeOrder(payInfo, new Callback<ServerOrderResult>() {
            @Override
            public void onSuccess(final ServerOrderResult orderInfo) {
                LogUtils.d(TAG, "[order to server success] continue to pay.");
                trackPayStage(payInfo, "zeus_pay_order_success");
                // The server's extension is stored on PayInfo before the channel call, so the
                // subclass's pay can read it.
                payInfo.setExtension(orderInfo.getExtension());
                // Channel pay is started through runOnMainThread, not directly from the network
                // callback.
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        startChannelPay(payInfo, listener);
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                final String log = "msg=[服务器下单失败]，PayInfo=[" + payInfo + "],code=[" + code + "],msg=[" + msg + "]";
                LogUtils.e(TAG, log);
                // Only clears and reports if the payment is still active. startChannelPay was
                // never reached, so no local record or lifecycle listener exists to clean up.
                if (payInProgress) {
                    payInProgress = false;
                    trackPayEvent(payInfo, "zeus_pay_order_failed", log);
                    DebugTips.show(log);
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onPayFailed(12007, log);
                            }
                        }
                    });
                }
            }
        });
    }

    private void startChannelPay(final PayInfo payInfo, final OnPayListener listener) {
        LogUtils.d(TAG, "[call channel pay] ");
        LogUtils.d(TAG, "[pay info] " + payInfo);
        // Registers the resume check before the channel screen opens, so returning from it can
        // trigger the fallback query.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(lifecycleListener);
        ZeusEventManager.getInstance().onEvent(OnZeusEventListener.EVENT_CALL_PAY, "call pay");
        // Fields are set before the channel call, because its callbacks and the resume task read
        // this order through them.
        this.payInfo = payInfo;
        this.payListener = listener;

        // 同步订单信息到数据库中
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Pending local record with payStatus 1. Success updates it to 0; failure and
                // cancel delete it.
                PayOrderRecord orderInfo = new PayOrderRecord();
                orderInfo.setOrderId(payInfo.getPayParams().getOrderId());
                orderInfo.setZeusOrderId(payInfo.getZeusOrderId());
                orderInfo.setProductId(payInfo.getPayParams().getProductId());
                orderInfo.setProductName(payInfo.getPayParams().getProductName());
                orderInfo.setProductDesc(payInfo.getPayParams().getProductDesc());
                orderInfo.setPayScene(payInfo.getPayParams().getPayScene());
                orderInfo.setProductCategory(payInfo.getPayParams().getProductCategory());
                orderInfo.setPrice(payInfo.getPayParams().getPrice());
                orderInfo.setDeveloperPayload(payInfo.getPayParams().getDeveloperPayload());
                orderInfo.setPayStatus(1);
                OrderDatabase.getInstance().insert(orderInfo);
            }
        });

        trackPayStage(payInfo, "channel_call_pay");
        // Maps the game's product id to an SDK product id. The first entry whose two ids are both
        // non-empty and whose productId equals the requested one wins; with no match,
        // extraProductId stays unset.
        List<ProductIdInfo> products = OrderCheckManager.getInstance().getProductIdInfos();
        // 转化为SDK内的商品id
        if (products != null) {
            for (ProductIdInfo product : products) {
                String productId = product.getProductId();
                String extraProductId = product.getSdkProductId();
                if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(extraProductId)) {
                    if (productId.equals(payInfo.getPayParams().getProductId())) {
                        payInfo.setExtraProductId(extraProductId);
                        break;
                    }
                }
            }
        }
        // Start time for the 2000 ms windows in onPayFailed and onPayCancel.
        final long beginPayTime = System.currentTimeMillis();
        pay(payInfo, new OnChannelPayListener() {
            @Override
            public void onPaySuccess(final ChannelPayResult result) {
                // 判断当前支付方式是否允许检测支付结果
                boolean iSCheckPayResult = ZeusStorageManager.getInstance().containsKey("iap_pay_result_check");
                // Verification runs only when storage holds the flag key with true and neither
                // GameConfig nor CheckSwitch turns checks off. Otherwise the channel's success
                // goes straight to handlePaySuccess.
                if (iSCheckPayResult && ZeusStorageManager.getInstance().getBoolean("iap_pay_result_check")
                        && !GameConfig.isCheckDisabled() && !CheckSwitch.isSkipped()) {
                    // 校验支付结果
                    new PayOrderResultTask(result.getZeusOrderId(), result.getProductId(), 10, new CheckOrderCallback() {
                        @Override
                        public void onSuccess(final CheckOrderResult order) {
                            ZeusSDK.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // A verified order removes any failed-order record left from
                                    // earlier attempts with the same Zeus order id.
                                    FailedOrderRecord oldOrder = OrderDatabase.getInstance().queryFailedOrder(result.getZeusOrderId());
                                    if (oldOrder != null) {
                                        OrderDatabase.getInstance().delete(oldOrder);
                                    }
                                }
                            });
                            // The server's amount replaces whatever price the channel reported.
                            result.setPrice(order.getPayAmount());
                            handlePaySuccess(result);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            ZeusSDK.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Failed records are kept per Zeus order id: inserted with
                                    // failCount 1, then incremented (1 becomes 2 on the next
                                    // failure). Nothing is saved when the code is -4.
                                    if (result != null && code != -4) { // 本地保存上报错误订单
                                        FailedOrderRecord oldOrder = OrderDatabase.getInstance().queryFailedOrder(result.getZeusOrderId());
                                        if (oldOrder == null) {
                                            oldOrder = new FailedOrderRecord();
                                            oldOrder.setZeusOrderId(result.getZeusOrderId());
                                            oldOrder.setOrderId(result.getOrderId());
                                            oldOrder.setDeveloperPayload(result.getDeveloperPayload());
                                            oldOrder.setProductId(result.getProductId());
                                            oldOrder.setProductName(result.getProductName());
                                            oldOrder.setPrice(result.getPrice());
                                            oldOrder.setFailCount(1);
                                            OrderDatabase.getInstance().insert(oldOrder);
                                        } else {
                                            oldOrder.setFailCount(oldOrder.getFailCount() + 1);
                                            OrderDatabase.getInstance().update(oldOrder);
                                        }
                                    }
                                }
                            });

                            // A failed verification ends as a channel failure with code -4, even
                            // though the channel reported success.
                            handleChannelFailure(-4, "收到渠道返回支付成功，但再次查询未查到订单信息");
                        }
                    }).start(true);
                } else {
                    handlePaySuccess(result);
                }
            }

            @Override
            public void onPayFailed(final int code, final String msg) {
                // Example: a failure 1500 ms after the call goes straight to handleChannelFailure.
                // At 2500 ms with a code other than 9999, the server is queried first, and an
                // order found there turns the failure into a success.
                if (code != 9999 && System.currentTimeMillis() - beginPayTime >= 2000) { // 非支付异常且支付超过两秒才进行漏单判断
                    // 渠道方检测是否漏单
                    new PayOrderResultTask(AbstractPayService.this.payInfo.getZeusOrderId(), AbstractPayService.this.payInfo.getPayParams().getProductId(), 2, new CheckOrderCallback() {
                        @Override
                        public void onSuccess(CheckOrderResult order) {
                            // No channel result exists on this path, so the result is built from
                            // the stored PayInfo, with the price taken from the server.
                            ChannelPayResult result = new ChannelPayResult();
                            result.setOrderId(AbstractPayService.this.payInfo.getPayParams().getOrderId());
                            result.setZeusOrderId(AbstractPayService.this.payInfo.getZeusOrderId());
                            result.setChannelOrderId(AbstractPayService.this.payInfo.getChannelOrderId());
                            result.setProductId(AbstractPayService.this.payInfo.getPayParams().getProductId());
                            result.setProductName(AbstractPayService.this.payInfo.getPayParams().getProductName());
                            result.setDeveloperPayload(AbstractPayService.this.payInfo.getPayParams().getDeveloperPayload());
                            result.setPrice(order.getPayAmount());
                            handlePaySuccess(result);
                        }

                        @Override
                        public void onFailed(int checkCode, String checkMsg) {
                            // The channel's own code and message are reported; the query's code
                            // and message are discarded.
                            handleChannelFailure(code, msg); // 未查到订单，则使用渠道返回错误信息
                        }
                    }).start(true);
                } else {
                    handleChannelFailure(code, msg);
                }
            }

            @Override
            public void onPayCancel() {
                // Example: a cancel at 1200 ms ends with -2 and no query. At 3000 ms the server is
                // queried: a found order becomes a success, otherwise the cancel ends with -3.
                if (System.currentTimeMillis() - beginPayTime < 2000) {
                    handlePayCancel(-2, "收到渠道返回支付取消"); // 两秒内取消不检测是否漏单
                } else {
                    new PayOrderResultTask(AbstractPayService.this.payInfo.getZeusOrderId(), AbstractPayService.this.payInfo.getPayParams().getProductId(), 2, new CheckOrderCallback() {
                        @Override
                        public void onSuccess(CheckOrderResult order) {
                            ChannelPayResult result = new ChannelPayResult();
                            result.setOrderId(AbstractPayService.this.payInfo.getPayParams().getOrderId());
                            result.setZeusOrderId(AbstractPayService.this.payInfo.getZeusOrderId());
                            result.setChannelOrderId(AbstractPayService.this.payInfo.getChannelOrderId());
                            result.setProductId(AbstractPayService.this.payInfo.getPayParams().getProductId());
                            result.setProductName(AbstractPayService.this.payInfo.getPayParams().getProductName());
                            result.setDeveloperPayload(AbstractPayService.this.payInfo.getPayParams().getDeveloperPayload());
                            result.setPrice(order.getPayAmount());
                            handlePaySuccess(result);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            handlePayCancel(-3, "收到渠道返回支付取消，再次查询未查到订单信息"); // 未查到订单，则判断为已取消，
                        }
                    }).start(true);
                }
            }
        });
    }

    /**
     * Common failure exit. The log uses the current payInfo, so it describes the order being paid.
     */
    private void handleChannelFailure(final int code, final String msg) {
        final String log = "msg=[渠道支付失败，PlatCode=" + code + "，PlatMsg=" + msg + "]，PayInfo=[" + payInfo + "]";
        LogUtils.w(TAG, log);
        // Runs only for the first outcome. A second call, for example a resume query failing after
        // the channel failed, changes nothing.
        if (payInProgress) {
            payInProgress = false;
            trackPayEvent(payInfo, "zeus_pay_failed", log);
            ZeusEventManager.getInstance().onEvent(OnZeusEventListener.EVENT_PAY_FAILED, "pay failed");
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Deletes the pending record, so the order no longer shows as unfinished
                    // locally.
                    PayOrderRecord orderInfo = OrderDatabase.getInstance().queryPayOrder(payInfo.getZeusOrderId());
                    if (orderInfo != null) {
                        OrderDatabase.getInstance().delete(orderInfo);
                    }
                }
            });
            DebugTips.show("msg=[支付失败，检测到有未完成支付订单，请清除记录后重新测试，PlatCode=" + code + "，PlatMsg=" + msg + "]，PayParams=[" + payInfo.getPayParams() + "]");
            // The listener always gets 12003, whatever the channel code was; the channel code
            // appears only in the log text.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (payListener != null) {
                        payListener.onPayFailed(12003, log);
                        payListener = null;
                    }
                }
            });
        }
    }

    /**
     * Common success exit, used by channel success, verified success and the recovery queries.
     */
    private void handlePaySuccess(final ChannelPayResult result) {
        LogUtils.d(TAG, "[onPaySuccess] " + result);
        // Only the first outcome proceeds; a later duplicate success is logged and ignored.
        if (payInProgress) {
            payInProgress = false;
            // The channel order id is copied onto payInfo first, so the tracking events below
            // include it.
            payInfo.setChannelOrderId(result.getChannelOrderId());
            ZeusSDK.getInstance().saveFirstPayTime();
            // Example: the channel reports 0 and the game requested 600, so 600 is reported and
            // delivered.
            if (result.getPrice() <= 0) {
                result.setPrice(payInfo.getPayParams().getPrice()); // 如果channel没有返回价格，使用cp的传值
            }
            // A pay platform left empty by the channel is filled in from OrderCheckManager before
            // the result is reported.
            if (TextUtils.isEmpty(result.getPayPlat())) {
                result.setPayPlat(OrderCheckManager.getInstance().getPayPlat());
            }

            // 上报支付结果
            OrderCheckManager.getInstance().onPaySuccess(result);

            trackPayStage(payInfo, "channel_pay_success");
            ZeusEventManager.getInstance().onEvent(OnZeusEventListener.EVENT_PAY_SUCCESS, "pay success");

            // 更新本地订单数据信息
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The record is kept and marked paid (status 0) with the channel order id;
                    // failure and cancel delete it instead.
                    PayOrderRecord orderInfo = OrderDatabase.getInstance().queryPayOrder(result.getZeusOrderId());
                    if (orderInfo != null) {
                        orderInfo.setChannelOrderId(result.getChannelOrderId());
                        orderInfo.setPayStatus(0);
                        OrderDatabase.getInstance().update(orderInfo);
                    }
                }
            });

            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Converted into the public PayOrderInfo type that the caller's listener
                    // receives.
                    PayOrderInfo payOrderInfo = new PayOrderInfo();
                    payOrderInfo.setOrderId(result.getOrderId());
                    payOrderInfo.setZeusOrderId(result.getZeusOrderId());
                    payOrderInfo.setChannelOrderId(result.getChannelOrderId());
                    payOrderInfo.setProductId(result.getProductId());
                    payOrderInfo.setProductName(result.getProductName());
                    payOrderInfo.setDeveloperPayload(result.getDeveloperPayload());
                    payOrderInfo.setPayAmount(result.getPrice());
                    DebugTips.show(payOrderInfo);
                    // Tracked on the main thread just before the listener is called, so it follows
                    // any tracking done above.
                    trackPayStage(payInfo, "zeus_pay_success");
                    if (payListener != null) {
                        payListener.onPaySuccess(payOrderInfo);
                        payListener = null;
                    }
                }
            });
        }
    }

    /**
     * Common cancel exit: -1 from the resume check, -2 for an early cancel, -3 when the server
     * query after a cancel finds no order.
     */
    private void handlePayCancel(final int code, final String msg) {
        final String log = "msg=[onPayCancel，PlatCode=" + code + "，PlatMsg=" + msg + "]，PayInfo=[" + payInfo + "]";
        LogUtils.d(TAG, log);
        // Runs only for the first outcome; later cancels or failures for the same payment do
        // nothing.
        if (payInProgress) {
            payInProgress = false;
            trackPayEvent(payInfo, "zeus_pay_cancel", log);
            ZeusEventManager.getInstance().onEvent(OnZeusEventListener.EVENT_PAY_CANCEL, "pay cancel");
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Deletes the pending record, as in the failure path.
                    PayOrderRecord orderInfo = OrderDatabase.getInstance().queryPayOrder(payInfo.getZeusOrderId());
                    if (orderInfo != null) {
                        OrderDatabase.getInstance().delete(orderInfo);
                    }
                }
            });
            DebugTips.show("msg=[支付取消，检测到有未完成支付订单，请清除记录后重新测试，PlatCode=" + code + "，PlatMsg=" + msg + "]，PayParams=[" + payInfo.getPayParams() + "]");
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (payListener != null) {
                        // Cancel carries no code to the caller; the code and message appear only
                        // in the log and the tracking detail.
                        payListener.onPayCancel();
                        payListener = null;
                    }
                }
            });
        }
    }

    /**
     * Stage event with an empty detail.
     */
    private void trackPayStage(PayInfo payInfo, String payEvent) {
        trackPayEvent(payInfo, payEvent, "");
    }

    /**
     * Final, so every event has the same fields: buyNum is always 1, and the developer payload
     * travels as extraMessage. It reads the payInfo it is given, not the field, so it works before
     * startChannelPay has stored the order.
     */
    final void trackPayEvent(PayInfo payInfo, String payEvent, String detail) {
        PayEvent event = new PayEvent();
        event.setPayPlatform(getPayPlatform());
        event.setPayEvent(payEvent);
        event.setPayScene(payInfo.getPayParams().getPayScene());
        event.setProductCategory(payInfo.getPayParams().getProductCategory());
        event.setProductName(payInfo.getPayParams().getProductName());
        event.setProductId(payInfo.getPayParams().getProductId());
        event.setProductDesc(payInfo.getPayParams().getProductDesc());
        event.setPrice(payInfo.getPayParams().getPrice());
        event.setBuyNum(1);
        event.setZeusOrderId(payInfo.getZeusOrderId());
        event.setGameOrderId(payInfo.getPayParams().getOrderId());
        event.setChannelOrderId(payInfo.getChannelOrderId());
        event.setExtraMessage(payInfo.getPayParams().getDeveloperPayload());
        event.setDetail(detail);
        // Every stage and outcome event of this flow is sent through this single call.
        ChannelPayAnalytics.analytics(event);
    }

}
