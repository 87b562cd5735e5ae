/*
 * Forwards analytics callbacks to the EsAnalyticsManager singleton, attaching the current
 * analytics info to level and prop events. init(Context) loads the shared params file and lets
 * EsParamsManager build the ES params. It starts the manager only when a url is present. init()
 * then opens uploads and records the launch. Calls that this class does not override are not
 * forwarded to ES.
 */
package com.zeus.analytics.es.core;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.es.core.params.EsParamsManager;
import com.zeus.analytics.es.core.upload.UploadManager;
import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.analytics.impl.ifc.AnalyticsServiceUtils;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.log.api.LogUtils;

import java.util.List;

/**
 * ES 统计服务（analytics_service）：用参数文件中 "es" 的 url 启动 EsAnalyticsManager，
 * 同意隐私政策后（init()）允许上传并记录启动事件。
 */
public class EsAnalyticsService extends AnalyticsServiceAdapter {

    private static final String TAG = EsAnalyticsService.class.getName();
    /**
     * Same params file the Aliyun service loads.
     */
    private static final String ANALYTICS_PARAMS_FILE = "zeus_analytics_params";
    /**
     * Key of the endpoint in the ES params.
     */
    private static final String ES_URL = "url";

    @Override
    public void init(Context context) {
        // The file is loaded first; EsParamsManager then builds the ES params from the context.
        AnalyticsParamsUtils.loadParams(context, ANALYTICS_PARAMS_FILE);
        EsParamsManager.initAnalyticsParams(context);
        AnalyticsParams params = EsParamsManager.getAnalyticsParams();
        // Missing params and a missing url both end in the empty check below.
        String url = params != null ? params.getString(ES_URL) : null;
        // TextUtils.isEmpty catches null and "" alike; in either case the manager is never
        // initialized here.
        if (TextUtils.isEmpty(url)) {
            LogUtils.w(TAG, "[es analytics url is empty] ");
            return;
        }
        EsAnalyticsManager.getInstance().init(context, url);
    }

    @Override
    public void init() {
        // Upload is enabled before the launch event is recorded.
        UploadManager.getInstance().onPrivacyPolicyAgree();
        EsAnalyticsManager.getInstance().launchEvent();
    }

    @Override
    public void loginEvent(LoginEvent event) {
        EsAnalyticsManager.getInstance().loginEvent(event);
    }

    @Override
    public void payEvent(PayEvent event) {
        // Pay events go to the manager's iap call.
        EsAnalyticsManager.getInstance().iapEvent(event);
    }

    @Override
    public void adEvent(AdEvent event) {
        EsAnalyticsManager.getInstance().adEvent(event);
    }

    @Override
    public void onLevelStart(String levelId, String scene, int checkpoint) {
        // Analytics info is read at call time, so each event carries the current trace and user
        // state.
        EsAnalyticsManager.getInstance().onLevelStart(AnalyticsServiceUtils.getAnalyticsInfo(), levelId, scene, checkpoint);
    }

    @Override
    public void onLevelFinish(String levelId, String scene, int checkpoint, long successTime) {
        // Finish, failed and give-up pass the checkpoint and elapsed time through unchanged.
        EsAnalyticsManager.getInstance().onLevelFinish(AnalyticsServiceUtils.getAnalyticsInfo(), levelId, scene, checkpoint, successTime);
    }

    @Override
    public void onLevelFailed(String levelId, String scene, int checkpoint, long failTime) {
        EsAnalyticsManager.getInstance().onLevelFailed(AnalyticsServiceUtils.getAnalyticsInfo(), levelId, scene, checkpoint, failTime);
    }

    @Override
    public void onLevelGiveUp(String levelId, String scene, int checkpoint, long giveUpTime) {
        EsAnalyticsManager.getInstance().onLevelGiveUp(AnalyticsServiceUtils.getAnalyticsInfo(), levelId, scene, checkpoint, giveUpTime);
    }

    @Override
    public void propsGet(String scene, String reason, List<PropsInfo> propsInfoList) {
        // Prop lists pass through as objects; the manager decides how they are encoded.
        EsAnalyticsManager.getInstance().propsGet(AnalyticsServiceUtils.getAnalyticsInfo(), scene, reason, propsInfoList);
    }

    @Override
    public void propsConsume(String scene, String reason, List<PropsInfo> propsInfoList) {
        EsAnalyticsManager.getInstance().propsConsume(AnalyticsServiceUtils.getAnalyticsInfo(), scene, reason, propsInfoList);
    }

    @Override
    public void destroy() {
        // Tear-down is left entirely to the manager.
        EsAnalyticsManager.getInstance().destroy();
    }

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.ES;
    }
}
