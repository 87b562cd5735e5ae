/*
 * Backs the IZeusIndulgence facade by mapping each call one-to-one onto a static method. Age and
 * adulthood come from RealNameState. Pay limits, play time, the limit switch, the playing state
 * and the tick listener go to IndulgenceController.
 */
package com.zeus.indulgence.impl;

import com.zeus.core.impl.indulgence.IndulgenceController;
import com.zeus.core.impl.realname.RealNameState;
import com.zeus.indulgence.api.IZeusIndulgence;
import com.zeus.indulgence.api.OnIndulgenceTimeListener;

/**
 * Holds no state; every call goes to static RealNameState or IndulgenceController, so all instances
 * share the same data.
 */
public class ZeusIndulgenceImpl implements IZeusIndulgence {

    @Override
    public int getAge() {
        return RealNameState.getAge();
    }

    @Override
    public float getMaxPayAmountOfMonth() {
        return IndulgenceController.getMaxPayAmountOfMonth();
    }

    @Override
    public float getMaxPayEveryTime() {
        return IndulgenceController.getMaxPayEveryTime();
    }

    @Override
    public long getMaxPlayTime() {
        return IndulgenceController.getMaxPlayTime();
    }

    @Override
    public float getPayAmountOfMonth() {
        return IndulgenceController.getPayAmountOfMonth();
    }

    @Override
    public float getPayBalanceOfMonth() {
        return IndulgenceController.getPayBalanceOfMonth();
    }

    @Override
    public boolean isAdult() {
        return RealNameState.isAdult();
    }

    @Override
    public void openIndulgenceLimit(boolean open) {
        IndulgenceController.openIndulgenceLimit(open);
    }

    @Override
    public void setOnIndulgenceTimeListener(OnIndulgenceTimeListener listener) {
        // Wraps the caller's OnIndulgenceTimeListener in the controller's own
        // IndulgenceTickListener type. A new wrapper is built on each call, so the controller's
        // setTickListener decides whether it replaces the earlier wrapper or is added alongside
        // it.
        IndulgenceController.setTickListener(new IndulgenceController.IndulgenceTickListener() {
            @Override
            public void onTick(long leftTimeMillis) {
                // Null is checked on every tick rather than before registering. Passing null
                // therefore still hands the controller a non-null wrapper, which then drops each
                // tick.
                if (listener != null) {
                    listener.onTick(leftTimeMillis);
                }
            }
        });
    }

    @Override
    public void setPlayingGame(boolean isPlay) {
        IndulgenceController.setPlayingGame(isPlay);
    }
}
