/*
 * Keeps one shared set of user data for analytics and fans every reported event out to each
 * analytics service registered in ServiceRegistry. init must run first: it opens the
 * SharedPreferences file and rebuilds AnalyticsInfo from it. The login, level, unlock, user-level,
 * ad and pay events update that shared info and save it, so counters and ids carry over to the
 * next launch. start only calls each service's init, once, after the privacy policy is agreed.
 * Dispatch methods do not check mStarted and forward their input unchanged, nulls included where
 * not guarded.
 */
package com.zeus.core.impl.event;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.log.api.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 事件采集中心：保存打点公共用户数据（AnalyticsInfo），并把每个事件分发给
 * ServiceRegistry 中注册为 "analytics_service" 的全部统计服务。
 */
public class EventReporter {

    private static final String TAG = EventReporter.class.getName();
    /**
     * Registry key whose services getServices collects; only entries that implement
     * IAnalyticsService are used.
     */
    private static final String ANALYTICS_SERVICE = "analytics_service";
    /**
     * Private preferences file that holds user id, level, stage, max round, round total, and
     * recharge and reward-ad counters with their day stamps.
     */
    private static final String SP_NAME = "zeus_event_reporter";

    private static final Object LOCK = new Object();
    private static EventReporter sInstance;

    private Context mContext;
    private SharedPreferences mSp;
    /**
     * Created here so getAnalyticsInfo has an object before init runs; init then replaces it with
     * one filled from preferences.
     */
    private AnalyticsInfo mAnalyticsInfo = new AnalyticsInfo();
    /**
     * Set only by a start that passes the privacy check, and cleared by init and release, so start
     * can run again after either.
     */
    private boolean mStarted;
    /**
     * Start time per level id; levelTime removes the entry, so each start yields at most one
     * measured duration.
     */
    private final Map<String, Long> mLevelStartTimes = new HashMap<>();
    private final Map<String, String> mLevelScenes = new HashMap<>();

    private EventReporter() {
    }

    /**
     * Lazily creates the single instance, checking again under LOCK so two threads that both see
     * null still build only one.
     */
    public static EventReporter getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new EventReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 恢复本地保存的用户数据，每次启动生成新的 traceId。
     */
    public void init(Application application) {
        if (application == null) {
            return;
        }
        mContext = application.getApplicationContext();
        mSp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A repeat init ends the previous session, so level timings and scenes left from it are
        // dropped.
        mStarted = false;
        mLevelStartTimes.clear();
        mLevelScenes.clear();
        // The first-ever init stores the current time as the user's creation time; later inits
        // reuse that stored value.
        long createTime = mSp.getLong("user_create_time", 0L);
        if (createTime == 0L) {
            createTime = System.currentTimeMillis();
            mSp.edit().putLong("user_create_time", createTime).apply();
        }
        AnalyticsInfo info = new AnalyticsInfo();
        // A fresh random traceId on every init marks this launch's events apart from earlier
        // launches.
        info.setTraceId(UUID.randomUUID().toString());
        info.setUserCreateTime(createTime);
        info.setUserId(mSp.getString("user_id", ""));
        info.setUserLv(mSp.getInt("user_lv", 0));
        info.setUserStage(mSp.getString("user_stage", ""));
        info.setUserMaxRound(mSp.getString("user_max_round", ""));
        // Day-based counters load only if their stored day stamp equals today's yyyyMMdd string;
        // otherwise today's counts start at 0 while the totals still load.
        boolean rechargeToday = today().equals(mSp.getString("recharge_day", ""));
        info.setTotalRechargeCount(mSp.getInt("total_recharge_count", 0));
        info.setTotalRechargeMoney(mSp.getInt("total_recharge_money", 0));
        info.setTodayRechargeCount(rechargeToday ? mSp.getInt("today_recharge_count", 0) : 0);
        info.setTodayRechargeMoney(rechargeToday ? mSp.getInt("today_recharge_money", 0) : 0);
        info.setTotalShowRewardAdCount(mSp.getInt("total_reward_ad", 0));
        info.setTodayShowRewardAdCount(today().equals(mSp.getString("reward_ad_day", "")) ? mSp.getInt("today_reward_ad", 0) : 0);
        mAnalyticsInfo = info;
        LogUtils.d(TAG, "[event reporter init] " + info.getTraceId());
    }

    /**
     * 同意隐私政策后开始采集：各统计服务开始工作（只执行一次）。
     */
    public void start() {
        // Without agreement it returns before setting mStarted, so a call made after the user
        // agrees still starts the services.
        if (mStarted || !PrivacyPolicyManager.isAgreed()) {
            return;
        }
        mStarted = true;
        LogUtils.d(TAG, "[event reporter start] ");
        for (IAnalyticsService service : getServices()) {
            service.init();
        }
    }

