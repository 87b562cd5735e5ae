/*
 * Links the game's payment calls to the pay service and the order server, and keeps the local
 * order database in step with them. Purchases go through the IPayService registered under
 * "pay_service", and server checks go through ServerOrderApi. Orders whose check failed wait in a
 * failed table and are checked again at init and before every query of paid orders. A paid order
 * moves to the pay-order table and stays there until the game reports delivery through
 * reportOrderComplete. Database work runs in tasks given to ZeusSDK.post, and query results return
 * to the game through runOnMainThread.
 */
package com.zeus.core.impl.ordercheck;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.CheckOrderCallback;
import com.zeus.core.impl.database.OrderDatabase;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.indulgence.IndulgenceController;
import com.zeus.core.impl.record.FailedOrderRecord;
import com.zeus.core.impl.record.PayOrderRecord;
import com.zeus.core.impl.server.ServerOrderApi;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.core.impl.utils.FileUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnCheckPayOrderResultListener;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayOrderResult;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.IPayService;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.CheckOrderResult;
import com.zeus.pay.impl.ifc.entity.ProductIdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 订单管理：发起支付、向订单服务器查询订单、重查校验失败的订单、已支付未发货订单的查询与完成上报
 */
public class OrderCheckManager {

    private static final String TAG = OrderCheckManager.class.getName();
    /**
     * The registry key for the pay service; a registered object that is not an IPayService is
     * treated as missing.
     */
    private static final String PAY_SERVICE = "pay_service";
    // 游戏商品id=渠道商品id
    private static final String PRODUCT_ID_FILE = "zeus_product_ids";
    private static final OrderCheckManager INSTANCE = new OrderCheckManager();

    /**
     * Null when the product id asset is missing or empty, and after release; otherwise one entry
     * per asset key, mapping the game's id to the channel's id.
     */
    private List<ProductIdInfo> productIdInfos;

