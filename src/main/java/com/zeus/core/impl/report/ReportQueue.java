/*
 * Only logs on release and holds no state, so calling release repeatedly just logs again.
 */
package com.zeus.core.impl.report;

import com.zeus.log.api.LogUtils;

/**
 * 事件上报队列: released on exit, after the event reporter itself.
 */
public final class ReportQueue {
    private static final String TAG = ReportQueue.class.getName();

    public static void release() {
        LogUtils.d(TAG, "[report queue release] ");
    }
}
