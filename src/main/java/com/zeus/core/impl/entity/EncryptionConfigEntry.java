package com.zeus.core.impl.entity;

/**
 * A row of the cache's encryption_config table, which has the columns of default_config.
 */
public class EncryptionConfigEntry extends DefaultConfigEntry {
}
