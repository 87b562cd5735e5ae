/*
 * Gives gold to a user and queries a user's gold through ServerApi. After each successful give it
 * also adds the amount to a per-user counter in local preferences, so getGiveGoldNum reports what
 * this device has given that user. A failed or unanswered give leaves the counter unchanged.
 */
package com.zeus.core.impl.gold;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.ServerApi;
import com.zeus.core.impl.utils.SPUtils;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.activities.entity.GoldInfo;

/**
 * Gold on the back end: give some to a user, query a user's total. The gold given from this device
 * is counted per user.
 */
public class GoldManager {
    private static final String PATH_GIVE = "/gold/give";
    private static final String PATH_QUERY = "/gold/query";
    /**
     * The user id is appended to this prefix, so each user has a separate counter on the device.
     */
    private static final String KEY_GIVE_NUM = "zeus_give_gold_";

    /** The gold given to this user from this device. */
    public static int getGiveGoldNum(String userId) {
        return SPUtils.getInt(ZeusApplication.sContext, KEY_GIVE_NUM + userId);
    }

    public static void giveGold(final String userId, final int coinCount, final OnGiveGoldListener listener) {
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        body.put("count", coinCount);
        ServerApi.post(PATH_GIVE, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // Reads the current count and saves it plus this gift: with 30 saved, a successful
                // give of 20 saves 50. Two gives that succeed together can each read 30 first.
                SPUtils.saveInt(ZeusApplication.sContext, KEY_GIVE_NUM + userId, getGiveGoldNum(userId) + coinCount);
                // The listener may be null; the local count is updated either way.
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    listener.onFailed(code, message);
                }
            }
        });
    }

    public static void queryGold(String token, String userId, final OnQueryGoldListener listener) {
        JSONObject body = new JSONObject();
        body.put("token", token);
        body.put("userId", userId);
        ServerApi.post(PATH_QUERY, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                if (listener != null) {
                    // The whole response JSON is mapped onto GoldInfo.
                    listener.onSuccess(json.toJavaObject(GoldInfo.class));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    listener.onFailed(code, message);
                }
            }
        });
    }
}
