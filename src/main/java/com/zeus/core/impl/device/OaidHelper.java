/*
 * Holds the OAID string in one volatile static field, which is null until setOaid is first called.
 */
package com.zeus.core.impl.device;

/**
 * The one OAID store: set by the game (ZeusSDK.setOID), read through OaidProvider.
 */
public final class OaidHelper {
    private static volatile String sOaid;

    public static void setOaid(String oaid) {
        sOaid = oaid;
    }

    public static String getOaid() {
        return sOaid;
    }
}
