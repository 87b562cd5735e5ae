/*
 * Closes a resource for a finally block, where an exception thrown by close would otherwise hide
 * the one already in flight.
 */
package com.zeus.core.impl.utils;

import java.io.Closeable;

public final class IoUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
