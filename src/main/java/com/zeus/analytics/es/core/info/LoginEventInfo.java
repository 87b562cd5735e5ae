/*
 * Writes one login record's package name into the JSON object as "package_name"; a null name
 * leaves the key out, because JSONObject.put removes null values.
 */
package com.zeus.analytics.es.core.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录/启动事件（login_log）。
 */
public class LoginEventInfo extends BaseEventInfo {

    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("package_name", packageName);
    }
}
