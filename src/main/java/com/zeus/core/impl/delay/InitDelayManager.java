/*
 * Tracks one global started-init flag shared by all channels and exposes a single shared
 * InitDelayConfig. It reports two events through EventReporter, each carrying the module, the
 * channel and the current flag.
 */
package com.zeus.core.impl.delay;

import com.zeus.analytics.impl.ifc.entity.InitDelayConfig;
import com.zeus.core.impl.event.EventReporter;

/**
 * 延迟初始化：渠道模块在 setDelayInitState(true) 之后才开始初始化，激活与开始初始化两个节点上报为事件。
 */
public class InitDelayManager {

    private static final InitDelayConfig sInitDelayConfig = new InitDelayConfig();
    /**
     * False until setDelayInitState is called. It is volatile so a flag set on one thread is seen
     * by the others.
     */
    private static volatile boolean sStartInit;

    public static boolean isSupportDelayInit() {
        // Always true; no condition is checked.
        return true;
    }

    public static InitDelayConfig getInitDelayConfig() {
        return sInitDelayConfig;
    }

    public static boolean isDelayInitStartInit(String channel) {
        // The channel argument is not used; every channel sees the same flag.
        return sStartInit;
    }

    public static void setDelayInitState(boolean isStartInit) {
        sStartInit = isStartInit;
    }

    public static void uploadInitDelayActivateInfo(String module, String channel) {
        // The flag is sent as the text true or false.
        EventReporter.getInstance().report("init_delay_activate", module, channel, String.valueOf(sStartInit));
    }

    public static void uploadInitDelayStartInitInfo(String module, String channel) {
        EventReporter.getInstance().report("init_delay_start_init", module, channel, String.valueOf(sStartInit));
    }
}
