// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.sdk), not served: posts log groups as JSON over HTTP.
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.util.Base64;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * POSTs a log group as JSON to {endPoint}/logstores/{logStore}/shards/lb on a worker thread,
 * signed with the access key, retrying up to maxErrorRetry times on I/O errors and 5xx replies.
 * The project is prefixed to the host, except for a literal IP address or localhost.
 */
public class LOGClient {

    private final String mEndPoint;
    private final PlainTextAKSKCredentialProvider mCredentials;
    private final ClientConfiguration mConfig;
    private final ExecutorService mExecutor;

    public LOGClient(Context context, String endPoint, PlainTextAKSKCredentialProvider credentials,
            ClientConfiguration config) {
        mEndPoint = endPoint.contains("://") ? endPoint : "https://" + endPoint;
        mCredentials = credentials;
        mConfig = config != null ? config : new ClientConfiguration();
        mExecutor = Executors.newFixedThreadPool(Math.max(1, mConfig.maxConcurrentRequest));
    }

    public void asyncPostLog(final PostLogRequest request,
            final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (request == null || request.mLogGroup == null || request.mLogStoreName == null) {
            throw new LogException("InvalidParameter", "request, log group and log store are required", -1);
        }
        final byte[] body = request.mLogGroup.LogGroupToJsonString().getBytes(StandardCharsets.UTF_8);
        final String url = buildUrl(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogException last = null;
                for (int i = 0; i <= mConfig.maxErrorRetry; i++) {
                    try {
                        int code = post(url, request, body);
                        if (code >= 200 && code < 300) {
                            if (callback != null) {
                                callback.onSuccess(request, new PostLogResult(code));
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

    private String buildUrl(PostLogRequest request) {
        URI uri = URI.create(mEndPoint);
        String host = uri.getHost();
        boolean plainHost = "localhost".equals(host) || host.matches("[0-9.]+") || host.contains(":");
        String authority = (plainHost || request.mProject == null ? "" : request.mProject + ".") + uri.getRawAuthority();
        return uri.getScheme() + "://" + authority + "/logstores/" + request.mLogStoreName + "/shards/lb";
    }

    private int post(String url, PostLogRequest request, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(mConfig.connectionTimeout);
            conn.setReadTimeout(mConfig.socketTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            String date = rfc1123Date();
            String md5 = md5Hex(body);
            String resource = "/logstores/" + request.mLogStoreName + "/shards/lb";
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-MD5", md5);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("x-log-apiversion", "0.6.0");
            conn.setRequestProperty("x-log-bodyrawsize", String.valueOf(body.length));
            conn.setRequestProperty("x-log-signaturemethod", "hmac-sha1");
            String toSign = "POST\n" + md5 + "\napplication/json\n" + date + "\n"
                    + "x-log-apiversion:0.6.0\nx-log-bodyrawsize:" + body.length
                    + "\nx-log-signaturemethod:hmac-sha1\n" + resource;
            conn.setRequestProperty("Authorization", "LOG " + mCredentials.getAccessKeyId() + ":"
                    + hmacSha1(mCredentials.getAccessKeySecret(), toSign));
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream sink = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    sink.write(buf, 0, n);
                }
                in.close();
            }
            return code;
        } finally {
            conn.disconnect();
        }
    }

    private static String rfc1123Date() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String md5Hex(byte[] data) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format(Locale.ENGLISH, "%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String hmacSha1(String key, String data) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
