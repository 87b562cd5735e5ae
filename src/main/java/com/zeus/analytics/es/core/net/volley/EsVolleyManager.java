/*
 * Lazily created singleton that owns one Volley request queue. It turns GET and POST calls into
 * EsDefaultRequest objects and adapts Volley's success and error listeners to a RequestCallback.
 * Requests get the class name as their tag, which is what the public cancelRequests() cancels.
 * Until init has created the queue, requests are not added, and their callbacks never fire.
 */
package com.zeus.analytics.es.core.net.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zeus.core.impl.base.net.RequestCallback;

import java.util.Map;

public class EsVolleyManager {

  private static final String TAG = EsVolleyManager.class.getName();

  private static final Object LOCK = new Object();

  private static EsVolleyManager sInstance;

  private RequestQueue mRequestQueue = null;

  private EsVolleyManager() {
  }

  /**
   * Double-checked creation under LOCK, so that concurrent first calls end up sharing one
   * instance.
   */
  public static EsVolleyManager getInstance() {
    if (sInstance == null) {
      synchronized (LOCK) {
        if (sInstance == null) {
          sInstance = new EsVolleyManager();
        }
      }
    }

    return sInstance;
  }

  public void init(Context context) {
    // The queue is built once; a later call keeps it, with its requests in flight, so no more
    // dispatcher threads are started.
    if (mRequestQueue == null) {
      // Passing null for the HTTP stack lets Volley choose its default network stack.
      mRequestQueue = Volley.newRequestQueue(context, null);
    }
  }

  private <T> void addToRequestQueue(Request<T> req, String tag) {
    // A null or empty tag falls back to TAG, so cancelRequests() also reaches these requests.
    req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
    if (mRequestQueue != null) {
      mRequestQueue.add(req);
    }
  }

  private <T> void addToRequestQueue(Request<T> req) {
    req.setTag(TAG);
    if (mRequestQueue != null) {
      mRequestQueue.add(req);
    }
  }

  public void cancelRequests() {
    cancelRequests(TAG);
  }

  private void cancelRequests(Object tag) {
    if (mRequestQueue != null) {
      // cancelAll matches requests whose tag equals the given tag; once cancelled, a request
      // delivers neither a response nor an error.
      mRequestQueue.cancelAll(tag);
    }
  }

  public void getRequest(final String url, Map<String, String> headers, final RequestCallback callback) {
    request(Request.Method.GET, url, null, headers, callback);
  }

  public void postRequest(final String url, String body, Map<String, String> headers, final RequestCallback callback) {
    request(Request.Method.POST, url, body, headers, callback);
  }

  private void request(int method, final String url, String body, Map<String, String> headers, final RequestCallback callback) {

    addToRequestQueue(new EsDefaultRequest(method, url, body, headers,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            // An empty body is reported as onFailed(-1). If callback.onSuccess itself throws, the
            // exception is caught and onFailed(-2) follows, so one response can reach both
            // callback methods.
            if (!TextUtils.isEmpty(response)) {
              try {
                if (callback != null) {
                  callback.onSuccess(response);
                }
              } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                  callback.onFailed(-2, "request failed:" + e.getMessage());
                }
              }
            } else {
              if (callback != null) {
                callback.onFailed(-1, "response is null.");
              }
            }
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            if (callback != null) {
              NetworkResponse response = error.networkResponse;
              // The code is the HTTP status when the server answered, for example 500, or 204
              // through the ParseError above. It is -1 when there is no response, such as on a
              // timeout.
              callback.onFailed(response != null ? response.statusCode : -1, "onErrorResponse,url=" + url + ",msg=" + error.getMessage());
            }
          }
        }
    ));
  }
}
