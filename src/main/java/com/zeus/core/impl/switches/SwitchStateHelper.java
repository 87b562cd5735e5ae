/*
 * Reports a game switch by reading the boolean stored under that key in ZeusStorageManager.
 */
package com.zeus.core.impl.switches;

import com.zeus.core.impl.storage.ZeusStorageManager;

/**
 * Reads a game switch from the switch config.
 */
public class SwitchStateHelper {

    public static boolean isSwitchOn(String key) {
        return ZeusStorageManager.getInstance().getBoolean(key);
    }
}
