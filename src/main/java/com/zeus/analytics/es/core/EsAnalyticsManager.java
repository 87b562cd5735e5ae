/*
 * Turns game analytics events (launch and login, in-app purchase stages, ad stages, level rounds
 * and item gains or uses) into JSON records, stores them in a local database and asks the uploader
 * to send them. Each public entry point returns early until init has finished, maps the SDK event
 * string to an event name, and hands off to a private builder. The builder posts a Runnable
 * through ZeusSDK that fills the event with the shared fields from buildBaseInfo, serializes it,
 * wraps it in an EsEventCacheModel with a category and a millisecond timestamp, and inserts it
 * through mDbManager. Only login records, the channel payment success stage and ad watch trigger
 * an upload right away; the other records are only stored.
 */
package com.zeus.analytics.es.core;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.es.core.database.EsAnalyticsDbManager;
import com.zeus.analytics.es.core.database.model.EsEventCacheModel;
import com.zeus.analytics.es.core.event.EsEventConstants;
import com.zeus.analytics.es.core.info.AdEventInfo;
import com.zeus.analytics.es.core.info.BaseEventInfo;
import com.zeus.analytics.es.core.info.IapEventInfo;
import com.zeus.analytics.es.core.info.LoginEventInfo;
import com.zeus.analytics.es.core.info.PropsEventInfo;
import com.zeus.analytics.es.core.info.RoundEventInfo;
import com.zeus.analytics.es.core.net.EsHttpManager;
import com.zeus.analytics.es.core.upload.UploadManager;
import com.zeus.analytics.impl.ifc.AnalyticsServiceUtils;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.StringUtils;
import com.zeus.log.api.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class EsAnalyticsManager {
    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = EsAnalyticsManager.class.getName();
    /**
     * Monitor for the double-checked creation in getInstance.
     */
    private static final Object LOCK = new Object();
    /**
     * Created lazily on the first call to getInstance.
     */
    private static EsAnalyticsManager sInstance = null;
    /**
     * Set by init; the Runnables read it for the package name and the network type. Because init
     * sets it before mInit becomes true, any event that passes the mInit check finds it set.
     */
    private Context mContext;
    /**
     * Storage key for the boolean read by isOpenAnalytics.
     */
    private static final String ES_ANALYTICS_SWITCH = "es_analytics_switch";
    /**
     * Becomes true only after the HTTP layer and the uploader are initialized. Every public event
     * method returns early while it is false, so events that arrive earlier are dropped, not
     * queued.
     */
    private boolean mInit;//初始化
    /**
     * Replaced on every init call, even a repeated one. The uploader keeps the manager it got on
     * its first successful init, while the Runnables use whichever manager the latest call set.
     */
    private EsAnalyticsDbManager mDbManager;

    private EsAnalyticsManager() {
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads from both creating one.
     */
    public static EsAnalyticsManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new EsAnalyticsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The database is opened on every call, before the guard. The HTTP layer and the uploader
     * start only once, and not at all while ZeusSDK reports isNeedPackage. In that case mInit
     * stays false and every event is ignored.
     */
    public void init(Context context, String url) {
        LogUtils.d(TAG, "[zeus es analytics service init] ");
        this.mContext = context;
        mDbManager = new EsAnalyticsDbManager();
        mDbManager.init(context);
        if (mInit || ZeusSDK.getInstance().isNeedPackage()) {
            return;
        }
        // The HTTP layer is set up before the uploader, which gets the database manager and the
        // url and performs the uploads later.
        EsHttpManager.init(context);
        UploadManager.getInstance().init(context, mDbManager, url);
        mInit = true;
        LogUtils.d(TAG, "[zeus es analytics service init finish] ");
    }

    /**
     * Forwards the test flag to UploadManager; this class does not read it.
     */
    public void setEsAnalyticsTest(boolean test) {
        UploadManager.getInstance().setEsAnalyticsTest(test);
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // Only the uploader is torn down. mInit stays true and mDbManager is kept, so events that
        // come later are still stored in the database.
        UploadManager.getInstance().destroy();
    }

    /**
     * 获取是否开启 ES 数据分析
     */
    public boolean isOpenAnalytics() {
        // Reads the stored switch. No event method in this class checks it, so recording depends
        // only on mInit.
        return ZeusStorageManager.getInstance().getBoolean(ES_ANALYTICS_SWITCH);
    }

    /**
     * 启动游戏打点
     */
    public void launchEvent() {
        if (!mInit) {
            return;
        }
        LogUtils.d(TAG, "[es launchEvent] ");
        // A launch is stored in the login category with the LAUNCH event name, so it is uploaded
        // right away like other login records.
        loginEvent(EsEventConstants.Login.Event.LAUNCH);
    }

    /**
     * 用户登录打点
     *
     * @param loginEvent 用户登录事件（登录、登录成功、登录失败）
     */
    public void loginEvent(LoginEvent loginEvent) {
        if (!mInit) {
            return;
        }
        LogUtils.d(TAG, "[es loginEvent] " + loginEvent);
        if (loginEvent == null) {
            return;
        }
        // Only the three known login strings are recorded; any other value falls to default and
        // nothing is stored.
        switch (loginEvent.getEvent()) {
            case "login":
                loginEvent(EsEventConstants.Login.Event.LOGIN);
                break;
            case "login_success":
                loginEvent(EsEventConstants.Login.Event.LOGIN_SUCCESS);
                break;
            case "login_failed":
                loginEvent(EsEventConstants.Login.Event.LOGIN_FAILED);
                break;
            default:
                break;
        }
    }

    /**
     * 登录打点事件
     *
     * @param eventName 登录事件名称
     */
    private void loginEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            LogUtils.e(TAG, "[zeus es login event invalid] " + eventName);
            return;
        }
        // The record is built and stored later inside the posted Runnable, not during this call,
        // so the user data read there reflects the state when it runs.
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalyticsInfo analyticsInfo = AnalyticsServiceUtils.getAnalyticsInfo();
                LoginEventInfo eventInfo = new LoginEventInfo();
                buildBaseInfo(analyticsInfo, eventInfo);
                eventInfo.setPackageName(mContext.getPackageName());
                eventInfo.setEventName(eventName);
                JSONObject jsonObject = eventInfo.toJSONObject();
                // A failed serialization or a missing database manager drops this one event
                // without logging.
                if (jsonObject == null || mDbManager == null) {
                    return;
                }
                String data = jsonObject.toString();
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                EsEventCacheModel cacheModel = new EsEventCacheModel();
                cacheModel.setEventCategory(EsEventConstants.Login.CATEGORY);
                cacheModel.setEventInfo(data);
                // The cache row takes milliseconds, while buildBaseInfo puts seconds in the
                // payload; for example, 12345678 ms here becomes 12345 in the JSON.
                cacheModel.setTimestamp(DateUtils.getCurrentTimeMillis());
                mDbManager.insertEsEventCacheModel(cacheModel);
                // Every login-category record asks for an upload at once, which also sends any
                // rows stored earlier and not yet uploaded.
                UploadManager.getInstance().uploadLog();
            }
        });
    }

    /**
     * 用户IAP打点
     *
     * @param payEvent SDK 支付在各个阶段的事件
     */
    public void iapEvent(PayEvent payEvent) {
        if (!mInit) {
            return;
        }
        LogUtils.d(TAG, "[es iapEvent] " + payEvent);
        if (payEvent == null) {
            return;
        }
        // Maps each payment stage string to its event name; unknown stages fall through and are
        // not recorded.
        switch (payEvent.getPayEvent()) {
            case "zeus_call_pay":
                iapEvent(EsEventConstants.Iap.Event.CHECKOUT_ZEUS, payEvent);
                break;
            case "channel_call_pay":
                iapEvent(EsEventConstants.Iap.Event.CHECKOUT_CHANNEL, payEvent);
                break;
            case "zeus_pay_failed":
                iapEvent(EsEventConstants.Iap.Event.CHECKOUT_ZEUS_FAILED, payEvent);
                break;
            case "channel_pay_success":
                iapEvent(EsEventConstants.Iap.Event.CHANNEL_SUCCESS, payEvent);
                break;
            case "channel_pay_cancel":
                iapEvent(EsEventConstants.Iap.Event.PAY_CANCEL, payEvent);
                break;
            case "cp_success":
                iapEvent(EsEventConstants.Iap.Event.CP_SUCCESS, payEvent);
                break;
            case "channel_pay_failed":
                iapEvent(EsEventConstants.Iap.Event.PAY_FAILED, payEvent);
                break;
            case "zeus_pay_success":
                iapEvent(EsEventConstants.Iap.Event.ZEUS_SUCCESS, payEvent);
                break;

            case "zeus_pay_order_success":
                iapEvent(EsEventConstants.Iap.Event.ORDER_ZEUS_SUCCESS, payEvent);
                break;
            case "zeus_pay_order":
                iapEvent(EsEventConstants.Iap.Event.ORDER_ZEUS, payEvent);
                break;
            case "zeus_pay_order_failed":
                iapEvent(EsEventConstants.Iap.Event.ORDER_ZEUS_FAILED, payEvent);
                break;

            default:
                break;
        }
    }

    /**
     * IAP打点事件
     *
     * @param eventName 打点名称
     * @param payEvent  SDK 支付在各个阶段事件对象
     */
    private void iapEvent(String eventName, PayEvent payEvent) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalyticsInfo analyticsInfo = AnalyticsServiceUtils.getAnalyticsInfo();
                // Recharge totals come from the current AnalyticsInfo when the Runnable runs, not
                // from the payEvent.
                int totalRechargeCount = analyticsInfo.getTotalRechargeCount();
                int totalRechargeMoney = analyticsInfo.getTotalRechargeMoney();
                int todayRechargeCount = analyticsInfo.getTodayRechargeCount();
                int todayRechargeMoney = analyticsInfo.getTodayRechargeMoney();

                String orderId = payEvent.getZeusOrderId();
                String cpOrderId = payEvent.getGameOrderId();
                String payPlatform = payEvent.getPayPlatform();
                String payScene = payEvent.getPayScene();
                IapEventInfo eventInfo = new IapEventInfo();
                buildBaseInfo(analyticsInfo, eventInfo);

                eventInfo.setEventName(eventName);
                // Missing platform, scene and order ids are stored as empty strings, so the JSON
                // keeps these fields. Product id and name are passed through unchecked.
                eventInfo.setPayPlat(TextUtils.isEmpty(payPlatform) ? "" : payPlatform);
                eventInfo.setScene(TextUtils.isEmpty(payScene) ? "" : payScene);
                eventInfo.setOrderId(TextUtils.isEmpty(orderId) ? "" : orderId);
                eventInfo.setCpOrderId(TextUtils.isEmpty(cpOrderId) ? "" : cpOrderId);
                // The third-party order id is always empty. Currency is fixed to CNY and quantity
                // to 1, whatever the payEvent holds.
                eventInfo.setTpOrderId("");
                eventInfo.setMoney(payEvent.getPrice());
                eventInfo.setCurrency("CNY");
                eventInfo.setProductId(payEvent.getProductId());
                eventInfo.setProductName(payEvent.getProductName());
                eventInfo.setProductNum(1);
                eventInfo.setTotalRechargeCount(totalRechargeCount);
                eventInfo.setTotalRechargeMoney(totalRechargeMoney);
                eventInfo.setTodayRechargeCount(todayRechargeCount);
                eventInfo.setTodayRechargeMoney(todayRechargeMoney);

                JSONObject jsonObject = eventInfo.toJSONObject();
                if (jsonObject == null || mDbManager == null) {
                    return;
                }
                String data = jsonObject.toString();
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                EsEventCacheModel cacheModel = new EsEventCacheModel();
                cacheModel.setEventCategory(EsEventConstants.Iap.CATEGORY);
                cacheModel.setEventInfo(data);
                cacheModel.setTimestamp(DateUtils.getCurrentTimeMillis());
                mDbManager.insertEsEventCacheModel(cacheModel);
                //统计了支付渠道回调成功才进行上传
                if (EsEventConstants.Iap.Event.CHANNEL_SUCCESS.equalsIgnoreCase(eventName)) {
                    UploadManager.getInstance().uploadLog();
                }
            }
        });

    }

    public void adEvent(AdEvent adEvent) {
        if (!mInit) {
            return;
        }
        LogUtils.d(TAG, "[es adEvent] " + adEvent);
        if (adEvent == null) {
            return;
        }
        // Maps the SDK ad stage strings to event names; unknown stages are ignored.
        switch (adEvent.getAdEvent()) {
            case "sdk_req_ad":
                adEvent(EsEventConstants.Ad.Event.AD_GET, adEvent);
                break;
            case "sdk_req_ad_success":
                adEvent(EsEventConstants.Ad.Event.AD_GET_SUCCESS, adEvent);
                break;
            case "show_ad":
                adEvent(EsEventConstants.Ad.Event.AD_WATCH, adEvent);
                break;
            case "play_finish":
                adEvent(EsEventConstants.Ad.Event.AD_SUCCESS, adEvent);
                break;
            case "click_ad":
                adEvent(EsEventConstants.Ad.Event.AD_CLICK, adEvent);
                break;
            default:
                break;
        }
    }

    private void adEvent(String eventName, AdEvent adEvent) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalyticsInfo analyticsInfo = AnalyticsServiceUtils.getAnalyticsInfo();
                // The reward-ad show counters are attached to every ad event, whatever its ad
                // type.
                int totalShowRewardAdCount = analyticsInfo.getTotalShowRewardAdCount();
                int todayShowRewardAdCount = analyticsInfo.getTodayShowRewardAdCount();
                AdEventInfo eventInfo = new AdEventInfo();
                buildBaseInfo(analyticsInfo, eventInfo);

                eventInfo.setEventName(eventName);
                eventInfo.setScene(adEvent.getAdScene());
                eventInfo.setAdType(adEvent.getAdType());
                eventInfo.setAdPlat(adEvent.getAdPlat());
                eventInfo.setAdPosId(adEvent.getAdPosId());
                String adSourcePlat = adEvent.getAdSourcePlat();
                // If the ad source platform or position is empty, the top-level platform or
                // position is used instead. For example, an empty adSourcePlat with adPlat "x"
                // stores "x" as the source.
                eventInfo.setAdSource(TextUtils.isEmpty(adSourcePlat) ? adEvent.getAdPlat() : adSourcePlat);
                String adSourcePosId = adEvent.getAdSourcePosId();
                eventInfo.setAdSourceId(TextUtils.isEmpty(adSourcePosId) ? adEvent.getAdPosId() : adSourcePosId);
                eventInfo.setIsBiddingAd(adEvent.getIsBiddingAd());
                eventInfo.setAdRevenue(adEvent.getRevenue());
                eventInfo.setAdEcpm(adEvent.getEcpm());
                // Show position, close button position, reward item and play duration are always
                // sent as empty or zero.
                eventInfo.setAdShowPos("");
                eventInfo.setAdCloseBtnPos("");
                eventInfo.setRewardProductId("");
                eventInfo.setRewardProductNum(0);
                eventInfo.setAdPlayDuration(0L);
                eventInfo.setTotalPlayCount(totalShowRewardAdCount);
                eventInfo.setTodayPlayCount(todayShowRewardAdCount);

                JSONObject jsonObject = eventInfo.toJSONObject();
                if (jsonObject == null || mDbManager == null) {
                    return;
                }
                String data = jsonObject.toString();
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                EsEventCacheModel cacheModel = new EsEventCacheModel();
                cacheModel.setEventCategory(EsEventConstants.Ad.CATEGORY);
                cacheModel.setEventInfo(data);
                cacheModel.setTimestamp(DateUtils.getCurrentTimeMillis());
                mDbManager.insertEsEventCacheModel(cacheModel);
                // Only the watch stage triggers an upload; request, success, finish and click rows
                // stay queued.
                if (EsEventConstants.Ad.Event.AD_WATCH.equalsIgnoreCase(eventName)) {
                    UploadManager.getInstance().uploadLog();
                }
            }
        });
    }

    /**
     * 开始关卡打点
     *
     * @param baseAnalyticsInfo 用户数据
     * @param levelId           关卡id
     * @param scene             场景
     * @param totalGameNum      总关卡数
     */
    public void onLevelStart(AnalyticsInfo baseAnalyticsInfo, String levelId, String scene, int totalGameNum) {
        // Level events need a non-empty level id. The caller supplies the AnalyticsInfo, unlike
        // the login, payment and ad paths, which fetch it themselves.
        if (!mInit || TextUtils.isEmpty(levelId)) {
            return;
        }
        // A round start always has a duration of 0.
        onLevelEvent(baseAnalyticsInfo, EsEventConstants.Round.Event.ROUND_START, levelId, scene, totalGameNum, 0);
    }

    /**
     * 失败关卡打点
     *
     * @param baseAnalyticsInfo 用户数据
     * @param levelId           关卡id
     * @param scene             场景
     * @param totalGameNum      总关卡数
     * @param timeDiff          时长（毫秒）
     */
    public void onLevelFailed(AnalyticsInfo baseAnalyticsInfo, String levelId, String scene, int totalGameNum, long timeDiff) {
        if (!mInit || TextUtils.isEmpty(levelId)) {
            return;
        }
        onLevelEvent(baseAnalyticsInfo, EsEventConstants.Round.Event.ROUND_FAIL, levelId, scene, totalGameNum, timeDiff);
    }

    /**
     * 放弃关卡打点
     *
     * @param baseAnalyticsInfo 用户数据
     * @param levelId           关卡id
     * @param scene             场景
     * @param totalGameNum      总关卡数
     * @param timeDiff          时长（毫秒）
     */
    public void onLevelGiveUp(AnalyticsInfo baseAnalyticsInfo, String levelId, String scene, int totalGameNum, long timeDiff) {
        if (!mInit || TextUtils.isEmpty(levelId)) {
            return;
        }
        onLevelEvent(baseAnalyticsInfo, EsEventConstants.Round.Event.ROUND_GIVEUP, levelId, scene, totalGameNum, timeDiff);
    }

    /**
     * 成功关卡打点
     *
     * @param baseAnalyticsInfo 用户数据
     * @param levelId           关卡id
     * @param scene             场景
     * @param totalGameNum      总关卡数
     * @param timeDiff          时长（毫秒）
     */
    public void onLevelFinish(AnalyticsInfo baseAnalyticsInfo, String levelId, String scene, int totalGameNum, long timeDiff) {
        if (!mInit || TextUtils.isEmpty(levelId)) {
            return;
        }
        onLevelEvent(baseAnalyticsInfo, EsEventConstants.Round.Event.ROUND_WIN, levelId, scene, totalGameNum, timeDiff);
    }

    /**
     * 关卡数据打点
     *
     * @param baseAnalyticsInfo 用户信息数据
     * @param eventName         打点事件名称
     * @param levelId           关卡id
     * @param scene             场景
     * @param totalGameNum      总共关卡数量
     * @param timeDiff          时长（ms）
     */
    private void onLevelEvent(AnalyticsInfo baseAnalyticsInfo, String eventName, String levelId, String scene, int totalGameNum, long timeDiff) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(levelId)) {
            return;
        }
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RoundEventInfo eventInfo = new RoundEventInfo();
                // The caller's AnalyticsInfo is used as given; buildBaseInfo dereferences it, so a
                // null value fails inside the Runnable.
                buildBaseInfo(baseAnalyticsInfo, eventInfo);
                eventInfo.setEventName(eventName);
                eventInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                eventInfo.setCurrRound(levelId);
                eventInfo.setTotalRoundCount(totalGameNum);
                // Milliseconds become whole seconds by integer division, so 1999 ms is stored as
                // 1.
                eventInfo.setDuration(timeDiff / 1000);

                JSONObject jsonObject = eventInfo.toJSONObject();
                if (jsonObject == null || mDbManager == null) {
                    return;
                }
                String data = jsonObject.toString();
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                EsEventCacheModel cacheModel = new EsEventCacheModel();
                cacheModel.setEventCategory(EsEventConstants.Round.CATEGORY);
                cacheModel.setEventInfo(data);
                cacheModel.setTimestamp(DateUtils.getCurrentTimeMillis());
                // Round records never trigger an upload and are sent with the next upload that
                // another event triggers.
                mDbManager.insertEsEventCacheModel(cacheModel);
            }
        });
    }

    /**
     * 获取道具打点
     *
     * @param baseAnalyticsInfo 用户信息数据
     * @param scene             场景
     * @param reason            获取道具原因
     * @param propsInfoList     道具信息
     */
    public void propsGet(AnalyticsInfo baseAnalyticsInfo, String scene, String reason, List<PropsInfo> propsInfoList) {
        if (!mInit) {
            return;
        }
        // A null or empty list records nothing and posts no Runnable.
        if (propsInfoList == null || propsInfoList.size() <= 0) {
            return;
        }
        propsEvent(baseAnalyticsInfo, EsEventConstants.Props.Event.GET, scene, reason, propsInfoList);
    }

    /**
     * 消耗道具打点
     *
     * @param baseAnalyticsInfo 用户信息数据
     * @param scene             场景
     * @param reason            消耗道具原因
     * @param propsInfoList     道具信息
     */
    public void propsConsume(AnalyticsInfo baseAnalyticsInfo, String scene, String reason, List<PropsInfo> propsInfoList) {
        if (!mInit) {
            return;
        }
        if (propsInfoList == null || propsInfoList.size() <= 0) {
            return;
        }
        propsEvent(baseAnalyticsInfo, EsEventConstants.Props.Event.CONSUME, scene, reason, propsInfoList);
    }

    /**
     * 记录道具信息
     *
     * @param baseAnalyticsInfo 用户信息数据
     * @param eventName         事件名称
     * @param scene             场景
     * @param reason            打点原因
     * @param propsInfoList     道具数据
     */
    private void propsEvent(AnalyticsInfo baseAnalyticsInfo, String eventName, String scene, String reason, List<PropsInfo> propsInfoList) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (propsInfoList == null || propsInfoList.size() <= 0) {
            return;
        }
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Each item becomes its own row; a skipped item does not stop the ones after it.
                for (PropsInfo propsInfo : propsInfoList) {
                    String propsId = propsInfo.getPropsId();
                    int propsNum = propsInfo.getPropsNum();
                    int beforeNum = propsInfo.getBeforeNum();
                    int afterNum = propsInfo.getAfterNum();
                    // Items whose id is empty or fails StringUtils.isNormalStr are skipped
                    // silently.
                    if (TextUtils.isEmpty(propsId) || !StringUtils.isNormalStr(propsId)) {
                        continue;
                    }
                    PropsEventInfo eventInfo = new PropsEventInfo();
                    // Base fields are rebuilt for each item, so items in one call can carry
                    // different second-level timestamps when a second boundary passes during the
                    // loop.
                    buildBaseInfo(baseAnalyticsInfo, eventInfo);

                    eventInfo.setEventName(eventName);
                    eventInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                    eventInfo.setPropsId(propsId);
                    eventInfo.setPropsNum(propsNum);
                    eventInfo.setBeforeNum(beforeNum);
                    eventInfo.setAfterNum(afterNum);
                    eventInfo.setReason(!TextUtils.isEmpty(reason) ? reason : "");

                    JSONObject jsonObject = eventInfo.toJSONObject();
                    if (jsonObject == null || mDbManager == null) {
                        // Here the loop uses continue, unlike the single-event paths that return,
                        // so a failure drops only the current item.
                        continue;
                    }
                    String data = jsonObject.toString();
                    if (TextUtils.isEmpty(data)) {
                        continue;
                    }
                    EsEventCacheModel cacheModel = new EsEventCacheModel();
                    cacheModel.setEventCategory(EsEventConstants.Props.CATEGORY);
                    cacheModel.setEventInfo(data);
                    cacheModel.setTimestamp(DateUtils.getCurrentTimeMillis());
                    // Item records are stored without asking for an upload.
                    mDbManager.insertEsEventCacheModel(cacheModel);
                }
            }
        });
    }

    /**
     * 构建基本信息
     *
     * @param baseAnalyticsInfo 基本信息
     * @param baseEventInfo     基本事件信息
     */
    private void buildBaseInfo(AnalyticsInfo baseAnalyticsInfo, BaseEventInfo baseEventInfo) {
        // Shared by every event type: trace id, level, stage and max round come from the given
        // AnalyticsInfo, and empty stage or round values become empty strings.
        String traceId = baseAnalyticsInfo.getTraceId();
        int userLv = baseAnalyticsInfo.getUserLv();
        String userStage = baseAnalyticsInfo.getUserStage();
        String userMaxRound = baseAnalyticsInfo.getUserMaxRound();

        // The event timestamp is in seconds, unlike the millisecond timestamp on the cache row.
        long timestamp = DateUtils.getCurrentTimeMillis() / 1000;
        baseEventInfo.setTimestamp(timestamp);
        baseEventInfo.setTraceId(traceId);
        // The config tag is always sent empty.
        baseEventInfo.setConfigTag("");
        baseEventInfo.setLv(userLv);
        baseEventInfo.setStage(TextUtils.isEmpty(userStage) ? "" : userStage);
        baseEventInfo.setRound(TextUtils.isEmpty(userMaxRound) ? "" : userMaxRound);
        // Network type is read from mContext at build time, so it is the network state when the
        // Runnable runs, not when the event happened.
        baseEventInfo.setNetwork(NetworkUtils.getNetworkType(mContext));

        // The A/B tag is read from storage on each build; if none is stored, an empty string is
        // sent.
        String abTestingTag = ZeusStorageManager.getInstance().getABTestingTag();
        baseEventInfo.setAbGroup(!TextUtils.isEmpty(abTestingTag) ? abTestingTag : "");
    }

}
