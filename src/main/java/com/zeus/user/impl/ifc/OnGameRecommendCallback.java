/*
 * Declares one method, so a lambda can implement it.
 */
package com.zeus.user.impl.ifc;

/**
 * Told whether the channel's game recommendation was shown.
 */
public interface OnGameRecommendCallback {
    void onGameRecommend(boolean shown);
}
