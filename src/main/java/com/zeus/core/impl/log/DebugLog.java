/*
 * Keeps an unbounded in-memory list of timestamped log entries, shared process-wide through static
 * methods: log appends an entry, getLogs hands out the live list itself, and clear empties it.
 */
package com.zeus.core.impl.log;

import com.zeus.core.impl.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/** 记录最近发生的一些日志信息
 */
public abstract class DebugLog {

    private static List logs = new ArrayList<String>();


    public static void log(String log) {
        if (logs != null && log != null) {
            logs.add(DateUtils.getDateStringOfYearMonthDayHourMinuteMillis(System.currentTimeMillis()) + ":\n" + log);
        }
    }

    public static List getLogs() {
        return logs;
    }


    public static void clear() {
        if (logs != null) {
            logs.clear();
        }
    }
}
