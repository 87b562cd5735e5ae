/*
 * Keeps the SDK's services by name and fans lifecycle and consent callbacks out to them. They are
 * built from a key/value asset whose values list class names. loadConfig fills serviceConfig. init
 * reads it if it is empty, destroys any services already held, then creates and initialises every
 * listed class. The services map is filled from a HashMap, so names are not dispatched in
 * asset-file order, while classes under one name keep their comma order.
 */
package com.zeus.core.impl.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.base.SpecialPrivatePolicyCallback;
import com.zeus.core.impl.base.lifecycle.IActivityLifecycle;
import com.zeus.core.impl.utils.FileUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's services, named in the asset "zeus_services" (name=class[,class...]). init creates
 * each class once and calls its init; activity callbacks go to the services that take them.
 */
public class ServiceRegistry implements IActivityLifecycle {
    private static final String TAG = ServiceRegistry.class.getName();
    private static final String CONFIG_FILE = "zeus_services";
    private static final ServiceRegistry instance = new ServiceRegistry();

    /**
     * Maps each name to its comma-separated class list. loadConfig replaces it whole, so calling
     * loadConfig alone never changes the services already running.
     */
    private Map<String, String> serviceConfig = new HashMap<>();
    /**
     * Maps each name to the services created for it; LinkedHashMap keeps the order init added the
     * names in, which is the order callbacks reach them.
     */
    private final Map<String, List<IService>> services = new LinkedHashMap<>();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    /**
     * Reads the service names and classes.
     */
    public synchronized void loadConfig(Context context) {
        serviceConfig = new HashMap<>(FileUtils.parseAssetsKeyValueConfigFile(context, CONFIG_FILE, false));
        LogUtils.d(TAG, "[service config] " + serviceConfig);
    }

    public synchronized void init(Context context) {
        if (serviceConfig.isEmpty()) {
            loadConfig(context);
        }
        // Tearing down first makes init repeatable: a second call destroys the old instances
        // instead of leaving two of each.
        destroy();
        for (Map.Entry<String, String> entry : serviceConfig.entrySet()) {
            List<IService> list = new ArrayList<>();
            for (String className : entry.getValue().split(",")) {
                className = className.trim();
                if (TextUtils.isEmpty(className)) {
                    continue;
                }
                try {
                    // Each class needs a public no-argument constructor and must implement
                    // IService. Any throw here, from lookup, cast or the service's own init, is
                    // logged, and only that class is skipped.
                    IService service = (IService) Class.forName(className).newInstance();
                    service.init(context);
                    list.add(service);
                    LogUtils.d(TAG, "[service init] " + entry.getKey() + ":" + className);
                } catch (Throwable e) {
                    LogUtils.w(TAG, "[service init failed] " + className + " " + e);
                }
            }
            // A name is stored even if all its classes failed, so getService returns null and
            // getServices returns an empty list for it.
            services.put(entry.getKey(), list);
        }
    }

    public synchronized void destroy() {
        // Every service gets destroy even if an earlier one throws. The map is cleared afterwards,
        // so lookups find nothing until init runs again.
        for (IService service : allServices()) {
            try {
                service.destroy();
            } catch (Throwable e) {
                LogUtils.w(TAG, "[service destroy failed] " + service + " " + e);
            }
        }
        services.clear();
    }

    public synchronized IService getService(String name) {
        List<IService> list = services.get(name);
        // Returns the first class listed under the name; null for an unknown name or one whose
        // classes all failed.
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    public synchronized List<IService> getServices(String name) {
        List<IService> list = services.get(name);
        return list != null ? new ArrayList<>(list) : Collections.<IService>emptyList();
    }

    public synchronized String getServiceConfig(String name) {
        return serviceConfig.get(name);
    }

    public synchronized Map<String, String> getServiceConfigMap() {
        return new HashMap<>(serviceConfig);
    }

    /**
     * Flattens into a new list, so callbacks iterate a snapshot and a service calling init or
     * destroy while being called back does not disturb the loop.
     */
    private synchronized List<IService> allServices() {
        List<IService> all = new ArrayList<>();
        for (List<IService> list : services.values()) {
            all.addAll(list);
        }
        return all;
    }

    /**
     * Only services that implement IActivityLifecycle get the activity callbacks.
     */
    private List<IActivityLifecycle> lifecycles() {
        List<IActivityLifecycle> result = new ArrayList<>();
        for (IService service : allServices()) {
            if (service instanceof IActivityLifecycle) {
                result.add((IActivityLifecycle) service);
            }
        }
        return result;
    }

    /**
     * Tells each service that takes it that the privacy policy is agreed.
     */
    public void onPrivacyPolicyAgree(Activity activity) {
        // A service implementing both interfaces gets both calls, the activity form first.
        for (IService service : allServices()) {
            if (service instanceof SpecialPrivatePolicyCallback) {
                ((SpecialPrivatePolicyCallback) service).onPrivacyPolicyAgree(activity);
            }
            if (service instanceof PrivatePolicyCallback) {
                ((PrivatePolicyCallback) service).onPrivacyPolicyAgree();
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        for (IActivityLifecycle l : lifecycles()) {
            l.onCreate(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityLifecycle l : lifecycles()) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityLifecycle l : lifecycles()) {
            l.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onStart() {
        for (IActivityLifecycle l : lifecycles()) {
            l.onStart();
        }
    }

    @Override
    public void onRestart() {
        for (IActivityLifecycle l : lifecycles()) {
            l.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (IActivityLifecycle l : lifecycles()) {
            l.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        for (IActivityLifecycle l : lifecycles()) {
            l.onNewIntent(newIntent);
        }
    }

    @Override
    public void onPause() {
        for (IActivityLifecycle l : lifecycles()) {
            l.onPause();
        }
    }

    @Override
    public void onStop() {
        for (IActivityLifecycle l : lifecycles()) {
            l.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (IActivityLifecycle l : lifecycles()) {
            l.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityLifecycle l : lifecycles()) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * True as soon as one service consumes the press.
     */
    @Override
    public boolean onBackPressed() {
        // Services are asked in registry order, and the first that returns true ends the loop, so
        // later services never see that press.
        for (IActivityLifecycle l : lifecycles()) {
            if (l.onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
