/*
 * Talks to the back end about gift bags through ServerApi: it fetches the bags waiting for a user,
 * then acknowledges the ones handed out. getGiftBagList sends the caller's token and user id and
 * returns the parsed list to the listener. giftBagSuccess takes the token and user id from the
 * stored account instead, so it acknowledges for whoever is signed in at that moment. The results
 * of an acknowledgement are only logged.
 */
package com.zeus.core.impl.gift;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.account.AccountInfo;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.ServerApi;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;
import com.zeus.user.api.gift.entity.GiftBagResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Gift bags waiting for the user on the back end, and their acknowledgement once handed out.
 */
public class GiftBagManager {
    private static final String TAG = "GiftBagManager";
    private static final String PATH_LIST = "/gift/list";
    private static final String PATH_ACK = "/gift/ack";

    public static void getGiftBagList(String token, String userId, final OnGiftBagListener listener) {
        JSONObject body = new JSONObject();
        body.put("token", token);
        body.put("userId", userId);
        ServerApi.post(PATH_LIST, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // The response JSON is mapped onto GiftBagResponse, and its gifts list becomes the
                // result.
                GiftBagResponse response = json.toJavaObject(GiftBagResponse.class);
                // A response with no gifts field yields an empty list, so listeners always get a
                // non-null list.
                List<GiftBagInfo> gifts = response.getGifts() != null ? response.getGifts() : new ArrayList<GiftBagInfo>();
                // The listener is optional; a null one turns the request into a fetch whose result
                // is dropped.
                if (listener != null) {
                    listener.onSuccess(gifts);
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

    /** Tells the back end the current user got these gift bags (each gift id once). */
    public static void giftBagSuccess(List<GiftBagInfo> giftBagList) {
        // A null or empty list sends no request.
        if (giftBagList == null || giftBagList.isEmpty()) {
            return;
        }
        // Entries equal under GiftBagInfo's equals collapse to one, and the first-seen order is
        // kept for the id array.
        Set<GiftBagInfo> gifts = new LinkedHashSet<>(giftBagList);
        JSONArray ids = new JSONArray();
        for (GiftBagInfo gift : gifts) {
            ids.add(gift.getGiftId());
        }
        JSONObject body = new JSONObject();
        body.put("token", AccountInfo.getToken(ZeusApplication.sContext));
        body.put("userId", AccountInfo.getUserId());
        body.put("giftIds", ids);
        // Acknowledgement failures are only logged and not retried.
        ServerApi.post(PATH_ACK, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                LogUtils.d(TAG, "gift bags acknowledged: " + json);
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.e(TAG, "gift bag ack failed: " + code + " " + message);
            }
        });
    }
}
