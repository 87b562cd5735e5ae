/*
 * Two process-wide flags that the shown code only ever sets from false to true; volatile lets a
 * flag set on one thread be seen by readers on another without locking.
 */
package com.zeus.core.impl.init;

/**
 * Init flags: isInit is set by the native core when its init succeeded, isZeusInit when the
 * game's platform init has run.
 */
public class InitManager {
    private static volatile boolean sInit;
    private static volatile boolean sZeusInit;

    public static void init() {
        sZeusInit = true;
    }

    public static void setInit() {
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    public static boolean isZeusInit() {
        return sZeusInit;
    }
}
