/*
 * A lazily created singleton facade that forwards the anti-addiction queries and controls of
 * IZeusIndulgence to one implementation object, obtained once by class name from
 * ZeusApiImplManager. Each method logs its call at debug level and then delegates if that object
 * is present. If it is null, getters return 0 or false and setters do nothing, so callers need no
 * null checks of their own.
 */
package com.zeus.indulgence.api;

import android.util.Log;

import com.zeus.core.api.ZeusApiImplManager;

public class ZeusIndulgence implements IZeusIndulgence {

    private static final String TAG = ZeusIndulgence.class.getName();
    private static final Object LOCK = new Object();
    /**
     * Fully qualified name of ZeusIndulgenceImpl, passed to ZeusApiImplManager to get the
     * delegate.
     */
    private static final String I_ZEUS_INDULGENCE = "com.zeus.indulgence.impl.ZeusIndulgenceImpl";
    private IZeusIndulgence mZeusIndulgence;
    private static IZeusIndulgence sInstance;

    public static IZeusIndulgence getInstance() {

        // The first check skips the lock in the common case. The second check, made inside the
        // lock, lets only one of two racing threads run the constructor.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusIndulgence();
                }
            }
        }
        return sInstance;
    }

    private ZeusIndulgence() {
        // The cast requires the returned object to implement IZeusIndulgence. A null result sends
        // every method below down its fallback path.
        mZeusIndulgence = (IZeusIndulgence) ZeusApiImplManager.getApiImplObject(I_ZEUS_INDULGENCE);
    }

    @Override
    public int getAge() {
        Log.d(TAG, "[getAge] ");
        // A missing delegate also yields 0, so a zero age alone does not show that an age is
        // known.
        return mZeusIndulgence != null ? mZeusIndulgence.getAge() : 0;
    }

    @Override
    public float getMaxPayAmountOfMonth() {
        Log.d(TAG, "[getMaxPayAmountOfMonth] ");
        return mZeusIndulgence != null ? mZeusIndulgence.getMaxPayAmountOfMonth() : 0;
    }

    @Override
    public float getMaxPayEveryTime() {
        Log.d(TAG, "[getMaxPayEveryTime] ");
        return mZeusIndulgence != null ? mZeusIndulgence.getMaxPayEveryTime() : 0;
    }

    @Override
    public long getMaxPlayTime() {
        Log.d(TAG, "[getMaxPlayTime] ");
        return mZeusIndulgence != null ? mZeusIndulgence.getMaxPlayTime() : 0;
    }

    @Override
    public float getPayAmountOfMonth() {
        Log.d(TAG, "[getPayAmountOfMonth] ");
        return mZeusIndulgence != null ? mZeusIndulgence.getPayAmountOfMonth() : 0;
    }

    @Override
    public float getPayBalanceOfMonth() {
        Log.d(TAG, "[getPayBalanceOfMonth] ");
        return mZeusIndulgence != null ? mZeusIndulgence.getPayBalanceOfMonth() : 0;
    }

    @Override
    public boolean isAdult() {
        Log.d(TAG, "[isAdult] ");
        // The && short-circuits, so without a delegate this reports not adult instead of throwing.
        return mZeusIndulgence != null && mZeusIndulgence.isAdult();
    }

    @Override
    public void openIndulgenceLimit(boolean open) {
        Log.d(TAG, "[openIndulgenceLimit] " + open);
        if (mZeusIndulgence != null) {
            mZeusIndulgence.openIndulgenceLimit(open);
        }
    }

    @Override
    public void setOnIndulgenceTimeListener(OnIndulgenceTimeListener listener) {
        Log.d(TAG, "[setOnIndulgenceTimeListener] " + listener);
        // Without a delegate the listener is dropped and never receives ticks.
        if (mZeusIndulgence != null) {
            mZeusIndulgence.setOnIndulgenceTimeListener(listener);
        }
    }

    @Override
    public void setPlayingGame(boolean isPlay) {
        Log.d(TAG, "[setPlayingGame] " + isPlay);
        if (mZeusIndulgence != null) {
            mZeusIndulgence.setPlayingGame(isPlay);
        }
    }
}
