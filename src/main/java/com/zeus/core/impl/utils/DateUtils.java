/*
 * Formats and rounds timestamps in the device's default time zone.
 */
package com.zeus.core.impl.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * e.g. 2024-05-01 13:45:07.123
     */
    public static String getDateStringOfYearMonthDayHourMinuteMillis(long time) {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between threads; Locale.ENGLISH keeps the output in ASCII digits.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date(time));
    }

    /**
     * The start (00:00 local time) of the day the time falls in.
     */
    public static long getDateOfYearMonthDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Zeroes hour, minute, second and millisecond in the default time zone, so 13:45:07.123
        // becomes 00:00:00.000 of the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
