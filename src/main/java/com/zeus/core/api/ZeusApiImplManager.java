/*
 * Caches one reflectively created instance per class name in a static map.
 */
package com.zeus.core.api;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the implementation of an API by its class name: one instance per name, null when the
 * class is missing or cannot be created.
 */
public final class ZeusApiImplManager {
    private static final String TAG = ZeusApiImplManager.class.getName();
    /**
     * Touched only inside the synchronized getApiImplObject, which is needed because HashMap is
     * not thread-safe.
     */
    private static final Map<String, Object> sImplObjects = new HashMap<>();

    private ZeusApiImplManager() {
    }

    /** The implementations are found by class name alone and keep no Application. */
    public static void init(Application application) {
    }

    /**
     * Creates the instance through its public no-arg constructor on the first request. A failure
     * is logged and returns null but is not cached, so every later call for the same name tries
     * the class again.
     */
    public static synchronized Object getApiImplObject(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        Object object = sImplObjects.get(className);
        if (object == null) {
            try {
                // Class.newInstance needs an accessible no-arg constructor, and any Throwable,
                // including linkage errors, falls into the catch below.
                object = Class.forName(className).newInstance();
                sImplObjects.put(className, object);
            } catch (Throwable e) {
                android.util.Log.w(TAG, "[api impl not found] " + className);
                return null;
            }
        }
        return object;
    }
}
