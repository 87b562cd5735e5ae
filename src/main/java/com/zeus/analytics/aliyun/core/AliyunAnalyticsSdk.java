/*
 * Sends maps of event keys and values to an Aliyun Log Service log store as asynchronous uploads.
 * init reads the access key, secret, endpoint and project from AnalyticsParams and builds one
 * shared LOGClient; until that succeeds, both event overloads return without sending. Each event
 * call wraps its maps in a LogGroup under topic "opevent", with the Base64-encoded AID as source.
 * It stamps the logs in seconds and posts them to the log store the caller passes. Upload results
 * only reach the debug log.
 */
package com.zeus.analytics.aliyun.core;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.Base64Utils;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.log.api.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AliyunAnalyticsSdk {

    private static final String TAG = AliyunAnalyticsSdk.class.getName();

    /**
     * Keys looked up in AnalyticsParams by init.
     */
    private static final String ALIYUN_AK = "appKey";
    private static final String ALIYUN_SK = "appSecret";
    private static final String ALIYUN_ENDPOINT = "endPoint";
    private static final String ALIYUN_PROJECT = "project";
    private static final String ALIYUN_LOG_STORE = "logStore";

    private static Context sContext;
    private static String mProject;
    private static String mLogStore;
    /**
     * Null until init builds it; both event overloads treat it as the signal that setup finished.
     */
    private static LOGClient mLogClient;

    /**
     * Topic set on every LogGroup sent.
     */
    private static String mTopic = "opevent";
    /**
     * Filled lazily from the AID on the first event call where the AID is available; groups sent
     * before that carry the source "unknown".
     */
    private static String mSource;

    public static void init(Context application, AnalyticsParams aliyunParams) {
        if (application == null || aliyunParams == null) {
            return;
        }
        String ak = aliyunParams.getString(ALIYUN_AK);
        String sk = aliyunParams.getString(ALIYUN_SK);
        String endPoint = aliyunParams.getString(ALIYUN_ENDPOINT);
        // mProject and mLogStore are set before the checks below, so they change even when no
        // client is built.
        mProject = aliyunParams.getString(ALIYUN_PROJECT);
        mLogStore = aliyunParams.getString(ALIYUN_LOG_STORE);

        sContext = application.getApplicationContext();

        // The log store is not required here, because each event call passes its own.
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk) || TextUtils.isEmpty(endPoint) || TextUtils.isEmpty(mProject)) {
            return;
        }
        setupSLSClient(application, ak, sk, endPoint);
        LogUtils.d(TAG, "[aliyun analytics sdk setup finish] 2.0.0");
    }

    private static void setupSLSClient(Context context, String ak, String sk, String endPoint) {
        PlainTextAKSKCredentialProvider credentialProvider =
                new PlainTextAKSKCredentialProvider(ak, sk);
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Connection and socket timeouts are 15 * 1000 ms, that is 15 seconds; at most 5 requests
        // run at once, and a failed request is retried up to 2 times, over mobile data or Wi-Fi.
        clientConfiguration.setConnectionTimeout(15 * 1000);
        clientConfiguration.setSocketTimeout(15 * 1000);
        clientConfiguration.setMaxConcurrentRequest(5);
        clientConfiguration.setMaxErrorRetry(2);
        clientConfiguration.setCachable(true);
        clientConfiguration.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);
        SLSLog.enableLog();
        mLogClient = new LOGClient(context, endPoint, credentialProvider, clientConfiguration);
        LogUtils.d(TAG, "[aliyun analytics sdk init finish] success.");
    }

    /**
     * Sends one map as a single log in its own request.
     */
    public static void event(Map<String, String> properties, String logstore) {
        if (mLogClient == null || properties == null) {
            return;
        }
        if (TextUtils.isEmpty(logstore)) {
            LogUtils.w(TAG, "[logStore is null]");
            return;
        }
        String aid = ZeusSDK.getInstance().getAID();
        if (TextUtils.isEmpty(mSource) && !TextUtils.isEmpty(aid)) {
            mSource = Base64Utils.encode(aid.getBytes());
        }
        // The source is read after the lazy fill above, so it falls back to "unknown" only while
        // no AID has been seen.
        LogGroup logGroup = new LogGroup(mTopic, (mSource == null) ? "unknown" : mSource);
        Log log = new Log();
        // Milliseconds are cut to whole seconds, so 12,345 ms gives 12.
        log.PutTime((int) (DateUtils.getCurrentTimeMillis() / 1000));

        Set<Map.Entry<String, String>> entrySet = properties.entrySet();
        // Each map entry becomes one content field of the log, under the same key.
        for (Map.Entry<String, String> entry : entrySet) {
            log.PutContent(entry.getKey(), entry.getValue());
        }
        logGroup.PutLog(log);
        // A LogException thrown while building or posting the request is only printed, so the
        // caller sees no failure.
        try {
            PostLogRequest postLogRequest = new PostLogRequest(mProject, logstore,
                    logGroup);
            mLogClient.asyncPostLog(postLogRequest, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest postLogRequest,
                        PostLogResult postLogResult) {
                    LogUtils.d(TAG, "[log upload success] ");
                }

                @Override
                public void onFailure(PostLogRequest postLogRequest,
                        LogException e) {
                    // Failures are only logged, with the error code, message and HTTP response
                    // code; nothing here resends the group.
                    LogUtils.d(TAG, "[log upload failed] "
                            + "ErrorCode" + "=" + e.getErrorCode() + ","
                            + "ErrorMessage" + "=" + e.getErrorMessage() + ","
                            + "responseCode" + "=" + e.responseCode);
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends all maps in one request, one log per map; an empty list still posts a group with no
     * logs.
     */
    public static void event(List<Map<String, String>> properties, String logstore) {
        if (mLogClient == null || properties == null) {
            return;
        }
        if (TextUtils.isEmpty(logstore)) {
            LogUtils.w(TAG, "[logStore is null]");
            return;
        }
        String aid = ZeusSDK.getInstance().getAID();
        if (TextUtils.isEmpty(mSource) && !TextUtils.isEmpty(aid)) {
            mSource = Base64Utils.encode(aid.getBytes());
        }
        LogGroup logGroup = new LogGroup(mTopic, (mSource == null) ? "unknown" : mSource);
        // Taken once, so every log in the group carries the same second.
        int timestamp = (int) (DateUtils.getCurrentTimeMillis() / 1000);

        for (Map<String, String> map : properties) {
            Log log = new Log();
            log.PutTime(timestamp);

            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                log.PutContent(entry.getKey(), entry.getValue());
            }
            logGroup.PutLog(log);
        }

        try {
            PostLogRequest postLogRequest = new PostLogRequest(mProject, logstore,
                    logGroup);
            mLogClient.asyncPostLog(postLogRequest, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest postLogRequest,
                        PostLogResult postLogResult) {
                    LogUtils.d(TAG, "[log upload success] ");
                }

                @Override
                public void onFailure(PostLogRequest postLogRequest,
                        LogException e) {
                    LogUtils.d(TAG, "[log upload failed] "
                            + "ErrorCode" + "=" + e.getErrorCode() + ","
                            + "ErrorMessage" + "=" + e.getErrorMessage() + ","
                            + "responseCode" + "=" + e.responseCode);
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }

    }

}
