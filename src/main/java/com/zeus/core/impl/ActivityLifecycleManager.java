/*
 * Singleton that passes each host activity callback to ServiceRegistry, several helper classes and
 * the registered listeners, serialised on the instance monitor. Most callbacks notify the registry
 * first, then helpers, then listeners in registration order; onBackPressed instead lets listeners
 * consume the event before the registry, and onRequestPermissionsResult ends with
 * PermissionHelper. Six of the callbacks are also recorded in a comma-separated string persisted
 * through ZeusCache, so getActivityLifecycle reports which of them have ever been called,
 * including in earlier runs.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.IZeusActivityLifecycle;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.base.lifecycle.IActivityLifecycle;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.callback.ActivityCallbackHelper;
import com.zeus.core.impl.gamecenter.NewIntentHandler;
import com.zeus.core.impl.permission.PermissionHelper;
import com.zeus.core.impl.result.ActivityResultHelper;
import com.zeus.core.impl.tracker.ActivityStateTracker;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityLifecycleManager implements IZeusActivityLifecycle {
    private static final String TAG = ActivityLifecycleManager.class.getName();
    /**
     * Comma-joined names of recorded lifecycle methods, e.g. "onCreate,onStart"; loaded from
     * ZeusCache at construction and rewritten there whenever a new name is appended.
     */
    private String cachedMethods;
    // Set while onDestroy iterates and clears the listeners, so they are not modified meanwhile
    private boolean destroying;
    /**
     * Holds ActivityLifecycleAdapter instances without duplicates; each is cast to
     * IActivityLifecycle when a callback is dispatched.
     */
    private List listeners;
    /**
     * Maps each tracked method name to whether it has been seen; all start false, and
     * getActivityLifecycle only ever sets entries to true.
     */
    private Map lifecycleMethods = new HashMap();
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile ActivityLifecycleManager instance = null;
    private static final Object lock = new Object();

    private ActivityLifecycleManager() {
        this.listeners = new ArrayList(1);
        this.lifecycleMethods.put("onCreate", false);
        this.lifecycleMethods.put("onStart", false);
        this.lifecycleMethods.put("onResume", false);
        this.lifecycleMethods.put("onPause", false);
        this.lifecycleMethods.put("onStop", false);
        this.lifecycleMethods.put("onRequestPermissionsResult", false);
        // Restoring the persisted list here is what lets methods recorded in a previous process
        // still count as seen.
        this.cachedMethods = ZeusCache.getInstance().getString("activity_lifecycle_methods_cache");
    }

    private void recordLifecycleMethod(String method) {
        if (!TextUtils.isEmpty(method)) {
            // Only a name not yet in the string is appended and saved, so repeated callbacks cost
            // no cache write. Trace: starting empty, onCreate gives "onCreate", then onStart gives
            // "onCreate,onStart", and a second onCreate changes nothing.
            if (TextUtils.isEmpty(this.cachedMethods) || !this.cachedMethods.contains(method)) {
                if (TextUtils.isEmpty(this.cachedMethods)) {
                    this.cachedMethods = method;
                } else {
                    this.cachedMethods += "," + method;
                }
                ZeusCache.getInstance().saveString("activity_lifecycle_methods_cache", this.cachedMethods);
            }
        }
    }

    public static ActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        if (!this.destroying && listener != null) {
            // A listener already present is not added twice, so it receives each callback once.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * Not synchronized; merges the cached names into the map and returns the map itself rather
     * than a copy. With a cache of "onCreate,onPause", those two map to true and the other four
     * stay false; a cached name outside the six becomes an extra true entry.
     */
    public Map<String, Boolean> getActivityLifecycle() {
        if (!TextUtils.isEmpty(this.cachedMethods)) {
            for (String method : this.cachedMethods.split(",")) {
                this.lifecycleMethods.put(method, true);
            }
        }
        return this.lifecycleMethods;
    }

    @Override
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "[onActivityResult] requestCode=" + requestCode + ",resultCode=" + resultCode + ",intent=" + data);
        // The registry and ActivityResultHelper see the result before any listener.
        ServiceRegistry.getInstance().onActivityResult(requestCode, resultCode, data);
        ActivityResultHelper.onActivityResult(requestCode, resultCode, data);
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public synchronized boolean onBackPressed() {
        LogUtils.d(TAG, "[onBackPressed] ");
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                // The first listener that returns true consumes the event, and later listeners are
                // not asked.
                if (((IActivityLifecycle) it.next()).onBackPressed()) {
                    return true;
                }
            }
        }
        // Reached only when no listener consumed the event; the registry's answer becomes the
        // result.
        return ServiceRegistry.getInstance().onBackPressed();
    }

    @Override
    public synchronized void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "[onConfigurationChanged] newConfig=" + newConfig);
        ServiceRegistry.getInstance().onConfigurationChanged(newConfig);
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public synchronized void onCreate(Activity activity) {
        LogUtils.d(TAG, "[onCreate] " + activity);
        ServiceRegistry.getInstance().onCreate(activity);
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onCreate(activity);
            }
        }
        // Recorded after dispatch, so the entry appears only once all receivers have run without
        // throwing.
        recordLifecycleMethod("onCreate");
    }

    @Override
    public synchronized void onDestroy() {
        LogUtils.d(TAG, "[onDestroy] ");
        // The monitor is reentrant, so a listener calling add or remove from its own onDestroy
        // would otherwise change the list under the running iterator; the flag turns those calls
        // into no-ops.
        this.destroying = true;
        ServiceRegistry.getInstance().onDestroy();
        // Helpers get the activity from ZeusPlatform, since this callback carries none.
        ActivityCallbackHelper.onDestroy(ZeusPlatform.getInstance().getActivity());
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onDestroy();
            }
            // Listeners do not survive a destroy; each must register again for the next activity.
            this.listeners.clear();
        }
        this.destroying = false;
    }

    @Override
    public synchronized void onNewIntent(Intent newIntent) {
        LogUtils.d(TAG, "[onNewIntent] newIntent=" + newIntent);
        ServiceRegistry.getInstance().onNewIntent(newIntent);
        NewIntentHandler.handleIntent(newIntent);
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onNewIntent(newIntent);
            }
        }
    }

    @Override
    public synchronized void onPause() {
        LogUtils.d(TAG, "[onPause] ");
        ServiceRegistry.getInstance().onPause();
        // Both helpers here are passed the activity currently held by ZeusPlatform.
        ActivityCallbackHelper.onPause(ZeusPlatform.getInstance().getActivity());
        ActivityStateTracker.onPause(ZeusPlatform.getInstance().getActivity());
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onPause();
            }
        }
        recordLifecycleMethod("onPause");
    }

    @Override
    public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(TAG, "[onRequestPermissionsResult] requestCode=" + requestCode);
        ServiceRegistry.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityResultHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // PermissionHelper runs last, after the listeners have seen the same request code and
        // arrays.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        recordLifecycleMethod("onRequestPermissionsResult");
    }

    @Override
    public synchronized void onRestart() {
        LogUtils.d(TAG, "[onRestart] ");
        // Like onActivityResult, onNewIntent and onConfigurationChanged, onRestart is dispatched
        // but not recorded, so calling it marks nothing as seen.
        ServiceRegistry.getInstance().onRestart();
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onRestart();
            }
        }
    }

    @Override
    public synchronized void onResume() {
        LogUtils.d(TAG, "[onResume] ");
        ServiceRegistry.getInstance().onResume();
        ActivityCallbackHelper.onResume(ZeusPlatform.getInstance().getActivity());
        ActivityStateTracker.onResume(ZeusPlatform.getInstance().getActivity());
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onResume();
            }
        }
        recordLifecycleMethod("onResume");
    }

    @Override
    public synchronized void onStart() {
        LogUtils.d(TAG, "[onStart] ");
        ServiceRegistry.getInstance().onStart();
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onStart();
            }
        }
        recordLifecycleMethod("onStart");
    }

    @Override
    public synchronized void onStop() {
        LogUtils.d(TAG, "[onStop] ");
        ServiceRegistry.getInstance().onStop();
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((IActivityLifecycle) it.next()).onStop();
            }
        }
        recordLifecycleMethod("onStop");
    }

    public synchronized void removeActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        // Ignored while onDestroy is running, since that loop clears the list itself.
        if (!this.destroying && listener != null) {
            this.listeners.remove(listener);
        }
    }
}
