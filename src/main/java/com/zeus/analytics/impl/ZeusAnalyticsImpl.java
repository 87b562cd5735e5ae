/*
 * Implements the public analytics API by writing each call to the debug log and then handing it to
 * the EventReporter singleton. Most methods pass their arguments straight through. The
 * new-user-guide and start-playing methods instead turn the call into a fixed key-event name, with
 * the step number appended when one is given. onRoundNum routes through onUnlockLevel. The class
 * keeps no state apart from its log tag.
 */
package com.zeus.analytics.impl;

import com.zeus.analytics.api.IZeusAnalytics;
import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.log.api.LogUtils;

import java.util.List;
import java.util.Map;

public class ZeusAnalyticsImpl implements IZeusAnalytics {

    /**
     * The tag is the fully qualified class name, so log lines from this facade can be filtered
     * apart from those of EventReporter.
     */
    private static final String TAG = ZeusAnalyticsImpl.class.getName();

    @Override
    public void customEvent(String eventId) {
        LogUtils.d(TAG, "[customEvent] " + eventId);
        EventReporter.getInstance().customEvent(eventId);
    }

    @Override
    public void customEvent(String eventId, Map<String, String> params) {
        LogUtils.d(TAG, "[customEvent] eventId=" + eventId + ",params=" + params);
        EventReporter.getInstance().customEvent(eventId, params);
    }

    @Override
    public void customEventObject(String eventId, Map<String, Object> params) {
        LogUtils.d(TAG, "[customEventObject] eventId=" + eventId + ",params=" + params);
        EventReporter.getInstance().customEventObject(eventId, params);
    }

    @Override
    public void customEventValue(String eventId, Map<String, String> params, int value) {
        LogUtils.d(TAG, "[customEventValue] eventId=" + eventId + ",params=" + params);
        // The debug line records eventId and params but not value; value is seen only by
        // EventReporter.
        EventReporter.getInstance().customEventValue(eventId, params, value);
    }

    @Override
    public void startNewUserGuide(int step) {
        LogUtils.d(TAG, "[startNewUserGuide] " + step);
        // The step becomes part of the event name, so step 3 yields "start_new_user_guide_3"; each
        // step is a separate key event, distinct from the no-argument form.
        EventReporter.getInstance().keyEvent("start_new_user_guide_" + step);
    }

    @Override
    public void startNewUserGuide() {
        LogUtils.d(TAG, "[startNewUserGuide] ");
        EventReporter.getInstance().keyEvent("start_new_user_guide");
    }

    @Override
    public void endNewUserGuide(int step) {
        LogUtils.d(TAG, "[endNewUserGuide] " + step);
        // The same naming applies here: step 2 yields "end_new_user_guide_2", which pairs with the
        // matching start key.
        EventReporter.getInstance().keyEvent("end_new_user_guide_" + step);
    }

    @Override
    public void endNewUserGuide() {
        LogUtils.d(TAG, "[endNewUserGuide] ");
        EventReporter.getInstance().keyEvent("end_new_user_guide");
    }

    @Override
    public void startPlayingGame() {
        LogUtils.d(TAG, "[startPlayingGame] ");
        EventReporter.getInstance().keyEvent("start_playing_game");
    }

    @Override
    public void onLevelStart(String levelId, String scene) {
        LogUtils.d(TAG, "[onLevelStart] levelId=" + levelId + ",scene=" + scene);
        // Only levelId and scene reach EventReporter; finish, fail and give-up below pass levelId
        // alone.
        EventReporter.getInstance().onLevelStart(levelId, scene);
    }

    @Override
    public void onLevelFinish(String levelId) {
        LogUtils.d(TAG, "[onLevelFinish] " + levelId);
        EventReporter.getInstance().onLevelFinish(levelId);
    }

    @Override
    public void onLevelFailed(String levelId) {
        LogUtils.d(TAG, "[onLevelFailed] " + levelId);
        EventReporter.getInstance().onLevelFailed(levelId);
    }

    @Override
    public void onLevelGiveUp(String levelId) {
        LogUtils.d(TAG, "[onLevelGiveUp] " + levelId);
        EventReporter.getInstance().onLevelGiveUp(levelId);
    }

    @Override
    public void onRoundNum(int round) {
        LogUtils.d(TAG, "[onRoundNum] " + round);
        // A round is reported as an unlocked level whose id is its decimal text, so round 5
        // becomes levelId "5", and the call is logged twice: here and in onUnlockLevel.
        onUnlockLevel(String.valueOf(round));
    }

    @Override
    public void onUnlockLevel(String levelId) {
        LogUtils.d(TAG, "[onUnlockLevel] " + levelId);
        EventReporter.getInstance().onUnlockLevel(levelId);
    }

    @Override
    public void onUnlockStage(String stageId) {
        LogUtils.d(TAG, "[onUnlockStage] " + stageId);
        EventReporter.getInstance().onUnlockStage(stageId);
    }

    @Override
    public void onUserLv(int lv) {
        LogUtils.d(TAG, "[onUserLv] " + lv);
        EventReporter.getInstance().onUserLv(lv);
    }

    @Override
    public void propsGet(String scene, String reason, List<PropsInfo> propsInfoList) {
        // String concatenation prints the list through its toString, so what the log shows for
        // each PropsInfo depends on that class.
        LogUtils.d(TAG, "[propsGet] scene=" + scene + ",reason=" + reason + ",propsInfoList=" + propsInfoList);
        EventReporter.getInstance().propsGet(scene, reason, propsInfoList);
    }

    @Override
    public void propsConsume(String scene, String reason, List<PropsInfo> propsInfoList) {
        LogUtils.d(TAG, "[propsConsume] scene=" + scene + ",reason=" + reason + ",propsInfoList=" + propsInfoList);
        EventReporter.getInstance().propsConsume(scene, reason, propsInfoList);
    }

}
