/*
 * Wraps the back end's two phone routes. Each method puts its arguments into a JSON body, posts it
 * through ServerApi, and turns the returned JSON into the caller's result type. Failures pass to
 * the caller's callback with their code and message unchanged, and results arrive only through
 * that callback.
 */
package com.zeus.core.impl.phone;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.ServerApi;
import com.zeus.core.impl.user.UserSession;

/**
 * The back end's phone routes: send an SMS verify code, sign in with phone number and code.
 */
public class PhoneLoginApi {
    private static final String PATH_SMS_CODE = "/user/sms/code";
    private static final String PATH_PHONE_LOGIN = "/user/phone/login";

    public static void requestVerifyCode(String phone, final Callback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("phone", phone);
        ServerApi.post(PATH_SMS_CODE, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // The success result is the "phone" field read from the response, not the number
                // that was passed in.
                callback.onSuccess(json.getString("phone"));
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    /** oldUid: the previous user to carry over to this phone, 0 for none. */
    public static void phoneLogin(String verifyCode, String phone, long oldUid, final Callback<UserSession> callback) {
        JSONObject body = new JSONObject();
        body.put("phone", phone);
        body.put("code", verifyCode);
        // oldUid is always sent, even when it is 0, so the body always carries all three fields.
        body.put("oldUid", oldUid);
        ServerApi.post(PATH_PHONE_LOGIN, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // The whole response object goes to UserSession.fromJson, which builds the session
                // handed to the caller.
                callback.onSuccess(UserSession.fromJson(json));
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }
}
