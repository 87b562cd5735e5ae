/*
 * Helpers for analytics backends. One fetches the shared AnalyticsInfo from EventReporter. The
 * other decides whether a successful channel payment falls within a configured price limit for
 * this app's package.
 */
package com.zeus.analytics.impl.ifc;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.config.api.ZeusConfig;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;

public class AnalyticsServiceUtils {

    private static final String TAG = AnalyticsServiceUtils.class.getName();

    public static AnalyticsInfo getAnalyticsInfo() {
        return EventReporter.getInstance().getAnalyticsInfo();
    }

    /**
     * Returns true only for a "channel_pay_success" event when the running package is listed in
     * the comma-separated "iap_price_limit_pkg" config and the price is at or below that entry's
     * limit. Entries are "pkg" or "pkg:N"; a positive numeric N becomes N*100, otherwise 600
     * applies. For example, "com.a:10" gives 1000, so price 1000 returns true and price 1001
     * returns false.
     */
    public static boolean iapEventLimit(PayEvent event) {
        if (event != null && "channel_pay_success".equals(event.getPayEvent())) {
            Context context = ZeusSDK.getInstance().getContext();
            String pkgConfig = ZeusConfig.getInstance().getString("iap_price_limit_pkg");
            LogUtils.d(TAG, "[iap_price_limit_pkg] " + pkgConfig);
            if (!TextUtils.isEmpty(pkgConfig)) {
                String[] pkgConfigs = pkgConfig.split(",");
                for (String pc : pkgConfigs) {
                    LogUtils.d(TAG, "[limit pkgConfig] " + pc);
                    String limitPkg = pc;
                    // This default is used for a bare package name and for any entry whose number
                    // is missing, non-numeric or not positive.
                    int limitValue = 600;
                    if (pc.contains(":")) {
                        String[] pcs = pc.split(":");
                        if (pcs.length >= 2) {
                            limitPkg = pcs[0];
                            if (NumberUtils.isNumber(pcs[1]) && NumberUtils.parseInt(pcs[1]) > 0) {
                                limitValue = NumberUtils.parseInt(pcs[1]) * 100;
                            }
                        }
                    }
                    // A matching package whose price is over its limit does not end the loop, so a
                    // later entry for the same package with a higher limit can still return true.
                    if (!TextUtils.isEmpty(limitPkg) && context != null && limitPkg.equals(context.getPackageName())) {
                        if (event.getPrice() <= limitValue) {
                            LogUtils.d(TAG, "[limit pkg] " + limitPkg);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
