// Stand-in for the billing back end's order routes: placing an order and checking whether it is paid.
package com.zeus.stubs;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Orders live in memory for the JVM, keyed by the SDK order id. Every order is UNPAID until a
 * test's own call to {@link #markPaid} marks it paid (what a player's payment would do); the
 * channel stand-in reads the same ledger.
 */
public final class StubOrderRoutes {
    private static final String PLACE_ORDER = "/order/place";
    private static final String CHECK_ORDER = "/order/check";

    private static final Map<String, JSONObject> sOrders = new ConcurrentHashMap<>();

    private StubOrderRoutes() {
    }

    public static void register(StubBackend backend) {
        backend.route(PLACE_ORDER, StubOrderRoutes::placeOrder);
        backend.route(CHECK_ORDER, StubOrderRoutes::checkOrder);
    }

    /** Marks an order paid with its placed price (an order never placed is kept with amount 0). */
    public static void markPaid(String zeusOrderId) {
        JSONObject order = sOrders.computeIfAbsent(zeusOrderId, StubOrderRoutes::newOrder);
        order.put("paid", true);
        order.put("payAmount", order.getIntValue("price"));
        order.put("payTime", System.currentTimeMillis());
    }

    public static boolean isPaid(String zeusOrderId) {
        JSONObject order = zeusOrderId == null ? null : sOrders.get(zeusOrderId);
        return order != null && order.getBooleanValue("paid");
    }

    /** Whether the order was placed with the server. */
    public static boolean isPlaced(String zeusOrderId) {
        JSONObject order = zeusOrderId == null ? null : sOrders.get(zeusOrderId);
        return order != null && order.containsKey("placeTime");
    }

    /** The order as the server holds it (price, sign, ...), or null. */
    public static JSONObject getOrder(String zeusOrderId) {
        return sOrders.get(zeusOrderId);
    }

    private static JSONObject newOrder(String zeusOrderId) {
        JSONObject order = new JSONObject();
        order.put("zeusOrderId", zeusOrderId);
        order.put("paid", false);
        return order;
    }

    private static JSONObject placeOrder(JSONObject req) {
        String zeusOrderId = req.getString("zeusOrderId");
        String productId = req.getString("productId");
        int price = req.getIntValue("price");
        if (zeusOrderId == null || zeusOrderId.isEmpty() || productId == null || productId.isEmpty() || price <= 0) {
            throw new IllegalArgumentException("bad order: zeusOrderId, productId and a positive price are required");
        }
        JSONObject order = sOrders.computeIfAbsent(zeusOrderId, StubOrderRoutes::newOrder);
        synchronized (order) {
            order.put("orderId", req.getString("orderId"));
            order.put("productId", productId);
            order.put("productName", req.getString("productName"));
            order.put("price", price);
            order.put("sign", req.getString("sign"));
            order.put("placeTime", System.currentTimeMillis());
        }
        JSONObject res = new JSONObject();
        res.put("extension", "");
        return res;
    }

    private static JSONObject checkOrder(JSONObject req) {
        String zeusOrderId = req.getString("zeusOrderId");
        JSONObject order = zeusOrderId == null ? null : sOrders.get(zeusOrderId);
        if (order == null) {
            throw new IllegalArgumentException("order not found: " + zeusOrderId);
        }
        String productId = req.getString("productId");
        if (productId != null && !productId.isEmpty() && order.containsKey("productId") && !productId.equals(order.getString("productId"))) {
            throw new IllegalArgumentException("product mismatch: " + productId);
        }
        if (!order.getBooleanValue("paid")) {
            throw new IllegalArgumentException("unpaid: " + zeusOrderId);
        }
        JSONObject res = new JSONObject();
        res.put("zeusOrderId", zeusOrderId);
        res.put("productId", order.getString("productId"));
        res.put("payAmount", order.getIntValue("payAmount"));
        res.put("orderTime", order.getLongValue("placeTime"));
        long timestamp = System.currentTimeMillis();
        res.put("timestamp", timestamp);
        res.put("sign", sha256(zeusOrderId + "|" + order.getIntValue("payAmount") + "|" + timestamp));
        return res;
    }

    private static String sha256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
