/*
 * Turns each analytics callback into a flat string map and sends it to the Aliyun SDK under the
 * configured log store. Each map holds the category, name, trace id, user id and call-specific
 * fields. init(Context) reads the params and prepares the SDK and the database. Until init() sets
 * mStarted, event writes each map as JSON into the cache table instead of sending it. init()
 * replays the cached rows as one batch and then deletes them, and destroy clears mStarted again.
 */
package com.zeus.analytics.aliyun.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.aliyun.core.database.AliyunDatabaseManager;
import com.zeus.analytics.aliyun.core.database.model.AliyunEventCacheModel;
import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.analytics.impl.ifc.AnalyticsServiceUtils;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 阿里云日志服务（analytics_service）：每个事件作为一条日志发到参数文件 "aliyun" 中的 logStore。
 * 同意隐私政策前（init() 之前）的事件先存入 AliyunDatabaseManager，init() 时一次发出并删除。
 * 分类在 close_aliyun_log_switch 中的事件不发送。
 */
public class AliyunAnalyticsService extends AnalyticsServiceAdapter {

    /**
     * Same file name the ES service loads; both read their channel params from it.
     */
    private static final String ANALYTICS_PARAMS_FILE = "zeus_analytics_params";

    private final AliyunDatabaseManager mDatabaseManager = new AliyunDatabaseManager();
    private String mLogStore;
    /**
     * Set by init() and cleared by destroy(); decides between sending an event now and caching it.
     */
    private boolean mStarted;

    @Override
    public void init(Context context) {
        AnalyticsParamsUtils.loadParams(context, ANALYTICS_PARAMS_FILE);
        Map<String, String> params = AnalyticsParamsUtils.getParams(AnalyticsChannel.ALIYUN);
        // With no aliyun params, the SDK and the database are left uninitialized and mLogStore
        // stays null.
        if (params == null) {
            return;
        }
        // Log store name used for both live and replayed events.
        mLogStore = params.get("logStore");
        AliyunAnalyticsSdk.init(context, new AnalyticsParams(params));
        mDatabaseManager.init(context);
    }

