/*
 * Game-facing analytics calls: custom events in three value shapes, tutorial steps, play and level
 * progress, unlocks, user level, and prop gains or spends.
 */
package com.zeus.analytics.api;

import com.zeus.analytics.api.entity.PropsInfo;

import java.util.List;
import java.util.Map;

/**
 * 游戏数据统计接口。
 */
public interface IZeusAnalytics {

    void customEvent(String eventId);

    void customEvent(String eventId, Map<String, String> params);

    void customEventObject(String eventId, Map<String, Object> params);

    void customEventValue(String eventId, Map<String, String> params, int value);

    /**
     * Each tutorial call comes both with and without a step number.
     */
    void startNewUserGuide(int step);

    void startNewUserGuide();

    void endNewUserGuide(int step);

    void endNewUserGuide();

    void startPlayingGame();

    /**
     * Only the start call carries a scene; finish, failed and give-up identify the level by id
     * alone.
     */
    void onLevelStart(String levelId, String scene);

    void onLevelFinish(String levelId);

    void onLevelFailed(String levelId);

    void onLevelGiveUp(String levelId);

    void onRoundNum(int round);

    void onUnlockLevel(String levelId);

    void onUnlockStage(String stageId);

    void onUserLv(int lv);

    void propsGet(String scene, String reason, List<PropsInfo> propsInfoList);

    void propsConsume(String scene, String reason, List<PropsInfo> propsInfoList);
}
