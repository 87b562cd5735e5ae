package com.zeus.user.api.privilege;

/**
 * <pre>
 * 描     述 : 游戏大厅行为回调
 * </pre>
 */
public interface OnGameCenterLaunchListener {

    /**
     * 从大厅启动游戏时回调
     */
    void onGameCenterLaunch(boolean autoHideGameCenterSplash);

    /**
     * 直接从桌面启动游戏时回调
     */
    void onNormalLaunch();
}
