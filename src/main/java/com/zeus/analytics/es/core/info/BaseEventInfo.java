/*
 * Common header of every ES event. toJSONObject writes the shared fields, then lets the subclass
 * add its own through putFields, so one call yields the whole event object.
 */
package com.zeus.analytics.es.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ES 事件公共字段；子类在 putFields 中加入各自字段。timestamp 单位为秒。
 */
public abstract class BaseEventInfo {

    private long timestamp;
    private String traceId;
    private String configTag;
    /**
     * Written as 0 when never set; string fields left null are omitted from the JSON.
     */
    private int lv;
    private String stage;
    private String round;
    private String network;
    private String abGroup;
    private String eventName;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setConfigTag(String configTag) {
        this.configTag = configTag;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setAbGroup(String abGroup) {
        this.abGroup = abGroup;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * 出错时返回 null。
     */
    public JSONObject toJSONObject() {
        try {
            JSONObject json = new JSONObject();
            // Base keys go in first, so a subclass key with the same name replaces them.
            json.put("timestamp", timestamp);
            json.put("trace_id", traceId);
            json.put("config_tag", configTag);
            json.put("lv", lv);
            json.put("stage", stage);
            json.put("round", round);
            json.put("network", network);
            json.put("ab_group", abGroup);
            json.put("event_name", eventName);
            // A JSONException from putFields, such as one raised by a NaN float, is also caught
            // below.
            putFields(json);
            return json;
        } catch (JSONException e) {
            // The exception is only printed; the event is lost and callers get the null.
            e.printStackTrace();
            return null;
        }
    }

    protected abstract void putFields(JSONObject json) throws JSONException;
}
