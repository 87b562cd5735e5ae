/*
 * Remote config lookups by key in several types, plus containsKey for presence checks and
 * setAdPlatform to pass an ad platform name to the implementation.
 */
package com.zeus.config.impl.ifc;

import com.zeus.core.impl.base.IService;

/**
 * Remote config module (registered as "remote_config_service"); optional.
 */
public interface IRemoteConfigService extends IService {

    boolean containsKey(String key);

    boolean getBoolean(String key);

    byte[] getByteArray(String key);

    float getFloat(String key);

    double getDouble(String key);

    int getInt(String key);

    long getLong(String key);

    String getString(String key);

    void setAdPlatform(String adPlatform);
}
