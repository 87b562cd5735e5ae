/*
 * Collects integration-check outcomes that SDK code reports through the log overloads. Once init()
 * starts a timer, it writes a multi-section diagnostic report to LogUtils and DebugLog after 30
 * seconds and then every 60 seconds. Reported outcomes sit in concurrent maps keyed by LogType or
 * AnalyticsChannel. The public check methods turn those records, or live SDK state, into
 * CheckResult objects with a status and a readable detail line, and buildDebugReport joins them
 * with app and device fields. destroy() stops the timer, and a later init() schedules a fresh one.
 */
package com.zeus.core.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.account.AccountInfo;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.channel.ChannelManager;
import com.zeus.core.impl.check.CheckResult;
import com.zeus.core.impl.log.DebugLog;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.core.impl.realname.RealNameState;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.DeviceUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class DebugLogManager {
    private static final String TAG = DebugLogManager.class.getName();
    /**
     * Both fields are null whenever no report is scheduled; startTimer relies on that to decide
     * whether to build new instances.
     */
    private static Timer refreshTimer;
    private static TimerTask refreshTask;

    /**
     * These maps live for the whole process; destroy() only stops the timer and never clears
     * recorded results. The SDK logs from any thread while the timer thread reads them.
     */
    private static Map<LogType, String> deprecatedLogs = new ConcurrentHashMap<>();
    /**
     * Holds one record per LogType, and the latest log call wins; application, payPlatInit,
     * exitGame and queryPayOrderInfo read it.
     */
    private static Map<LogType, CheckRecord> logResults = new ConcurrentHashMap<>();
    /**
     * Filled only by log(AnalyticsChannel, ...) and read by getAnalyticsCheckResult; a channel
     * with no entry is reported as not initialised.
     */
    private static Map<AnalyticsChannel, CheckRecord> analyticsResults = new ConcurrentHashMap<>();

    /**
     * Holds the latest outcome for one key. A later log call for the same key puts a new record,
     * so a reader never sees one call's result with another's message.
     */
    static class CheckRecord {
        /**
         * Set from a non-null LogResult by the log overloads, or to ERROR for the placeholder
         * record built in getAnalyticsCheckResult.
         */
        LogResult result;
        String message;
    }

    /**
     * Repeated calls replace the running schedule instead of adding a second timer, because
     * startTimer cancels first.
     */
    public static void init() {
        startTimer();
    }

    /**
     * Nulling the fields matters because a cancelled java.util.Timer or TimerTask cannot be
     * scheduled again, and startTimer builds new ones only when the fields are null.
     */
    private static void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Right after cancelTimer both fields are null, so the null checks below always create a new
     * Timer and TimerTask.
     */
    private static void startTimer() {
        cancelTimer();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread and fetches the SDK context on each
                    // run, so the report reflects state at that moment rather than at init().
                    String report = buildDebugReport(ZeusSDK.getInstance().getContext());
                    if (!TextUtils.isEmpty(report)) {
                        LogUtils.i(TAG, report);
                        DebugLog.log(report);
                    }
                }
            };
        }
        //延时30秒打印，然后每60秒刷新打印
        refreshTimer.schedule(refreshTask, 30000, 60000);
    }

    /**
     * Timer.cancel lets a report that is already running finish but drops all later runs; recorded
     * results stay available to the public check methods.
     */
    public static void destroy() {
        cancelTimer();
    }

    /**
     * Sections appear in a fixed order: application setup, SDK init, privacy, real-name check when
     * supported, login, app and device info, pay platform, analytics, activity lifecycle, exit
     * game and order query. Star lines separate the groups, and each check's detail takes its own
     * line.
     */
    private static String buildDebugReport(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("  ").append("\n");
        sb.append("*****************************************************").append("\n");
        CheckResult result;
        // 1. exam the zeus application name;
        result = application();
        sb.append(result.detail).append("\n");

        // 2. exam the sdk init;
        result = sdkInit();
        sb.append(result.detail).append("\n");

        // 3. is initialize the privacy?
        result = isAgreePrivacyPolicy();
        sb.append(result.detail).append("\n");

        // 4. is realname certification?
        if (ChannelManager.getInstance().supportsRealNameCheck()) {
            result = isRealNameCertification();
            sb.append(result.detail).append("\n");
        }

        // 5. is login account?
        sb.append("账号登录：");
        // Login state is read live on every run, so it changes once the user logs in between timer
        // ticks.
        if (AccountInfo.isLogin()) {
            sb.append("已登录");
        } else {
            sb.append("未登录！！！");
        }
        sb.append("\n");

        // 0. print some info.
        sb.append("*****************************************************").append("\n");
        sb.append("appKey：").append(ZeusSDK.getInstance().getAppKey()).append("\n");
        sb.append("包名：").append(context.getPackageName()).append("\n");
        sb.append("渠道：").append(ZeusSDK.getInstance().getChannelName()).append("\n");

        sb.append("应用版本名：").append(ZeusSDK.getInstance().getAppVersionName()).append("\n");
        sb.append("应用版本号：").append(ZeusSDK.getInstance().getAppVersionCode()).append("\n");
        String signature = AppUtils.getSign(context);
        sb.append("应用签名MD5：").append(signature).append("\n");
        sb.append("用户ID：").append(AccountInfo.getUserId()).append("\n");
        sb.append("CP用户ID：").append(AccountInfo.getCpUserId()).append("\n");
        // While the privacy policy is not agreed, this and the following device fields print as
        // empty strings, and the ternary keeps their getters from being called at all.
        sb.append("OAID：").append(ZeusSDK.getInstance().isAgreePrivacyPolicy() ? ZeusSDK.getInstance().getOID() : "").append("\n");
        sb.append("AndroidId：").append(ZeusSDK.getInstance().isAgreePrivacyPolicy() ? ZeusSDK.getInstance().getAID() : "").append("\n");
        sb.append("手机厂商：").append(ZeusSDK.getInstance().isAgreePrivacyPolicy() ? DeviceUtils.getManufacturer() : "").append("\n");
        sb.append("手机型号：").append(ZeusSDK.getInstance().isAgreePrivacyPolicy() ? DeviceUtils.getModel() : "").append("\n");
        sb.append("手机系统版本：").append(ZeusSDK.getInstance().isAgreePrivacyPolicy() ? DeviceUtils.getOSVersion() : "").append("\n");
        sb.append("手机API版本：").append(ZeusSDK.getInstance().isAgreePrivacyPolicy() ? DeviceUtils.SDK_INT() : "").append("\n");
        sb.append("应用目标API版本：").append(ZeusSDK.getInstance().isAgreePrivacyPolicy() ? DeviceUtils.getTargetSdkVersion() : "").append("\n");
        // On devices below API 24 (Build.VERSION_CODES.N), the minimum-API line is left out
        // entirely rather than printed empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sb.append("应用最小API版本：").append(ZeusSDK.getInstance().isAgreePrivacyPolicy() ? DeviceUtils.getMinSdkVersion() : "").append("\n");
        }
        sb.append("打包工具版本：").append(ZeusSDK.getInstance().getPkgToolVersionName()).append("\n");
        sb.append("*****************************************************").append("\n");
        sb.append("ZEUS基础SDK版本：").append(ZeusSDK.getInstance().getSdkVersionName()).append("\n");

        // 10. exam the pay platform.
        result = payPlatInit();
        sb.append(result.detail).append("\n");

        // 11. exam the analytics.
        sb.append("*****************************************************").append("\n");
        sb.append("统计平台：").append("\n");
        // Returns null when no analytics service is registered, which leads to the "no analytics
        // platform found" text below.
        List<CheckResult> checkResults = getAnalyticsCheckResult();
        if (checkResults != null && checkResults.size() > 0) {
            for (int i = 0, size = checkResults.size(); i < size; i++) {
                result = checkResults.get(i);
                // An OK entry prints a fixed "initialised" text instead of its detail, which holds
                // the channel's parameter list; other statuses print the recorded message.
                if (result.status == CheckResult.CheckStatus.OK) {
                    sb.append(result.type).append("：").append("初始化完成");
                } else {
                    sb.append(result.type).append("：").append(result.detail);
                }
                if (i != size - 1) {
                    sb.append("\n");
                }
            }
        } else {
            sb.append("未发现任何统计平台！");
        }
        sb.append("\n");

        // 12. exam the activity lifecycle.
        sb.append("*****************************************************").append("\n");
        result = activityLifecycle();
        sb.append(result.detail).append("\n");

        // 13. exam the exit game.
        sb.append("*****************************************************").append("\n");
        result = exitGame();
        sb.append(result.detail).append("\n");

        // 14. exam the queryPayOrderInfo
        result = queryPayOrderInfo();
        sb.append(result.detail).append("\n");

        sb.append("*****************************************************").append("\n");

        return sb.toString();
    }

    /**
     * Reads ZeusPlatform's init flag live; no logged record is involved.
     */
    public static CheckResult sdkInit() {
        CheckResult result = new CheckResult(CheckResult.CheckType.ZEUS_INIT);
        if (ZeusPlatform.getInstance().isInit()) {
            result.status = CheckResult.CheckStatus.OK;
            result.detail = "ZEUS基础SDK初始化：已初始化";
        } else {
            result.status = CheckResult.CheckStatus.ERROR;
            result.detail = "ZEUS基础SDK初始化：未检测到调用SDK初始化接口，请和游戏研发确认是否调用了SDK初始化的init接口！";
        }
        return result;
    }

    /**
     * Yields OK when certified, ERROR when uncertified on a channel that can check, and UNKNOWN
     * when the channel cannot check.
     */
    public static CheckResult isRealNameCertification() {
        CheckResult result = new CheckResult(CheckResult.CheckType.REAL_NAME);
        if (RealNameState.isRealNameCertification()) {
            result.status = CheckResult.CheckStatus.OK;
            result.detail = "实名认证：已实名认证";
        } else {
            if (ChannelManager.getInstance().supportsRealNameCheck()) {
                result.status = CheckResult.CheckStatus.ERROR;
                result.detail = "实名认证：未实名认证！！！";
            } else {
                result.status = CheckResult.CheckStatus.UNKNOWN;
                result.detail = "实名认证：当前渠道不支持检测实名认证";
            }
        }
        return result;
    }

    /**
     * Uses PrivacyPolicyManager's agreed flag; this same consent also decides whether
     * buildDebugReport prints device identifiers.
     */
    public static CheckResult isAgreePrivacyPolicy() {
        CheckResult result = new CheckResult(CheckResult.CheckType.PRIVACY_POLICY);
        if (PrivacyPolicyManager.isAgreed()) {
            result.status = CheckResult.CheckStatus.OK;
            result.detail = "隐私协议：已初始化";
        } else {
            result.status = CheckResult.CheckStatus.ERROR;
            result.detail = "隐私协议：隐私协议未同意！！！";
        }
        return result;
    }

    /**
     * Only a record whose result is exactly OK passes; a logged ERROR or UNKNOWN is treated the
     * same as no record at all.
     */
    public static CheckResult application() {
        CheckResult result = new CheckResult(CheckResult.CheckType.ZEUS_APPLICATION);
        CheckRecord record = logResults.get(LogType.ZEUS_APPLICATION);
        if (record == null || record.result != LogResult.OK) {
            result.status = CheckResult.CheckStatus.ERROR;
            result.detail = "ZeusApplication配置：检测到ZeusApplication未配置，请在AndroidManifest.xml文件中，把application节点的android:name属性设置为com.zeus.core.api.base.ZeusApplication";
        } else {
            result.status = CheckResult.CheckStatus.OK;
            result.detail = "ZeusApplication配置：已配置";
        }
        return result;
    }

    /**
     * The detail is the "pay platform" label followed by the logged message. LogResult OK and
     * UNKNOWN carry over, and any other result, or no record, becomes ERROR.
     */
    public static CheckResult payPlatInit() {
        CheckResult result = new CheckResult(CheckResult.CheckType.PAY_PLAT_INIT);
        StringBuilder sb = new StringBuilder();
        sb.append("支付平台：");
        CheckRecord record = logResults.get(LogType.PAY_PLAT);
        if (record != null) {
            sb.append(record.message);
            if (record.result == LogResult.OK) {
                result.status = CheckResult.CheckStatus.OK;
            } else if (record.result == LogResult.UNKNOWN) {
                result.status = CheckResult.CheckStatus.UNKNOWN;
            } else {
                result.status = CheckResult.CheckStatus.ERROR;
            }
        } else {
            result.status = CheckResult.CheckStatus.ERROR;
            sb.append("未找到支付平台，请联系技术！");
        }
        result.detail = sb.toString();
        return result;
    }

    /**
     * Passes only after some code has logged EXIT_GAME with OK, which normally takes a back-key
     * press or the in-game exit to trigger it.
     */
    public static CheckResult exitGame() {
        CheckResult result = new CheckResult(CheckResult.CheckType.EXIT_GAME);
        CheckRecord record = logResults.get(LogType.EXIT_GAME);
        if (record == null || record.result != LogResult.OK) {
            result.status = CheckResult.CheckStatus.ERROR;
            result.detail = "退出游戏接口：未检测到exitGame接口调用，请点击手机返回键或者游戏中退出游戏的按钮触发后，重新检测！";
        } else {
            result.status = CheckResult.CheckStatus.OK;
            result.detail = "退出游戏接口：exitGame接口已调用";
        }
        return result;
    }

    /**
     * Same rule as exitGame: ERROR unless a QUERY_PAY_ORDER_INFO record with result OK exists.
     */
    public static CheckResult queryPayOrderInfo() {
        CheckResult result = new CheckResult(CheckResult.CheckType.QUERY_PAY_ORDER_INFO);
        CheckRecord record = logResults.get(LogType.QUERY_PAY_ORDER_INFO);
        if (record == null || record.result != LogResult.OK) {
            result.status = CheckResult.CheckStatus.ERROR;
            result.detail = "支付掉单查询接口：未检测到queryPayOrderInfo接口调用，请和游戏研发确认是否已接入queryPayOrderInfo接口！";
        } else {
            result.status = CheckResult.CheckStatus.OK;
            result.detail = "支付掉单查询接口：queryPayOrderInfo接口已调用";
        }
        return result;
    }

    /**
     * Starts as OK and switches to ERROR only when some lifecycle entry is not true. A null or
     * empty map keeps OK, and the detail then holds only the test instructions.
     */
    public static CheckResult activityLifecycle() {
        CheckResult result = new CheckResult(CheckResult.CheckType.ACTIVITY_LIFECYCLE);
        result.status = CheckResult.CheckStatus.OK;
        Map<String, Boolean> lifecycles = ActivityLifecycleManager.getInstance().getActivityLifecycle();
        StringBuilder sb = new StringBuilder();
        sb.append("Activity生命周期请按照以下步骤测试：\n")
                .append("按home键 --> 游戏退后台 --> 再返回游戏 --> 检查是否缺少！\n");
        // Entries whose value is true go in the called list; count tracks how many have been
        // written.
        if (lifecycles != null && lifecycles.size() > 0) {
            int count = 0;
            sb.append("检测到已调用接口：\n");
            for (Map.Entry<String, Boolean> entry : lifecycles.entrySet()) {
                if (entry.getValue() != null && entry.getValue()) {
                    sb.append(entry.getKey());
                    // The separator test compares against the whole map size, not the number of
                    // called entries. With onResume=true, onPause=false, onStop=true, count
                    // reaches only 2, so both names end in "\n" and the missing list starts on a
                    // new line. When every entry is true, the last name has no trailing newline.
                    if ((++count) != lifecycles.size()) {
                        sb.append("\n");
                    }
                }
            }
            // A null value lowers count, so it sets ERROR, but the second loop lists only entries
            // that are explicitly false.
            if (count < lifecycles.size()) {
                result.status = CheckResult.CheckStatus.ERROR;
                sb.append("检测发现以下接口未调用：\n");
                count = 0;
                for (Map.Entry<String, Boolean> entry : lifecycles.entrySet()) {
                    if (entry.getValue() != null && !entry.getValue()) {
                        sb.append(entry.getKey());
                        if ((++count) != lifecycles.size()) {
                            sb.append("\n");
                        }
                    }
                }
            }
        }
        result.detail = sb.toString();
        return result;
    }

    /**
     * Drops the call when type or result is null or message is empty; otherwise it replaces any
     * earlier record for the same type with a fresh CheckRecord.
     */
    public static void log(LogType type, LogResult result, String message) {
        if (type != null && result != null && !TextUtils.isEmpty(message)) {
            CheckRecord record = new CheckRecord();
            record.result = result;
            record.message = message;
            logResults.put(type, record);
        }
    }

    /**
     * Writes to deprecatedLogs, not logResults, so these messages affect none of the CheckResult
     * values built here.
     */
    @Deprecated
    public static void log(LogType type, String message) {
        if (type != null && !TextUtils.isEmpty(message)) {
            deprecatedLogs.put(type, message);
        }
    }

    @Deprecated
    public static void log(LogType type, String message, String tag) {

    }

    /**
     * Builds one result for each registered IAnalyticsService whose channel appears in the switch.
     * Other services and channels are skipped, so the list may be empty even when services exist,
     * while null means the registry returned none.
     */
    public static List<CheckResult> getAnalyticsCheckResult() {
        List<IService> services = ServiceRegistry.getInstance().getServices("analytics_service");
        if (services != null && services.size() > 0) {
            List<CheckResult> checkResults = new ArrayList<>();
            CheckResult result = null;
            IAnalyticsService clientService = null;
            CheckRecord record = null;
            AnalyticsChannel channel;
            for (IService service : services) {
                if (service instanceof IAnalyticsService) {
                    clientService = (IAnalyticsService)service;
                    channel = clientService.getAnalyticsChannel();
                    record = analyticsResults.get(channel);
                    // A channel that never logged is reported as ERROR with a "no init call found"
                    // message.
                    if (record == null) {
                        record = new CheckRecord();
                        record.result = LogResult.ERROR;
                        record.message = "未发现调用初始化";
                    }
                    // The reset stops a channel that falls to the default branch from re-adding
                    // the previous iteration's result.
                    result = null;
                    switch (channel) {
                        case ALIYUN:
                            result = new CheckResult(CheckResult.CheckType.ALIYUN_ANALYTICS);
                            break;
                        case EASPRO:
                            result = new CheckResult(CheckResult.CheckType.EASPRO_ANALYTICS);
                            break;
                        case REYUN:
                            result = new CheckResult(CheckResult.CheckType.REYUN_ANALYTICS);
                            break;
                        case ES:
                            result = new CheckResult(CheckResult.CheckType.SDO_ANALYTICS);
                            break;
                        case UMENG:
                            result = new CheckResult(CheckResult.CheckType.UMENG_ANALYTICS);
                            break;
                        case KUAISHOU:
                            result = new CheckResult(CheckResult.CheckType.KS_ANALYTICS);
                            break;
                        case CSJACTION:
                            result = new CheckResult(CheckResult.CheckType.TT_ANALYTICS);
                            break;
                        case GDTACTION:
                            result = new CheckResult(CheckResult.CheckType.YLH_ANALYTICS);
                            break;
                        default:break;
                    }

                    if (result != null) {
                        // LogResult ERROR maps to ERROR, OK to OK, and any other value to UNKNOWN.
                        if (record.result == LogResult.OK) {
                            result.status = CheckResult.CheckStatus.OK;
                        } else if (record.result == LogResult.ERROR) {
                            result.status = CheckResult.CheckStatus.ERROR;
                        } else {
                            result.status = CheckResult.CheckStatus.UNKNOWN;
                        }

                        // For OK, the detail lists the channel's parameters as key=value lines
                        // joined by "\n" with no trailing newline; params {a=1, b=2} give
                        // "a=1\nb=2", and null params give an empty string.
                        if (result.status == CheckResult.CheckStatus.OK) {
                            Map<String, String> params = AnalyticsParamsUtils.getParams(channel);
                            StringBuilder sb = new StringBuilder();
                            if (params != null) {
                                int index = 0;
                                for (Map.Entry<String, String> entry : params.entrySet()) {
                                    sb.append(entry.getKey());
                                    sb.append("=").append(entry.getValue());
                                    index += 1;
                                    if (index < params.size()) {
                                        sb.append("\n");
                                    }
                                }
                            }
                            result.detail = sb.toString();
                        } else {
                            result.detail = record.message;
                        }
                        checkResults.add(result);
                    }

                }

            }
            return checkResults;
        }
        return null;
    }

    /**
     * Follows the same rules as log(LogType, ...): null channel, null result or empty message are
     * ignored, and the latest record per channel wins.
     */
    public static void log(AnalyticsChannel channel, LogResult result, String message) {
        if (channel != null && result != null && !TextUtils.isEmpty(message)) {
            CheckRecord record = new CheckRecord();
            record.result = result;
            record.message = message;
            analyticsResults.put(channel, record);
        }
    }
}
