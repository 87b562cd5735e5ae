/*
 * Passes each PayEvent unchanged to the shared EventReporter instance; it keeps no state of its
 * own.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.event.EventReporter;

/**
 * 支付各阶段事件交给事件采集中心分发给统计服务
 */
public class ChannelPayAnalytics {

    public static void analytics(PayEvent event) {
        EventReporter.getInstance().payEvent(event);
    }
}
