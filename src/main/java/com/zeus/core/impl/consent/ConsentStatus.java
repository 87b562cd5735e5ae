/*
 * Two-valued status stored by ConsentState; only ONLINE turns on its net-tips check.
 */
package com.zeus.core.impl.consent;

/**
 * Whether the SDK runs online (after start) or has gone offline (on exit).
 */
public enum ConsentStatus {
    ONLINE,
    OFFLINE
}
