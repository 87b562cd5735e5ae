// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.sdk), not served: posts log groups as JSON over HTTP.
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, Object> mContent = new LinkedHashMap<>();

    public void PutTime(int time) {
        mContent.put("__time__", time);
    }

    public void PutContent(String key, String value) {
        mContent.put(key, value);
    }

    public Map<String, Object> GetContent() {
        return mContent;
    }
}