    /**
     * 服务由 ServiceRegistry 注销，这里只结束本次采集。
     */
    public void release() {
        // Only ends the session state; AnalyticsInfo and the saved preferences stay as they are.
        mStarted = false;
        mLevelStartTimes.clear();
        mLevelScenes.clear();
    }

    /**
     * 永不为 null。
     */
    public AnalyticsInfo getAnalyticsInfo() {
        return mAnalyticsInfo;
    }

    public void reportEvent(String event) {
        LogUtils.d(TAG, "[reportEvent] " + event);
        for (IAnalyticsService service : getServices()) {
            service.sdkEvent(event);
        }
    }

    public void report(String event, String caller, String action, String label) {
        LogUtils.d(TAG, "[report] " + event + "," + caller + "," + action + "," + label);
        for (IAnalyticsService service : getServices()) {
            service.extraEvent(event, caller, action, label);
        }
    }

    public void reportLoginEvent(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }
        // An empty user id is not stored, so a login without an id keeps the previously saved one,
        // but the event still reaches every service.
        if (!TextUtils.isEmpty(loginEvent.getUserId())) {
            mAnalyticsInfo.setUserId(loginEvent.getUserId());
            save("user_id", loginEvent.getUserId());
        }
        for (IAnalyticsService service : getServices()) {
            service.loginEvent(loginEvent);
        }
    }

    public void customEvent(String eventId) {
        for (IAnalyticsService service : getServices()) {
            service.customEvent(eventId);
        }
    }

    public void customEvent(String eventId, Map<String, String> params) {
        for (IAnalyticsService service : getServices()) {
            service.customEvent(eventId, params);
        }
    }

    public void customEventObject(String eventId, Map<String, Object> params) {
        for (IAnalyticsService service : getServices()) {
            service.customEventObject(eventId, params);
        }
    }

    public void customEventValue(String eventId, Map<String, String> params, int value) {
        for (IAnalyticsService service : getServices()) {
            service.customEventValue(eventId, params, value);
        }
    }

    public void keyEvent(String event) {
        for (IAnalyticsService service : getServices()) {
            service.keyEvent(event);
        }
    }

    /**
     * 记录关卡开始时间与场景，checkpoint 为累计开始的关卡次数。
     */
    public void onLevelStart(String levelId, String scene) {
        // Starting the same level id again overwrites its start time and scene.
        mLevelStartTimes.put(levelId, System.currentTimeMillis());
        mLevelScenes.put(levelId, scene);
        // Persistent count of all level starts, passed to services as the checkpoint; with 4
        // saved, this start saves and sends 5. Before init mSp is null, so the count is always 1
        // and nothing is saved.
        int total = (mSp != null ? mSp.getInt("total_round", 0) : 0) + 1;
        if (mSp != null) {
            mSp.edit().putInt("total_round", total).apply();
        }
        for (IAnalyticsService service : getServices()) {
            service.onLevelStart(levelId, scene, total);
        }
    }

    public void onLevelFinish(String levelId) {
        // Removes the start time, so a second finish, fail or give-up for the same id reports 0;
        // the scene stays mapped and may be null if the level was never started.
        long time = levelTime(levelId);
        for (IAnalyticsService service : getServices()) {
            // totalRound reads the saved count without adding one, so it matches the checkpoint of
            // the latest onLevelStart.
            service.onLevelFinish(levelId, mLevelScenes.get(levelId), totalRound(), time);
        }
    }

    public void onLevelFailed(String levelId) {
        long time = levelTime(levelId);
        for (IAnalyticsService service : getServices()) {
            service.onLevelFailed(levelId, mLevelScenes.get(levelId), totalRound(), time);
        }
    }

    public void onLevelGiveUp(String levelId) {
        long time = levelTime(levelId);
        for (IAnalyticsService service : getServices()) {
            service.onLevelGiveUp(levelId, mLevelScenes.get(levelId), totalRound(), time);
        }
    }

    public void onUnlockLevel(String levelId) {
        mAnalyticsInfo.setUserMaxRound(levelId);
        save("user_max_round", levelId);
        for (IAnalyticsService service : getServices()) {
            service.onUnlockLevel(levelId);
        }
    }

    public void onUnlockStage(String stageId) {
        // Only recorded in AnalyticsInfo and preferences; no service is told.
        mAnalyticsInfo.setUserStage(stageId);
        save("user_stage", stageId);
    }

    public void onUserLv(int lv) {
        mAnalyticsInfo.setUserLv(lv);
        if (mSp != null) {
            mSp.edit().putInt("user_lv", lv).apply();
        }
        for (IAnalyticsService service : getServices()) {
            service.onUserLv(lv);
        }
    }

    public void propsGet(String scene, String reason, List<PropsInfo> propsInfoList) {
        for (IAnalyticsService service : getServices()) {
            service.propsGet(scene, reason, propsInfoList);
        }
    }

    public void propsConsume(String scene, String reason, List<PropsInfo> propsInfoList) {
        for (IAnalyticsService service : getServices()) {
            service.propsConsume(scene, reason, propsInfoList);
        }
    }

    /**
     * 激励广告（video 与 reward* 类型）展示时累计展示次数（总数与当天）。
     */
    public void adEvent(AdEvent adEvent) {
        if (adEvent == null) {
            return;
        }
        String adType = adEvent.getAdType();
        // Counts only shown ads whose type is exactly "video" or contains "reward" in any case;
        // "RewardVideo" lowercases to "rewardvideo" and matches.
        if ("show_ad".equals(adEvent.getAdEvent()) && adType != null
                && ("video".equals(adType) || adType.toLowerCase(Locale.ENGLISH).contains("reward"))) {
            // A missing day stamp defaults to today, so no reset happens. A stamp from another day
            // zeroes today's count before adding 1, making it 1.
            if (mSp != null && !today().equals(mSp.getString("reward_ad_day", today()))) {
                mAnalyticsInfo.setTodayShowRewardAdCount(0);
            }
            mAnalyticsInfo.setTotalShowRewardAdCount(mAnalyticsInfo.getTotalShowRewardAdCount() + 1);
            mAnalyticsInfo.setTodayShowRewardAdCount(mAnalyticsInfo.getTodayShowRewardAdCount() + 1);
            if (mSp != null) {
                // Both counters are saved with today's stamp, which becomes the day that the next
                // init and the next reward show compare against.
                mSp.edit().putInt("total_reward_ad", mAnalyticsInfo.getTotalShowRewardAdCount())
                        .putInt("today_reward_ad", mAnalyticsInfo.getTodayShowRewardAdCount())
                        .putString("reward_ad_day", today()).apply();
            }
        }
        for (IAnalyticsService service : getServices()) {
            service.adEvent(adEvent);
        }
    }

    public void errorEvent(ErrorEvent errorEvent) {
        for (IAnalyticsService service : getServices()) {
            service.errorEvent(errorEvent);
        }
    }

    /**
     * 渠道支付成功时累计充值次数与金额（总数与当天，单位分）。
     */
    public void payEvent(PayEvent payEvent) {
        // Only successful channel payments are counted. A null or other event skips counting but
        // is still passed to every service, null included.
        if (payEvent != null && "channel_pay_success".equals(payEvent.getPayEvent())) {
            AnalyticsInfo info = mAnalyticsInfo;
            // Same rollover rule as reward ads: a stored day other than today zeroes today's count
            // and money first, and a missing stamp counts as today.
            if (mSp != null && !today().equals(mSp.getString("recharge_day", today()))) {
                info.setTodayRechargeCount(0);
                info.setTodayRechargeMoney(0);
            }
            info.setTotalRechargeCount(info.getTotalRechargeCount() + 1);
            // The price is added as given, in fen per the method comment, to both the total and
            // today's money.
            info.setTotalRechargeMoney(info.getTotalRechargeMoney() + payEvent.getPrice());
            info.setTodayRechargeCount(info.getTodayRechargeCount() + 1);
            info.setTodayRechargeMoney(info.getTodayRechargeMoney() + payEvent.getPrice());
            if (mSp != null) {
                mSp.edit().putInt("total_recharge_count", info.getTotalRechargeCount())
                        .putInt("total_recharge_money", info.getTotalRechargeMoney())
                        .putInt("today_recharge_count", info.getTodayRechargeCount())
                        .putInt("today_recharge_money", info.getTodayRechargeMoney())
                        .putString("recharge_day", today()).apply();
            }
        }
        for (IAnalyticsService service : getServices()) {
            service.payEvent(payEvent);
        }
    }

    private long levelTime(String levelId) {
        // Returns the milliseconds since the matching onLevelStart, or 0 when that level has no
        // recorded start.
        Long start = mLevelStartTimes.remove(levelId);
        return start != null ? System.currentTimeMillis() - start : 0L;
    }

    private int totalRound() {
        return mSp != null ? mSp.getInt("total_round", 0) : 0;
    }

    private void save(String key, String value) {
        // Before init there are no preferences, so values change only in memory.
        if (mSp != null) {
            mSp.edit().putString(key, value).apply();
        }
    }

    private static String today() {
        // A new formatter on every call because SimpleDateFormat is not thread-safe; the default
        // time zone decides where the day boundary falls.
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }

    /**
     * Queries the registry on every call and returns a new list of only the analytics services, so
     * services registered or removed later are seen by the next event.
     */
    private List<IAnalyticsService> getServices() {
        List<IAnalyticsService> services = new ArrayList<>();
        for (IService service : ServiceRegistry.getInstance().getServices(ANALYTICS_SERVICE)) {
            if (service instanceof IAnalyticsService) {
                services.add((IAnalyticsService) service);
            }
        }
        return services;
    }
}
