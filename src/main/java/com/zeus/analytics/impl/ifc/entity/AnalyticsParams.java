/*
 * Wraps one channel's key/value map and answers string lookups from it.
 */
package com.zeus.analytics.impl.ifc.entity;

import java.util.Map;

/**
 * 某个统计渠道的参数（来自统计参数文件中该渠道的对象）。
 */
public class AnalyticsParams {

    private final Map<String, String> mParams;

    public AnalyticsParams(Map<String, String> params) {
        mParams = params;
    }

    /**
     * Returns null both for a missing key and when the map itself was null. The map is kept by
     * reference, not copied, so later changes to it show up here.
     */
    public String getString(String key) {
        return mParams != null ? mParams.get(key) : null;
    }

}
