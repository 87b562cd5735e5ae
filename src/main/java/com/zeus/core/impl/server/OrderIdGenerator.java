/*
 * Builds an order id from appId, channelId, the current milliseconds and a process-wide 4-digit
 * sequence, cut to at most 32 characters.
 */
package com.zeus.core.impl.server;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成SDK订单号：appId_channelId_毫秒时间戳+序号，只含数字、字母和下划线，不超过32个字符
 */
public class OrderIdGenerator {

    private static final AtomicInteger sSeq = new AtomicInteger();

    public static String generate(int appId, int channelId) {
        // Example: appId 1001, channel 7, millis 1234567890123 and sequence 5 give
        // "1001_7_12345678901230005". The sequence is taken mod 10000 and zero-padded, so 10005
        // becomes "0005".
        String id = appId + "_" + channelId + "_" + System.currentTimeMillis() + String.format("%04d", sSeq.incrementAndGet() % 10000);
        // Over 32 characters, the last 32 are kept, so the leading appId part is cut first and the
        // time and sequence stay.
        return id.length() > 32 ? id.substring(id.length() - 32) : id;
    }
}
