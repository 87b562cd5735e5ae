/*
 * Callback through which a backend hands attribution results to the party that registered it via
 * setOnAttributionListener.
 */
package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.AttributionInfo;

public interface OnAttributionListener {

    void onAttribution(AttributionInfo attributionInfo);

}
