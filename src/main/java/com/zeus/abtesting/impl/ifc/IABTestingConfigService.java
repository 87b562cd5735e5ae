/*
 * Typed read access to A/B testing config values by key; containsKey tests a key first, and
 * getABTestingTag gives the tag of the running test.
 */
package com.zeus.abtesting.impl.ifc;

import com.zeus.core.impl.base.IService;

/**
 * A/B testing config module (registered as "abtesting_config_service"); optional.
 */
public interface IABTestingConfigService extends IService {

    boolean containsKey(String key);

    String getABTestingTag();

    boolean getBoolean(String key);

    byte[] getByteArray(String key);

    double getDouble(String key);

    float getFloat(String key);

    int getInt(String key);

    long getLong(String key);

    String getString(String key);
}
