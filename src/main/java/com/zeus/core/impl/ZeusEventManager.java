/*
 * Lazily created singleton that relays SDK events to a single registered listener after logging
 * them. Events sent while no listener is set are only logged.
 */
package com.zeus.core.impl;

import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.log.api.LogUtils;

public class ZeusEventManager {
    private static final String TAG = ZeusEventManager.class.getName();

    private static final Object LOCK = new Object();
    private static ZeusEventManager sInstance;

    public static ZeusEventManager getInstance() {
        if (sInstance == null) {
            // Double-checked locking: the second null test inside the lock stops two threads that
            // both saw null from creating two instances.
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusEventManager();
                }
            }
        }

        return sInstance;
    }
    private OnZeusEventListener mZeusEventListener;

    private ZeusEventManager() {
    }

    public void onEvent(int event, String description) {
        LogUtils.d(TAG, "[OnZeusEvent] event=" + event + ",params=" + description);

        // The field is read once into a local, so the null check and the call use the same
        // listener even if setOnZeusEventListener runs in between.
        OnZeusEventListener listener = mZeusEventListener;
        if (listener != null) {
            listener.onEvent(event, description);
        }
    }

    public void setOnZeusEventListener(OnZeusEventListener listener) {
        // Replaces any earlier listener. Passing null stops forwarding.
        mZeusEventListener = listener;
    }

}
