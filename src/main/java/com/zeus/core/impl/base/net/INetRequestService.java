/*
 * Network service with an init/destroy lifecycle that offers POST with a body and headers, GET
 * with a parameter map, and image loading.
 */
package com.zeus.core.impl.base.net;

import com.zeus.core.impl.base.IService;

import java.util.Map;

public interface INetRequestService extends IService{
    void postRequest(String url, String body, Map<String, String> header, RequestCallback callback);

    void getRequest(String url, Map<String, String> params, RequestCallback callback);

    void loadImage(String url, LoadImageListener callback);
}