    public static OrderCheckManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keys are the game's product ids and values are the channel's, so an entry with key
        // coin_6 and value ch_coin_6 becomes productId coin_6 and sdkProductId ch_coin_6.
        Map<String, String> map = FileUtils.parseAssetsKeyValueConfigFile(context, PRODUCT_ID_FILE, false);
        List<ProductIdInfo> list = null;
        if (!map.isEmpty()) {
            list = new ArrayList<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ProductIdInfo info = new ProductIdInfo();
                info.setProductId(entry.getKey());
                info.setSdkProductId(entry.getValue());
                list.add(info);
            }
        }
        productIdInfos = list;
        // 重查上次校验失败的订单
        recheckFailedOrders(null);
    }

    public void release() {
        productIdInfos = null;
    }

    /**
     * 可能为null
     */
    public List<ProductIdInfo> getProductIdInfos() {
        return productIdInfos;
    }

    public String getPayPlat() {
        IPayService service = getPayService();
        // With no pay service registered, the platform name falls back to the one ZeusSDK reports.
        return service != null ? service.getPayPlatform() : ZeusSDK.getInstance().getPayPlatform();
    }

    public void pay(Activity activity, PayParams params, OnPayListener listener) {
        IPayService service = getPayService();
        if (service == null) {
            DebugLogManager.log(LogType.PAY_PLAT, LogResult.ERROR, "Not found pay impl.");
            if (listener != null) {
                // The game gets 12003 when no pay implementation is registered, and the debug log
                // records the same condition.
                listener.onPayFailed(12003, "Not found pay impl.");
            }
            return;
        }
        DebugLogManager.log(LogType.PAY_PLAT, LogResult.OK, service.getPayPlatform());
        // The listener goes straight to the pay service, so this class learns of the outcome only
        // through onPaySuccess.
        service.pay(params, listener);
    }

    /**
     * 上报支付结果
     */
    public void onPaySuccess(ChannelPayResult result) {
        LogUtils.d(TAG, "[onPaySuccess] " + result);
        // Reports under the Zeus order id with the whole result turned into a string, then passes
        // the price to IndulgenceController.
        EventReporter.getInstance().report("pay_success", result.getZeusOrderId(), "iap", String.valueOf(result));
        IndulgenceController.onPaySuccess(result.getPrice());
    }

    /**
     * 向订单服务器查询订单是否已支付
     */
    public void checkOrder(String orderId, String productId, final CheckOrderCallback callback) {
        // A thin pass-through; callback must not be null, because both outcomes call it without a
        // check.
        ServerOrderApi.checkOrder(orderId, productId, new Callback<CheckOrderResult>() {
            @Override
            public void onSuccess(CheckOrderResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    public void checkPayOrderResult(String orderId, final OnCheckPayOrderResultListener listener) {
        // Checks by order id alone with no product id, and copies the server's fields, sign
        // included, into the game-facing PayOrderResult.
        ServerOrderApi.checkOrder(orderId, null, new Callback<CheckOrderResult>() {
            @Override
            public void onSuccess(CheckOrderResult order) {
                PayOrderResult result = new PayOrderResult();
                result.setOrderId(order.getOrderId());
                result.setOrderTime(order.getOrderTime());
                result.setPayAmount(order.getPayAmount());
                result.setProductId(order.getProductId());
                result.setTimestamp(order.getTimestamp());
                result.setSign(order.getSign());
                if (listener != null) {
                    listener.onCheckSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    listener.onCheckFailed(code, message);
                }
            }
        });
    }

    /**
     * 已支付未发货的订单（先重查校验失败的订单）
     */
    public void queryPayOrderInfo(final OnQueryPayOrderListener listener) {
        // The listing runs only after every failed order has been checked again, so an order the
        // server now reports as paid already appears in this answer.
        recheckFailedOrders(new Runnable() {
            @Override
            public void run() {
                final List<PayOrderInfo> orders = new ArrayList<>();
                // The 0 passed here is the same payStatus value the recheck writes for the orders
                // it moves over.
                for (PayOrderRecord record : OrderDatabase.getInstance().queryPayOrders(0)) {
                    PayOrderInfo info = new PayOrderInfo();
                    info.setOrderId(record.getOrderId());
                    info.setZeusOrderId(record.getZeusOrderId());
                    info.setChannelOrderId(record.getChannelOrderId());
                    info.setProductId(record.getProductId());
                    info.setProductName(record.getProductName());
                    info.setDeveloperPayload(record.getDeveloperPayload());
                    // The record's price becomes the game's payAmount; after a recheck it is the
                    // server's amount when that amount was positive.
                    info.setPayAmount(record.getPrice());
                    orders.add(info);
                }
                // The list is built on the posted task and handed to the listener on the main
                // thread; an empty list is still delivered.
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onQuerySuccess(orders);
                        }
                    }
                });
            }
        });
    }

    /**
     * 游戏已发货（supply：补发掉单），订单移出未发货列表并上报
     */
    public void reportOrderComplete(final PayOrderInfo order, final boolean supply) {
        // Orders without a Zeus order id are ignored, because both the lookup and the report
        // depend on it.
        if (order == null || TextUtils.isEmpty(order.getZeusOrderId())) {
            return;
        }
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PayOrderRecord record = OrderDatabase.getInstance().queryPayOrder(order.getZeusOrderId());
                // When no record is found the event is still reported, so calling twice for one
                // order reports twice.
                if (record != null) {
                    OrderDatabase.getInstance().delete(record);
                }
                // supply picks the event name, and the amount comes from the game's PayOrderInfo,
                // not from the database record.
                EventReporter.getInstance().report(supply ? "order_supply" : "order_complete", order.getZeusOrderId(), "iap", String.valueOf(order.getPayAmount()));
            }
        });
    }

    /**
     * 重查校验失败的订单：已支付的转为未发货订单，否则失败次数加一；全部查完后在后台线程执行done
     */
    private void recheckFailedOrders(final Runnable done) {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<FailedOrderRecord> failedOrders = OrderDatabase.getInstance().queryFailedOrders();
                // With nothing to check, done runs at once on this posted task and does not wait
                // for any server reply.
                if (failedOrders.isEmpty()) {
                    if (done != null) {
                        done.run();
                    }
                    return;
                }
                // Counts the replies still outstanding; the last one to finish, paid or not, runs
                // done. With three failed orders, done runs after the third reply, in whatever
                // order the replies arrive.
                final AtomicInteger left = new AtomicInteger(failedOrders.size());
                for (final FailedOrderRecord failed : failedOrders) {
                    // All checks go out together, one per failed order, each with its stored Zeus
                    // order id and product id.
                    ServerOrderApi.checkOrder(failed.getZeusOrderId(), failed.getProductId(), new Callback<CheckOrderResult>() {
                        @Override
                        public void onSuccess(final CheckOrderResult result) {
                            finish(true, result);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            finish(false, null);
                        }

                        private void finish(final boolean paid, final CheckOrderResult result) {
                            // Each reply's database work is posted again rather than run on the
                            // callback's thread.
                            ZeusSDK.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (paid) {
                                        // An existing pay record with the same Zeus order id is
                                        // reused, and only its price and status are overwritten;
                                        // otherwise a new record is built from the failed record's
                                        // fields.
                                        PayOrderRecord record = OrderDatabase.getInstance().queryPayOrder(failed.getZeusOrderId());
                                        if (record == null) {
                                            record = new PayOrderRecord();
                                            record.setZeusOrderId(failed.getZeusOrderId());
                                            record.setOrderId(failed.getOrderId());
                                            record.setDeveloperPayload(failed.getDeveloperPayload());
                                            record.setProductId(failed.getProductId());
                                            record.setProductName(failed.getProductName());
                                        }
                                        // A positive server amount wins, otherwise the stored
                                        // price is kept: a server payAmount of 0 with a stored
                                        // price of 600 keeps 600.
                                        record.setPrice(result.getPayAmount() > 0 ? result.getPayAmount() : failed.getPrice());
                                        record.setPayStatus(0);
                                        OrderDatabase.getInstance().insert(record);
                                        // The failed row is deleted only after the paid row is
                                        // written, so between the two steps the order sits in both
                                        // tables rather than in neither.
                                        OrderDatabase.getInstance().delete(failed);
                                    } else {
                                        // Every failure, whether a network error or an unpaid
                                        // order, is handled the same way: the row stays and its
                                        // failCount rises by one, and nothing here removes it
                                        // after repeated failures.
                                        failed.setFailCount(failed.getFailCount() + 1);
                                        OrderDatabase.getInstance().update(failed);
                                    }
                                    // decrementAndGet keeps the countdown correct when replies
                                    // finish on different threads, so done runs once, on the
                                    // posted task of the last reply.
                                    if (left.decrementAndGet() == 0 && done != null) {
                                        done.run();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private IPayService getPayService() {
        IService service = ServiceRegistry.getInstance().getService(PAY_SERVICE);
        return service instanceof IPayService ? (IPayService) service : null;
    }
}
