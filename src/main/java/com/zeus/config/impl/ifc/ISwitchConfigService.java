/*
 * Switch lookups: containsKey for presence and getBoolean for a switch's value.
 */
package com.zeus.config.impl.ifc;

import com.zeus.core.impl.base.IService;

/**
 * Switch config module (registered as "switch_config_service"); optional.
 */
public interface ISwitchConfigService extends IService {

    boolean containsKey(String key);

    boolean getBoolean(String key);
}
