package com.zeus.indulgence.api;

/**
 * Implemented by the ZeusIndulgence facade and by ZeusIndulgenceImpl, which the facade loads by
 * name.
 */
public interface IZeusIndulgence {
    /**
     * 获取用户年龄
     */
    int getAge();

    float getMaxPayAmountOfMonth();

    float getMaxPayEveryTime();

    long getMaxPlayTime();

    float getPayAmountOfMonth();

    float getPayBalanceOfMonth();

    /**
     * 从获取的年龄来判断用户是否成人
     */
    boolean isAdult();

    /**
     * 开启防沉迷
     *
     * @param open  true 开始 false 关闭
     */
    void openIndulgenceLimit(boolean open);

    /**
     * 设置游戏时间监听
     *
     */
    void setOnIndulgenceTimeListener(OnIndulgenceTimeListener listener);

    /**
     * 设置游戏状态
     *
     * @param isPlay true为开始游戏 false为游戏结束
     */
    void setPlayingGame(boolean isPlay);
}
