/*
 * Collects one level record and writes scene, current round, round count and duration into the
 * given JSON object.
 */
package com.zeus.analytics.es.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关卡事件（round_log），duration 单位为秒。
 */
public class RoundEventInfo extends BaseEventInfo {

    private String scene;
    private String currRound;
    private int totalRoundCount;
    /**
     * Kept as a long, so a large value set by the caller is written through put(String, long)
     * without narrowing.
     */
    private long duration;

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setCurrRound(String currRound) {
        this.currRound = currRound;
    }

    public void setTotalRoundCount(int totalRoundCount) {
        this.totalRoundCount = totalRoundCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        // Null scene or currRound drop their keys; totalRoundCount and duration are written as 0
        // when never set.
        json.put("scene", scene);
        json.put("curr_round", currRound);
        json.put("total_round_count", totalRoundCount);
        json.put("duration", duration);
    }
}
