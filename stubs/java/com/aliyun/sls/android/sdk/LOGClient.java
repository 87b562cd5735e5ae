// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.sdk), not served: posts log groups as JSON over HTTP.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs a log group as JSON to {endPoint}/logstores/{logStore}/shards/lb on a worker thread,
 * retrying up to maxErrorRetry times on I/O errors and 5xx replies.
 */
public class LOGClient {

    private final String mEndPoint;
    private final ClientConfiguration mConfig;
    private final ExecutorService mExecutor;

    public LOGClient(Context context, String endPoint, PlainTextAKSKCredentialProvider credentials,
            ClientConfiguration config) {
        mEndPoint = endPoint.contains("://") ? endPoint : "https://" + endPoint;
        mConfig = config != null ? config : new ClientConfiguration();
        mExecutor = Executors.newFixedThreadPool(Math.max(1, mConfig.maxConcurrentRequest));
    }

    public void asyncPostLog(final PostLogRequest request,
            final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (request == null || request.mLogGroup == null || request.mLogStoreName == null) {
            throw new LogException("InvalidParameter", "request, log group and log store are required", -1);
        }
        final byte[] body = request.mLogGroup.LogGroupToJsonString().getBytes(StandardCharsets.UTF_8);
        // The URL carries no project and no signature headers are sent; the real client posts to
        // the project's own host under the endpoint and signs each request.
        final String url = mEndPoint + "/logstores/" + request.mLogStoreName + "/shards/lb";
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogException last = null;
                for (int i = 0; i <= mConfig.maxErrorRetry; i++) {
                    try {
                        int code = post(url, body);
                        if (code >= 200 && code < 300) {
                            if (callback != null) {
                                callback.onSuccess(request, new PostLogResult());
                            }
                            return;
                        }
                        last = new LogException("PostLogFailed", "HTTP " + code, code);
                        if (code < 500) {
                            break;
                        }
                    } catch (IOException e) {
                        last = new LogException("NetworkError", String.valueOf(e.getMessage()), -1);
                    }
                }
                if (SLSLog.sEnabled) {
                    System.out.println("[SLS] post log failed: " + last.getErrorMessage());
                }
                if (callback != null) {
                    callback.onFailure(request, last);
                }
            }
        });
    }

    private int post(String url, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(mConfig.connectionTimeout);
            conn.setReadTimeout(mConfig.socketTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                byte[] buf = new byte[1024];
                while (in.read(buf) != -1) {
                }
                in.close();
            }
            return code;
        } finally {
            conn.disconnect();
        }
    }
}
