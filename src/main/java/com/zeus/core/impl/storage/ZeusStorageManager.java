/*
 * Single entry point for configuration values, merging services looked up from ServiceRegistry
 * with LocalConfigStore as the final fallback. init must run first to resolve the A/B testing,
 * switch and remote services by name. Any service that is absent or of the wrong type stays null
 * and is skipped. Each getter asks the sources in a fixed priority, A/B testing first, and reads
 * from the first one whose containsKey is true. getInstance creates the single instance lazily
 * under a lock.
 */
package com.zeus.core.impl.storage;

import android.content.Context;

import com.zeus.abtesting.impl.ifc.IABTestingConfigService;
import com.zeus.config.impl.ifc.IRemoteConfigService;
import com.zeus.config.impl.ifc.ISwitchConfigService;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.localconfig.LocalConfigStore;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.log.api.LogUtils;

/**
 * Config Manager
 */
public class ZeusStorageManager implements IRemoteConfigService, ISwitchConfigService, IABTestingConfigService {
    private static final String TAG = ZeusStorageManager.class.getName();

    /**
     * Created on the first getInstance. instanceLock guards only that creation.
     */
    private static ZeusStorageManager instance;

    private static final Object instanceLock = new Object();

    public static ZeusStorageManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ZeusStorageManager();
                }
            }
        }
        return instance;
    }

    /**
     * These stay null until init finds a matching service, and every use checks for null.
     */
    private IABTestingConfigService abTestingConfigService;
    private IRemoteConfigService remoteConfigService;
    private ISwitchConfigService switchConfigService;

    private ZeusStorageManager() {
    }

    /**
     * True if the A/B testing or switch service holds the key; otherwise the remote service
     * decides. LocalConfigStore is never consulted, so a key stored only locally gives false.
     */
    @Override
    public boolean containsKey(String key) {
        if (abTestingConfigService != null && abTestingConfigService.containsKey(key)) {
            return true;
        }
        if (switchConfigService != null && switchConfigService.containsKey(key)) {
            return true;
        }
        if (remoteConfigService != null) {
            boolean flag = remoteConfigService.containsKey(key);
            if (!flag) {
                LogUtils.w(TAG, "[containerKey] not found remote config key:" + key);
            }
            return flag;
        } else {
            LogUtils.w(TAG, "[containerKey] not found remote config service:" + key);
        }
        return false;
    }

    /**
     * Only LocalConfigStore is released. The service fields keep their references.
     */
    @Override
    public void destroy() {
        LocalConfigStore.getInstance().destroy();
    }

    @Override
    public String getABTestingTag() {
        if (abTestingConfigService != null) {
            return abTestingConfigService.getABTestingTag();
        }
        return null;
    }

    @Override
    public boolean getBoolean(String key) {
        if (abTestingConfigService != null && abTestingConfigService.containsKey(key)) {
            return abTestingConfigService.getBoolean(key);
        }
        if (switchConfigService != null && switchConfigService.containsKey(key)) {
            return switchConfigService.getBoolean(key);
        }
        // Both earlier checks already failed here, so this effectively asks the remote service. It
        // returns false when remoteConfigService is null, which keeps the next line from
        // dereferencing null.
        if (this.containsKey(key)) {
            return remoteConfigService.getBoolean(key);
        }
        // Keys held by no service fall through to LocalConfigStore.
        return LocalConfigStore.getInstance().getBoolean(key);
    }

    @Override
    public byte[] getByteArray(String key) {
        // Unlike getBoolean, there is no switch-config step here: a switch holds booleans only, so
        // this and the other typed getters read the remote service only for a key it holds.
        if (abTestingConfigService != null && abTestingConfigService.containsKey(key)) {
            return abTestingConfigService.getByteArray(key);
        }
        if (remoteConfigService != null && remoteConfigService.containsKey(key)) {
            return remoteConfigService.getByteArray(key);
        }
        return LocalConfigStore.getInstance().getByteArray(key);
    }

    @Override
    public double getDouble(String key) {
        if (abTestingConfigService != null && abTestingConfigService.containsKey(key)) {
            return abTestingConfigService.getDouble(key);
        }
        if (remoteConfigService != null && remoteConfigService.containsKey(key)) {
            return remoteConfigService.getDouble(key);
        }
        return LocalConfigStore.getInstance().getDouble(key);
    }

    @Override
    public float getFloat(String key) {
        if (abTestingConfigService != null && abTestingConfigService.containsKey(key)) {
            return abTestingConfigService.getFloat(key);
        }
        if (remoteConfigService != null && remoteConfigService.containsKey(key)) {
            return remoteConfigService.getFloat(key);
        }
        return LocalConfigStore.getInstance().getFloat(key);
    }

    @Override
    public int getInt(String key) {
        if (abTestingConfigService != null && abTestingConfigService.containsKey(key)) {
            return abTestingConfigService.getInt(key);
        }
        if (remoteConfigService != null && remoteConfigService.containsKey(key)) {
            return remoteConfigService.getInt(key);
        }
        return LocalConfigStore.getInstance().getInt(key);
    }

    @Override
    public long getLong(String key) {
        if (abTestingConfigService != null && abTestingConfigService.containsKey(key)) {
            return abTestingConfigService.getLong(key);
        }
        if (remoteConfigService != null && remoteConfigService.containsKey(key)) {
            return remoteConfigService.getLong(key);
        }
        return LocalConfigStore.getInstance().getLong(key);
    }

    @Override
    public String getString(String key) {
        if (abTestingConfigService != null && abTestingConfigService.containsKey(key)) {
            return abTestingConfigService.getString(key);
        }
        if (remoteConfigService != null && remoteConfigService.containsKey(key)) {
            return remoteConfigService.getString(key);
        }
        return LocalConfigStore.getInstance().getString(key);
    }

    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "[zeus config manager init] ");
        // Looked up by registry name. instanceof rejects both a missing service and one of another
        // type, leaving the field untouched.
        IService abTestingService = ServiceRegistry.getInstance().getService("abtesting_config_service");
        LogUtils.d(TAG, "[get abtesting config service] " + abTestingService);
        if (abTestingService instanceof IABTestingConfigService) {
            this.abTestingConfigService = (IABTestingConfigService) abTestingService;
        }
        IService switchService = ServiceRegistry.getInstance().getService("switch_config_service");
        LogUtils.d(TAG, "[get switch config service] " + switchService);
        if (switchService instanceof ISwitchConfigService) {
            this.switchConfigService = (ISwitchConfigService) switchService;
        }
        IService remoteService = ServiceRegistry.getInstance().getService("remote_config_service");
        LogUtils.d(TAG, "[get remote config service] " + remoteService);
        if (remoteService instanceof IRemoteConfigService) {
            remoteConfigService = (IRemoteConfigService) remoteService;
        }

        // LocalConfigStore backs every getter's fallback, so it is initialised even when all three
        // services are missing.
        LocalConfigStore.getInstance().init(context);
    }

    @Override
    public void setAdPlatform(String adPlatform) {
        // Forwarded only to remote config, and silently dropped before init or when that service
        // is missing.
        if (remoteConfigService != null) {
            remoteConfigService.setAdPlatform(adPlatform);
        }
    }
}
