/*
 * Passes straight through to OaidHelper and adds no caching or fallback of its own.
 */
package com.zeus.core.impl.oaid;

import com.zeus.core.impl.device.OaidHelper;

/**
 * Reads the OAID that OaidHelper holds.
 */
public final class OaidProvider {

    public static String getOaid() {
        return OaidHelper.getOaid();
    }
}
