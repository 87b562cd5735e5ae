/*
 * Turns each playback step of the house video into an ad event through AdEvents, always with no
 * platform, code 0 and one fixed scene.
 */
package com.zeus.ads.api.report;

import android.content.Context;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.entity.AdsEventName;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.manager.AdEvents;
import com.zeus.log.api.LogUtils;

/**
 * Reports what the house reward video (ZeusRewardVideoActivity) does, as VIDEO ad events with the
 * video id as position id.
 */
public class AdReporter {

    private static final String TAG = AdReporter.class.getName();
    /**
     * Scene given with every event and log line sent from here.
     */
    private static final String SCENE = "reward_video";

    public static void reportPlayStart(Context context, String videoId) {
        AdEvents.report(AdsEventName.SHOW_AD, AdType.VIDEO, null, videoId, SCENE, 0, null);
    }

    public static void reportCompletion(Context context, String videoId) {
        AdEvents.report(AdsEventName.PLAY_FINISH, AdType.VIDEO, null, videoId, SCENE, 0, null);
    }

    public static void reportClick(Context context, String videoId) {
        AdEvents.report(AdsEventName.CLICK_AD, AdType.VIDEO, null, videoId, SCENE, 0, null);
    }

    /**
     * Close is only written to the log; no ad event goes out for it.
     */
    public static void reportClose(Context context, String videoId) {
        LogUtils.d(TAG, "[close] videoId=" + videoId);
    }

    /**
     * Errors reach only the debug log as a failure, not the analytics stream.
     */
    public static void reportError(Context context, String videoId, int code, String msg) {
        ZeusAdsDebugLog.onFailed(AdType.VIDEO, SCENE, code, "videoId=" + videoId + ", " + msg);
    }
}
