package com.zeus.indulgence.api;

/**
 * sdk计时
 */
public interface OnIndulgenceTimeListener {
    /**
     * 游戏计时
     */
    void onTick(long leftTime);
}
