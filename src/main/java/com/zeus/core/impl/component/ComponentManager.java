/*
 * An eagerly created singleton whose init and release hooks only write a debug log and keep no
 * state.
 */
package com.zeus.core.impl.component;

import android.app.Application;

import com.zeus.log.api.LogUtils;

/**
 * 组件: the SDK's components live from Application.onCreate until exit.
 */
public class ComponentManager {
    private static final String TAG = ComponentManager.class.getName();
    private static final ComponentManager instance = new ComponentManager();

    public static ComponentManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        LogUtils.d(TAG, "[component init] ");
    }

    public void release() {
        LogUtils.d(TAG, "[component release] ");
    }
}
