/*
 * Holds the analytics parameter map for the "es" channel once initAnalyticsParams has run, and
 * wraps it in a new AnalyticsParams on each getAnalyticsParams call. Before initialisation,
 * getAnalyticsParams returns null.
 */
package com.zeus.analytics.es.core.params;

import android.content.Context;

import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;

import java.util.Map;

public class EsParamsManager {

  private static final String TAG = EsParamsManager.class.getName();
  private static final String ES_CHANNEL = "es";

  private static Map<String, String> sAnalyticsParams;

  public static void initAnalyticsParams(Context context) {
    sAnalyticsParams = AnalyticsParamsUtils.getParams(ES_CHANNEL);
  }

  public static AnalyticsParams getAnalyticsParams() {
    if (sAnalyticsParams != null) {
      return new AnalyticsParams(sAnalyticsParams);
    }
    return null;
  }
}
