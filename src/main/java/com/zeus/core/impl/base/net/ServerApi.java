package com.zeus.core.impl.base.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.service.ServiceRegistry;

/**
 * Calls a path of the SDK's back end (base URL GameConfig.getServerUrl()) through the registered
 * net_request_service, with JSON in and out.
 */
public final class ServerApi {
    private static final String NET_SERVICE = "net_request_service";

    private ServerApi() {
    }

    public static void post(String path, JSONObject body, final Callback<JSONObject> callback) {
        INetRequestService service = (INetRequestService) ServiceRegistry.getInstance().getService(NET_SERVICE);
        if (service == null) {
            callback.onFailed(-1, "net service not ready");
            return;
        }
        service.postRequest(GameConfig.getServerUrl() + path, body.toJSONString(), null, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject json;
                try {
                    json = JSON.parseObject(response);
                } catch (Exception e) {
                    callback.onFailed(-1, "bad response: " + response);
                    return;
                }
                callback.onSuccess(json != null ? json : new JSONObject());
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }
}