    @Override
    public void init() {
        // Set before the cache is read, so events from this point on go straight to the SDK.
        mStarted = true;
        List<AliyunEventCacheModel> cacheList = mDatabaseManager.queryEventCacheModelList();
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        List<Map<String, String>> logs = new ArrayList<>();
        for (AliyunEventCacheModel model : cacheList) {
            Map<String, String> log = new LinkedHashMap<>();
            // JSON.parseObject gives null for a null string; the empty map is still added, which
            // keeps one entry per cached row.
            JSONObject json = JSON.parseObject(model.getEventInfo());
            if (json != null) {
                for (Map.Entry<String, Object> entry : json.entrySet()) {
                    // String.valueOf restores every value as text, matching the all-string map
                    // that was stored.
                    log.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            logs.add(log);
        }
        AliyunAnalyticsSdk.event(logs, mLogStore);
        // Removes the rows just replayed, after the batch call returns.
        mDatabaseManager.deleteEventCacheModelList(cacheList);
    }

    private void event(String category, String name, Map<String, String> fields) {
        // Events in muted categories are dropped before anything is built or cached.
        if (AliyunAnalyticsManager.isCloseLogCategory(category)) {
            return;
        }
        // Trace id and user id are read for each event at call time.
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = new LinkedHashMap<>();
        log.put("event_category", category);
        log.put("event_name", name);
        log.put("trace_id", info.getTraceId());
        log.put("user_id", info.getUserId());
        // Extra fields go in after the base keys, so a tag named user_id or event_name overwrites
        // them.
        if (fields != null) {
            log.putAll(fields);
        }
        if (mStarted) {
            AliyunAnalyticsSdk.event(log, mLogStore);
            return;
        }
        AliyunEventCacheModel model = new AliyunEventCacheModel();
        model.setEventCategory(category);
        model.setEventName(name);
        // Only this JSON is read back on replay; the category and name columns exist for the table
        // alone.
        model.setEventInfo(JSON.toJSONString(log));
        // Milliseconds since the epoch at the moment of caching.
        model.setTimestamp(System.currentTimeMillis());
        mDatabaseManager.insertEventCacheModel(model);
    }

    /**
     * Pairs the arguments as key, value; an odd trailing key is dropped, so fields("a","1","b")
     * gives {a=1}.
     */
    private static Map<String, String> fields(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Override
    public void sdkEvent(String name) {
        event("sdk", name, null);
    }

    @Override
    public void extraEvent(String event, String caller, String action, String label) {
        event("extra", event, fields("caller", caller, "action", action, "label", label));
    }

    @Override
    public void keyEvent(String event) {
        event("key", event, null);
    }

    @Override
    public void customEvent(String event) {
        event("custom", event, null);
    }

    @Override
    public void customEvent(String event, Map<String, String> tagObj) {
        event("custom", event, tagObj);
    }

    @Override
    public void customEventValue(String event, Map<String, String> tagObj, int value) {
        // Copies the map so the caller's map is untouched; the value overwrites any tag named
        // value, so a value of 5 becomes "5".
        Map<String, String> map = tagObj != null ? new HashMap<>(tagObj) : new HashMap<String, String>();
        map.put("value", String.valueOf(value));
        event("custom", event, map);
    }

    @Override
    public void customEventObject(String event, Map<String, Object> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value becomes the text "null".
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        event("custom", event, map);
    }

    @Override
    public void loginEvent(LoginEvent event) {
        event("login", event.getEvent(), fields("login_user_id", event.getUserId()));
    }

    @Override
    public void payEvent(PayEvent event) {
        event("pay", event.getPayEvent(), fields("pay_platform", event.getPayPlatform(), "product_id", event.getProductId(),
                "price", String.valueOf(event.getPrice()), "zeus_order_id", event.getZeusOrderId(), "detail", event.getDetail()));
    }

    @Override
    public void adEvent(AdEvent event) {
        event("ad", event.getAdEvent(), fields("ad_type", event.getAdType(), "ad_plat", event.getAdPlat(),
                "ad_pos_id", event.getAdPosId(), "ad_scene", event.getAdScene(), "msg", event.getMsg()));
    }

    @Override
    public void onLevelStart(String levelId, String scene, int checkpoint) {
        event("level", "level_start", fields("level_id", levelId, "scene", scene, "checkpoint", String.valueOf(checkpoint)));
    }

    @Override
    public void onLevelFinish(String levelId, String scene, int checkpoint, long successTime) {
        // The checkpoint is accepted but not sent; the elapsed time goes out as duration.
        event("level", "level_finish", fields("level_id", levelId, "scene", scene, "duration", String.valueOf(successTime)));
    }

    @Override
    public void onLevelFailed(String levelId, String scene, int checkpoint, long failTime) {
        event("level", "level_failed", fields("level_id", levelId, "scene", scene, "duration", String.valueOf(failTime)));
    }

    @Override
    public void onLevelGiveUp(String levelId, String scene, int checkpoint, long giveUpTime) {
        event("level", "level_give_up", fields("level_id", levelId, "scene", scene, "duration", String.valueOf(giveUpTime)));
    }

    @Override
    public void onUnlockLevel(String levelId) {
        event("level", "unlock_level", fields("level_id", levelId));
    }

    @Override
    public void onUserLv(int userLv) {
        event("user", "user_lv", fields("user_lv", String.valueOf(userLv)));
    }

    @Override
    public void propsGet(String scene, String reason, List<PropsInfo> propsInfoList) {
        // The whole list is sent as one JSON array string under props, built from the PropsInfo
        // getters.
        event("props", "props_get", fields("scene", scene, "reason", reason, "props", JSON.toJSONString(propsInfoList)));
    }

    @Override
    public void propsConsume(String scene, String reason, List<PropsInfo> propsInfoList) {
        event("props", "props_consume", fields("scene", scene, "reason", reason, "props", JSON.toJSONString(propsInfoList)));
    }

    @Override
    public void destroy() {
        // Later events take the caching branch again until init() is called.
        mStarted = false;
        mDatabaseManager.destroy();
    }

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.ALIYUN;
    }
}
