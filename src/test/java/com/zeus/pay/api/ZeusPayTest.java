/*
 * Robolectric tests of ZeusPay against StubBackend, a local order server whose orders
 * StubOrderRoutes can inspect and mark paid. setUp starts the backend. It initialises the SDK and
 * the ServiceRegistry only where earlier tests have not, since their singletons outlive a test. It
 * then launches AppActivity, hands it to ZeusPlatform, and injects PayResultCheckSwitch into
 * ZeusStorageManager by reflection, so payment results are rechecked with the order server. Each
 * asynchronous call writes its outcome into an AtomicReference through payInto, checkInto or the
 * query listener: failures as "failed:<code>" and a cancel as "cancel". await then drives the main
 * looper until the outcome arrives. tearDown removes the switch and stops the backend.
 */
package com.zeus.pay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.zeus.config.impl.ifc.ISwitchConfigService;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.database.OrderDatabase;
import com.zeus.core.impl.dialog.LoadingDialog;
import com.zeus.core.impl.record.FailedOrderRecord;
import com.zeus.core.impl.record.PayOrderRecord;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.indulgence.api.ZeusIndulgence;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayOrderResult;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.api.entity.PayParamsV2;
import com.zeus.stubs.StubBackend;
import com.zeus.stubs.StubOrderRoutes;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ZeusPayTest {

    private StubBackend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Set only when empty, keeping an Application reference left by an earlier test.
        if (ZeusApplication.sContext == null) {
            ZeusApplication.sContext = app;
        }
        ZeusSDK.getInstance().init(app);
        // A registered pay_service means the registry was already initialised, so it is not
        // initialised twice.
        if (ServiceRegistry.getInstance().getService("pay_service") == null) {
            ServiceRegistry.getInstance().init(app);
        }
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // 游戏启动时把Activity交给SDK
        ZeusPlatform.getInstance().init(activity, () -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // 运营配置打开支付结果校验
        Field f = ZeusStorageManager.class.getDeclaredField("switchConfigService");
        f.setAccessible(true);
        f.set(ZeusStorageManager.getInstance(), new PayResultCheckSwitch());
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the field undoes the injection in setUp, so the singleton does not carry the
        // switch into other test classes.
        Field f = ZeusStorageManager.class.getDeclaredField("switchConfigService");
        f.setAccessible(true);
        f.set(ZeusStorageManager.getInstance(), null);
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void unpaidOrderIsCancelledThenPaidOrderIsCheckedQueriedAndCompleted() {
        // An id based on nanoTime keeps orders distinct on the backend across tests.
        String orderId = "T" + System.nanoTime();
        Object first = pay(params(orderId, 600));
        assertEquals("cancel", first);
        // The unpaid attempt ends in cancel but still reaches the server. Until it is paid, query
        // does not list it.
        assertTrue("order placed with the server", StubOrderRoutes.isPlaced(orderId));
        assertNull(find(query(), orderId));

        StubOrderRoutes.markPaid(orderId);
        // After markPaid, paying again with the same id succeeds with a PayOrderInfo.
        Object second = pay(params(orderId, 600));
        assertTrue(String.valueOf(second), second instanceof PayOrderInfo);
        PayOrderInfo paid = (PayOrderInfo) second;
        assertEquals(orderId, paid.getZeusOrderId());
        assertEquals(600, paid.getPayAmount());
        // The price is in fen, so 600 adds 6 yuan to the monthly total the indulgence module
        // tracks.
        assertEquals("paid this month, in yuan", 6f, ZeusIndulgence.getInstance().getPayAmountOfMonth(), 0.001f);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A LoadingDialog that is now hidden shows the recheck with the order server ran and
        // finished.
        assertTrue("re-checked with the order server", dialog instanceof LoadingDialog);
        assertFalse(dialog.isShowing());

        // A paid order stays listed by query as undelivered until reportOrderComplete, and then
        // drops out.
        PayOrderInfo undelivered = find(query(), orderId);
        assertNotNull(undelivered);
        assertEquals(600, undelivered.getPayAmount());
        ZeusPay.getInstance().reportOrderComplete(undelivered, false);
        assertNull(find(query(), orderId));

        AtomicReference<Object> check = new AtomicReference<>();
        // Checking the result still succeeds after delivery, with the same amount of 600.
        ZeusPay.getInstance().checkPayOrderResult(orderId, checkInto(check));
        Object result = await(check);
        assertTrue(String.valueOf(result), result instanceof PayOrderResult);
        assertEquals(600, ((PayOrderResult) result).getPayAmount());
    }

    @Test
    public void aQueryRightAfterReportOrderCompleteNeverListsTheOrder() {
        // Thirty rounds of inserting a paid record straight into the database, completing it, and
        // querying at once. Each query must already leave the order out.
        for (int i = 0; i < 30; i++) {
            PayOrderRecord paid = new PayOrderRecord();
            paid.setZeusOrderId("C" + i);
            OrderDatabase.getInstance().insert(paid);
            ZeusPay.getInstance().reportOrderComplete(find(query(), "C" + i), false);
            assertNull(find(query(), "C" + i));
        }
    }

    @Test
    public void badParamsFailWith12004AndSignedV2PayReachesTheChannel() {
        // A null order id with price 0 is rejected with code 12004.
        assertEquals("failed:12004", pay(params(null, 0)));

        PayParamsV2 v2 = new PayParamsV2();
        v2.setProductId("1001");
        v2.setProductName("Gems");
        v2.setProductDesc("Gems");
        v2.setUnit(PayParams.UNIT.RMB_YUAN);
        v2.setPrice(6);
        v2.setOrderId("V" + System.nanoTime());
        AtomicReference<Object> r = new AtomicReference<>();
        ZeusPay.getInstance().payV2(activity, v2, payInto(r));
        // The V2 parameters without a sign fail with the same code, 12004.
        assertEquals("failed:12004", await(r));

        // 带签名的V2支付走同一支付流程：以元计的价格按分下单，签名随订单送到服务器；未支付的订单被取消
        v2.setSign("sign");
        r.set(null);
        ZeusPay.getInstance().payV2(activity, v2, payInto(r));
        assertEquals("cancel", await(r));
        // The price is 6 yuan, so the order goes to the server at 6 × 100 = 600.
        assertEquals(600, StubOrderRoutes.getOrder(v2.getOrderId()).getIntValue("price"));
        assertEquals("sign", StubOrderRoutes.getOrder(v2.getOrderId()).getString("sign"));
    }

    @Test
    public void secondPayDuringOneFailsWith12008() {
        AtomicReference<Object> first = new AtomicReference<>();
        AtomicReference<Object> second = new AtomicReference<>();
        // The second pay starts while the first is still pending. It fails with 12008, while the
        // first still runs to cancel.
        ZeusPay.getInstance().pay(activity, params(null, 100), payInto(first));
        ZeusPay.getInstance().pay(activity, params(null, 200), payInto(second));
        assertEquals("failed:12008", await(second));
        assertEquals("cancel", await(first));
    }

    @Test
    public void unpaidOrderCheckFailsAndFailedOrderIsRecheckedOnQuery() {
        String unpaid = "U" + System.nanoTime();
        AtomicReference<Object> check = new AtomicReference<>();
        ZeusPay.getInstance().checkPayOrderResult(unpaid, checkInto(check));
        // An order the server never saw as paid fails the check. Only the "failed:" prefix is
        // required, not a specific code.
        assertTrue(String.valueOf(await(check)).startsWith("failed:"));

        // 渠道报成功但校验失败而保存下来的订单，之后服务器确认已支付
        String dropped = "F" + System.nanoTime();
        FailedOrderRecord failed = new FailedOrderRecord();
        failed.setZeusOrderId(dropped);
        failed.setOrderId("G1");
        failed.setDeveloperPayload("p");
        failed.setProductId("1001");
        failed.setProductName("Gems");
        failed.setPrice(300);
        // A stored failed order with a fail count of 1, which the server does not yet report as
        // paid.
        failed.setFailCount(1);
        OrderDatabase.getInstance().insert(failed);
        // Querying rechecks the failed order. While it is unpaid, the order is not listed and its
        // fail count rises from 1 to 2.
        assertNull(find(query(), dropped));
        assertEquals(2, OrderDatabase.getInstance().queryFailedOrder(dropped).getFailCount());

        StubOrderRoutes.markPaid(dropped);
        // Once the server reports it paid, query lists it with its stored order id and payload,
        // and deletes the failed record.
        PayOrderInfo found = find(query(), dropped);
        assertEquals("G1", found.getOrderId());
        assertEquals("p", found.getDeveloperPayload());
        assertNull(OrderDatabase.getInstance().queryFailedOrder(dropped));
    }

    /**
     * The price is in fen, and the product fields are fixed. A null orderId is passed through as
     * given.
     */
    private PayParams params(String orderId, int price) {
        PayParams p = new PayParams();
        p.setProductId("1001");
        p.setProductName("Gems");
        p.setProductDesc("Gems");
        p.setPrice(price);
        p.setOrderId(orderId);
        return p;
    }

    private Object pay(PayParams p) {
        AtomicReference<Object> r = new AtomicReference<>();
        ZeusPay.getInstance().pay(activity, p, payInto(r));
        return await(r);
    }

    private List<PayOrderInfo> query() {
        final AtomicReference<Object> r = new AtomicReference<>();
        ZeusPay.getInstance().queryPayOrderInfo(new OnQueryPayOrderListener() {
            @Override
            public void onQueryFailed(int code, String msg) {
                r.set("failed:" + code);
            }

            @Override
            public void onQuerySuccess(List<PayOrderInfo> list) {
                // Copies the list, so the test keeps its own snapshot of the listener's list.
                r.set(new ArrayList<>(list));
            }
        });
        Object o = await(r);
        // A failed query fails here, with its "failed:<code>" text as the message.
        assertTrue(String.valueOf(o), o instanceof List);
        @SuppressWarnings("unchecked")
        List<PayOrderInfo> list = (List<PayOrderInfo>) o;
        return list;
    }

    /**
     * Linear search by zeus order id. Returns null when the order is absent.
     */
    private static PayOrderInfo find(List<PayOrderInfo> list, String zeusOrderId) {
        for (PayOrderInfo info : list) {
            if (zeusOrderId.equals(info.getZeusOrderId())) {
                return info;
            }
        }
        return null;
    }

    private static OnPayListener payInto(final AtomicReference<Object> r) {
        return new OnPayListener() {
            @Override
            public void onPayCancel() {
                r.set("cancel");
            }

            @Override
            public void onPayFailed(int code, String msg) {
                r.set("failed:" + code);
            }

            @Override
            public void onPaySuccess(PayOrderInfo info) {
                r.set(info);
            }
        };
    }

    private static OnCheckPayOrderResultListener checkInto(final AtomicReference<Object> r) {
        return new OnCheckPayOrderResultListener() {
            @Override
            public void onCheckFailed(int code, String msg) {
                r.set("failed:" + code);
            }

            @Override
            public void onCheckSuccess(PayOrderResult result) {
                r.set(result);
            }
        };
    }

    /** Runs the main looper (and its clock, for retry delays) until the answer arrives. */
    private static Object await(AtomicReference<Object> r) {
        // Gives up after 15 seconds of wall time. Each round advances the looper clock 50 ms, so
        // delayed retries fire, and sleeps 5 ms for background threads.
        long end = System.currentTimeMillis() + 15000;
        while (r.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A timeout fails with "no answer in time". An interrupt is rethrown unchecked.
        assertNotNull("no answer in time", r.get());
        return r.get();
    }

    /** The operators' switch that turns on checking pay results with the order server. */
    public static class PayResultCheckSwitch implements ISwitchConfigService {
        @Override
        public boolean containsKey(String key) {
            // containsKey and getBoolean both accept only iap_pay_result_check, so the switch
            // claims that key alone and answers true for it. init and destroy do nothing.
            return "iap_pay_result_check".equals(key);
        }

        @Override
        public boolean getBoolean(String key) {
            return "iap_pay_result_check".equals(key);
        }

        @Override
        public void init(Context context) {
        }

        @Override
        public void destroy() {
        }
    }
}
