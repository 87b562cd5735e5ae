/*
 * Public singleton facade for real-name certification. On first use it loads the implementation by
 * class name through ZeusApiImplManager and keeps it, then forwards each call to it with a debug
 * log. If the lookup gives null, every method does nothing, and queries return 0 or false.
 * realNameCertification, setOnRealNameCertificationRewardListener and updateRealNameCertification
 * post their forwarding to the main thread through ZeusPlatform. The other methods call the
 * implementation on the caller's thread.
 */
package com.zeus.realname.api;

import android.util.Log;

import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.api.ZeusPlatform;

public class ZeusRealNameCertification implements IZeusRealNameCertification {

    /**
     * Must equal the fully qualified name of the implementation class, because the facade reaches
     * that class only through ZeusApiImplManager and never refers to its type.
     */
    private static final String I_ZEUS_REAL_NAME = "com.zeus.realname.impl.ZeusRealNameCertificationImpl";
    private static final Object LOCK = new Object();
    private static final String TAG = ZeusRealNameCertification.class.getName();
    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ZeusRealNameCertification sInstance;
    /**
     * Assigned once, in the constructor. It may be null, which is why every method checks it.
     */
    private IZeusRealNameCertification mZeusRealNameCertification;

    private ZeusRealNameCertification() {
        mZeusRealNameCertification = (IZeusRealNameCertification) ZeusApiImplManager.getApiImplObject(I_ZEUS_REAL_NAME);
    }

    public static ZeusRealNameCertification getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusRealNameCertification();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void closeAutoShowRealNameCertification(boolean isClose) {
        Log.d(TAG, "[closeAutoShowRealNameCertification] " + isClose);
        if (mZeusRealNameCertification != null) {
            mZeusRealNameCertification.closeAutoShowRealNameCertification(isClose);
        }
    }

    @Override
    public int getAge() {
        Log.d(TAG, "[getAge] ");
        if (mZeusRealNameCertification != null) {
            return mZeusRealNameCertification.getAge();
        }
        // Without an implementation the age is 0, and a caller cannot tell that apart from an age
        // of 0 reported by the implementation.
        return 0;
    }

    @Override
    public boolean isAdult() {
        // Short-circuits to false when no implementation was loaded.
        boolean res = mZeusRealNameCertification != null && mZeusRealNameCertification.isAdult();
        Log.d(TAG, "[isAdult] " + res);
        return res;
    }

    @Override
    public boolean isCloseAutoShowRealNameCertification() {
        boolean res = mZeusRealNameCertification != null
                && mZeusRealNameCertification.isCloseAutoShowRealNameCertification();
        Log.d(TAG, "[isCloseAutoShowRealNameCertification] " + res);
        return res;
    }

    @Override
    public boolean isRealNameCertification() {
        boolean res = mZeusRealNameCertification != null && mZeusRealNameCertification.isRealNameCertification();
        Log.d(TAG, "[isRealNameCertification] " + res);
        return res;
    }

    @Override
    public boolean isSupportCustomRealName() {
        boolean res = mZeusRealNameCertification != null && mZeusRealNameCertification.isSupportCustomRealName();
        Log.d(TAG, "[isSupportCustomRealName] " + res);
        return res;
    }

    @Override
    public boolean isSupportRealNameCertification() {
        boolean res = mZeusRealNameCertification != null && mZeusRealNameCertification.isSupportRealNameCertification();
        Log.d(TAG, "[isSupportRealNameCertification] " + res);
        return res;
    }

    @Override
    public void realNameCertification(final OnRealNameCertificationListener listener) {
        Log.d(TAG, "[realNameCertification] ");
        // The null check and the call happen inside the posted task, so they may run after this
        // method has returned. The listener is captured for that task.
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mZeusRealNameCertification != null) {
                    mZeusRealNameCertification.realNameCertification(listener);
                }
            }
        });
    }

    @Override
    public void realNameCertificationRequest(String name, String id, OnRealNameCertificationListener listener) {
        Log.d(TAG, "[realNameCertificationRequest] ");
        // Not posted here, because the implementation posts its own validation and request to the
        // main thread.
        if (mZeusRealNameCertification != null) {
            mZeusRealNameCertification.realNameCertificationRequest(name, id, listener);
        }
    }

    @Override
    public void setIsCustomRealName(boolean isCustomRealName) {
        Log.d(TAG, "[setIsCustomRealName] " + isCustomRealName);
        if (mZeusRealNameCertification != null) {
            mZeusRealNameCertification.setIsCustomRealName(isCustomRealName);
        }
    }

    @Override
    public void setOnRealNameCertificationRewardListener(final OnRealNameCertificationRewardListener rewardListener) {
        Log.d(TAG, "[setOnRealNameCertificationRewardListener] ");
        // Registration is deferred to the main thread, so the listener may not yet be in place
        // when this method returns.
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mZeusRealNameCertification != null) {
                    mZeusRealNameCertification.setOnRealNameCertificationRewardListener(rewardListener);
                }
            }
        });
    }

    @Override
    public void showRealNameCertificationEvent() {
        Log.d(TAG, "[showRealNameCertificationEvent] ");
        if (mZeusRealNameCertification != null) {
            mZeusRealNameCertification.showRealNameCertificationEvent();
        }
    }

    @Override
    public void updateRealNameCertification(final OnRealNameCertificationListener listener) {
        Log.d(TAG, "[updateRealNameCertification] ");
        // Posted like realNameCertification, and the result reaches the listener from the
        // implementation later.
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mZeusRealNameCertification != null) {
                    mZeusRealNameCertification.updateRealNameCertification(listener);
                }
            }
        });
    }
}
