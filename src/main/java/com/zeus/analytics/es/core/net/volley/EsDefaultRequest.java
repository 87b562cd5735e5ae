/*
 * Volley request used for analytics uploads. It treats only HTTP 200 as success and hands the raw
 * body on as a string. It sends the caller's header map when one is given, and gzips the JSON body
 * when the text after the URL's first '?' contains the gzip flag. Each request gets an 8-second
 * timeout with Volley's default retry count and backoff multiplier.
 */
package com.zeus.analytics.es.core.net.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.zeus.analytics.es.core.net.EsHttpManager;
import com.zeus.core.impl.utils.ZipUtils;
import com.zeus.log.api.LogUtils;

import java.net.HttpURLConnection;
import java.util.Map;

public class EsDefaultRequest extends JsonRequest<String> {

    private static final String TAG = EsDefaultRequest.class.getName();
    /**
     * Per-attempt timeout in milliseconds, passed as the initial timeout of the retry policy.
     */
    private static final int TIMEOUT = 8000;
    private Map<String, String> mHeaders;
    private String mUrl;

    EsDefaultRequest(int method, String url, String requestBody, Map<String, String> headers,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);

        mUrl = url;
        mHeaders = headers;
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Any other status, such as 204, becomes a ParseError that carries the response, so the
        // error listener still sees the status code; the 200 body is decoded with the platform
        // default charset.
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
        } else {
            return Response.error(new ParseError(response));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers, so Content-Type then comes only from
        // the JsonRequest content type.
        if (mHeaders != null) {
            return mHeaders;
        }
        return super.getHeaders();
    }

    @Override
    public byte[] getBody() {
        if (!TextUtils.isEmpty(mUrl)) {
            try {
                // Only the part after the first '?' is checked: "host/path?gzip=1" is compressed,
                // while a URL without '?' always sends the plain bytes.
                if (mUrl.contains("?")) {
                    String query = mUrl.substring(mUrl.indexOf("?") + 1);
                    if (!TextUtils.isEmpty(query) && query.contains(EsHttpManager.GZIP)) {
                        try {
                            LogUtils.d(TAG, "[es analytics zip data] ");
                            // If compression throws, the failure is logged and the code falls
                            // through to send the uncompressed body.
                            return ZipUtils.gzip(super.getBody());
                        } catch (Exception e) {
                            LogUtils.d(TAG, e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.getBody();
    }
}
