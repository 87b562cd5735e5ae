// Stand-in for the back end's account routes: sign-in, SMS code, phone login, gift bags, gold.
package com.zeus.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Accounts live in memory for the JVM: one user id per (login type, account) and per phone number,
 * a token per sign-in, an SMS code per phone (readable through {@link #sentCode}, the phone's
 * inbox), pending gift bags per user and a gold counter per user.
 */
public final class StubUserRoutes {
    private static final String LOGIN = "/user/login";
    private static final String SMS_CODE = "/user/sms/code";
    private static final String PHONE_LOGIN = "/user/phone/login";
    private static final String GIFT_LIST = "/gift/list";
    private static final String GIFT_ACK = "/gift/ack";
    private static final String GOLD_GIVE = "/gold/give";
    private static final String GOLD_QUERY = "/gold/query";

    /**
     * User ids count up from 10000 and live only in memory, so a new JVM hands out the same ids
     * again.
     */
    private static final AtomicLong sNextUserId = new AtomicLong(10000);
    private static final Map<String, Long> sAccounts = new ConcurrentHashMap<>();
    private static final Map<String, Long> sPhones = new ConcurrentHashMap<>();
    private static final Map<String, Long> sTokens = new ConcurrentHashMap<>();
    private static final Map<String, String> sCodes = new ConcurrentHashMap<>();
    private static final Map<Long, Map<String, Integer>> sGifts = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> sGold = new ConcurrentHashMap<>();
    private static final Random sRandom = new Random();

    private StubUserRoutes() {
    }

    public static void register(StubBackend backend) {
        backend.route(LOGIN, StubUserRoutes::login);
        backend.route(SMS_CODE, StubUserRoutes::smsCode);
        backend.route(PHONE_LOGIN, StubUserRoutes::phoneLogin);
        backend.route(GIFT_LIST, StubUserRoutes::giftList);
        backend.route(GIFT_ACK, StubUserRoutes::giftAck);
        backend.route(GOLD_GIVE, StubUserRoutes::goldGive);
        backend.route(GOLD_QUERY, StubUserRoutes::goldQuery);
    }

    /** The last SMS code sent to this phone (what the user reads on the phone), or null. */
    public static String sentCode(String phone) {
        return sCodes.get(phone);
    }

    /** Gives a user a gift bag to collect (what the game's operators would do). */
    public static void grantGift(long userId, String giftId, int count) {
        sGifts.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).merge(giftId, count, Integer::sum);
    }

    private static JSONObject login(JSONObject req) {
        String account = req.getString("account");
        String type = req.getString("loginType");
        require(account, "account is empty");
        // Any nonempty account signs in with no credential check; the first sign-in for a given
        // login type and account pair creates its user id.
        long userId = sAccounts.computeIfAbsent(type + ":" + account, k -> sNextUserId.incrementAndGet());
        return session(userId, account, !"guest".equals(type));
    }

    private static JSONObject smsCode(JSONObject req) {
        String phone = req.getString("phone");
        require(phone, "phone is empty");
        // The six-digit code is only stored for sentCode to read, and no SMS is sent, unlike a
        // real SMS service.
        String code = String.format("%06d", sRandom.nextInt(1000000));
        sCodes.put(phone, code);
        JSONObject res = new JSONObject();
        res.put("phone", phone);
        return res;
    }

    private static JSONObject phoneLogin(JSONObject req) {
        String phone = req.getString("phone");
        String code = req.getString("code");
        require(phone, "phone is empty");
        if (code == null || !code.equals(sCodes.get(phone))) {
            throw new IllegalArgumentException("wrong verify code");
        }
        sCodes.remove(phone);
        long oldUid = req.getLongValue("oldUid");
        // a new phone takes over the previous (guest) user if no phone owns it yet
        long userId = sPhones.computeIfAbsent(phone, k ->
                oldUid > 0 && !sPhones.containsValue(oldUid) ? oldUid : sNextUserId.incrementAndGet());
        return session(userId, phone, true);
    }

    private static JSONObject giftList(JSONObject req) {
        long userId = checkToken(req);
        JSONArray gifts = new JSONArray();
        for (Map.Entry<String, Integer> e : sGifts.getOrDefault(userId, new ConcurrentHashMap<>()).entrySet()) {
            JSONObject g = new JSONObject();
            g.put("giftId", e.getKey());
            g.put("count", e.getValue());
            gifts.add(g);
        }
        JSONObject res = new JSONObject();
        res.put("gifts", gifts);
        return res;
    }

    private static JSONObject giftAck(JSONObject req) {
        long userId = checkToken(req);
        Map<String, Integer> pending = sGifts.get(userId);
        JSONArray ids = req.getJSONArray("giftIds");
        int removed = 0;
        if (pending != null && ids != null) {
            for (Object id : ids) {
                if (pending.remove(String.valueOf(id)) != null) {
                    removed++;
                }
            }
        }
        JSONObject res = new JSONObject();
        res.put("acked", removed);
        return res;
    }

    private static JSONObject goldGive(JSONObject req) {
        long userId = req.getLongValue("userId");
        int count = req.getIntValue("count");
        if (userId <= 0 || count <= 0) {
            throw new IllegalArgumentException("bad userId or count");
        }
        return gold(userId, sGold.merge(userId, count, Integer::sum));
    }

    private static JSONObject goldQuery(JSONObject req) {
        long userId = checkToken(req);
        return gold(userId, sGold.getOrDefault(userId, 0));
    }

    private static long checkToken(JSONObject req) {
        Long owner = sTokens.get(String.valueOf(req.getString("token")));
        if (owner == null || owner != req.getLongValue("userId")) {
            throw new IllegalArgumentException("invalid token");
        }
        return owner;
    }

    private static JSONObject gold(long userId, int gold) {
        JSONObject res = new JSONObject();
        res.put("userId", userId);
        res.put("gold", gold);
        return res;
    }

    private static JSONObject session(long userId, String account, boolean dependable) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sTokens.put(token, userId);
        JSONObject res = new JSONObject();
        res.put("userId", userId);
        res.put("userName", "user" + userId);
        res.put("token", token);
        res.put("channelUserId", account);
        res.put("headImageUrl", "");
        res.put("dependable", dependable);
        return res;
    }

    private static void require(String value, String msg) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(msg);
        }
    }
}
