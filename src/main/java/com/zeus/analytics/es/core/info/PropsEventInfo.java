/*
 * Collects one item-change record through its setters and writes its six values into the given
 * JSON object under snake_case keys.
 */
package com.zeus.analytics.es.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 道具事件（props_log）。
 */
public class PropsEventInfo extends BaseEventInfo {

    private String scene;
    private String propsId;
    private String reason;
    /**
     * Before, change and after counts are three separate inputs. afterNum is not derived from
     * beforeNum and propsNum here, so the caller supplies all three.
     */
    private int propsNum;
    private int beforeNum;
    private int afterNum;

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPropsNum(int propsNum) {
        this.propsNum = propsNum;
    }

    public void setBeforeNum(int beforeNum) {
        this.beforeNum = beforeNum;
    }

    public void setAfterNum(int afterNum) {
        this.afterNum = afterNum;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        // A null string drops its key from the JSON, while an int that was never set is written as
        // 0.
        json.put("scene", scene);
        json.put("props_id", propsId);
        json.put("reason", reason);
        json.put("props_num", propsNum);
        json.put("before_num", beforeNum);
        json.put("after_num", afterNum);
    }
}
