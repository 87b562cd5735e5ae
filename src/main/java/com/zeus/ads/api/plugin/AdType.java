/*
 * Ad formats, each tied to a fixed integer code from 0 for NONE to 12 for GAME_CENTER, read
 * through getValue.
 */
package com.zeus.ads.api.plugin;

public enum AdType {
    NONE(0),
    SPLASH(1),
    BANNER(2),
    INTERSTITIAL(3),
    NATIVE(4),
    VIDEO(5),
    NATIVE_ICON(6),
    EXIT(7),
    NATIVE_BANNER(8),
    NATIVE_SPLASH(9),
    NATIVE_INTERSTITIAL(10),
    FULLSCREEN_VIDEO(11),
    GAME_CENTER(12)
    ;

    private int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
