package com.zeus.core.impl.base;

/**
 * Category a log entry belongs to, one for each subsystem that reports.
 */
public enum LogType {
    ZEUS_APPLICATION,
    /*pay*/
    PAY_PLAT,
    ADS_SERVICE,
    ADS_PLAT,
    ANALYTICS_PLAT,
    /*game exited*/
    EXIT_GAME,
    /*query pay order info*/
    QUERY_PAY_ORDER_INFO;
}
