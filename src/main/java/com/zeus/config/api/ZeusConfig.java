/*
 * Eagerly created singleton whose getString hands every lookup to ZeusStorageManager, so
 * precedence and missing-key results are decided there.
 */
package com.zeus.config.api;

import com.zeus.core.impl.storage.ZeusStorageManager;

/**
 * Config values for modules: A/B testing, switch and remote config first, then the shipped
 * config (see ZeusStorageManager).
 */
public final class ZeusConfig {
    /**
     * Built when the class loads, so getInstance needs no lock.
     */
    private static final ZeusConfig instance = new ZeusConfig();

    public static ZeusConfig getInstance() {
        return instance;
    }

    public String getString(String key) {
        return ZeusStorageManager.getInstance().getString(key);
    }
}
