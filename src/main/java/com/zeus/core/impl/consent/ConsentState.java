/*
 * Keeps one process-wide status in a volatile field and answers whether network tips are
 * controlled, which holds only while the status is ONLINE.
 */
package com.zeus.core.impl.consent;

/**
 * The SDK's online state: OFFLINE once the game exits, back ONLINE on restore at start. While
 * online, the network tips follow the "zeus_net_connect_tips" config flag.
 */
public final class ConsentState {
    /**
     * Starts OFFLINE, so isNetTipsControlled is false until restore or setState(ONLINE) runs.
     */
    private static volatile ConsentStatus sState = ConsentStatus.OFFLINE;

    public static void setState(ConsentStatus state) {
        sState = state;
    }

    public static void restore() {
        sState = ConsentStatus.ONLINE;
    }

    public static boolean isNetTipsControlled() {
        return sState == ConsentStatus.ONLINE;
    }
}
