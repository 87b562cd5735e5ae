/*
 * Static entry point for the analytics HTTP layer. init prepares the shared request queue, and
 * postRequest sends a JSON-typed POST through it, with the result going to the caller's
 * RequestCallback. Call init with a context before posting, because EsVolleyManager only enqueues
 * a request once its queue exists.
 */
package com.zeus.analytics.es.core.net;

import android.content.Context;

import com.zeus.analytics.es.core.net.volley.EsVolleyManager;
import com.zeus.core.impl.base.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class EsHttpManager {

  public static final String CONTENT_TYPE = "Content-Type";
  public static final String ES_UPLOAD_LOG = "es_upload_log";
  public static final String GZIP = "gzip=1";

  public static void init(Context context) {
    // Drops the queue's pending default-tagged requests; init builds the queue once and keeps it.
    EsVolleyManager.getInstance().cancelRequests();
    EsVolleyManager.getInstance().init(context);
  }

  public static void postRequest(String url, String body, RequestCallback callback) {
    postRequest(url, body, null, callback);
  }

  private static void postRequest(String url, String body, Map<String, String> headers, RequestCallback callback) {
    if (headers == null) {
      headers = new HashMap<>();
    }
    // Content-Type is forced to JSON here, replacing any value the map already held, and this map
    // becomes the request's header map.
    headers.put(CONTENT_TYPE, "application/json");
    EsVolleyManager.getInstance().postRequest(url, body, headers, callback);
  }
}
