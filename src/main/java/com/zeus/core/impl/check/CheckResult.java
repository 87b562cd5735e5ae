/*
 * Holds the result of one diagnostic check. CheckType names what was checked and CheckStatus gives
 * its outcome; callers fill status and detail after construction.
 */
package com.zeus.core.impl.check;

/**
 * Outcome of one debug check: what was checked, how it went and a line for the report.
 */
public class CheckResult {

    public enum CheckType {
        ZEUS_APPLICATION,
        ZEUS_INIT,
        REAL_NAME,
        PRIVACY_POLICY,
        PAY_PLAT_INIT,
        EXIT_GAME,
        QUERY_PAY_ORDER_INFO,
        ACTIVITY_LIFECYCLE,
        ALIYUN_ANALYTICS,
        EASPRO_ANALYTICS,
        REYUN_ANALYTICS,
        SDO_ANALYTICS,
        UMENG_ANALYTICS,
        KS_ANALYTICS,
        TT_ANALYTICS,
        YLH_ANALYTICS
    }

    public enum CheckStatus {
        OK,
        ERROR,
        UNKNOWN
    }

    public CheckType type;
    /**
     * Starts as UNKNOWN, so a check that never records an outcome can be told apart from OK and
     * ERROR.
     */
    public CheckStatus status = CheckStatus.UNKNOWN;
    public String detail;

    public CheckResult(CheckType type) {
        this.type = type;
    }
}
