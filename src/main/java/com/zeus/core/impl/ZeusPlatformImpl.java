/*
 * Implements the platform API, mostly by delegating to helper classes or to ZeusSDK. init posts
 * its work to the main thread. It holds the activity only weakly and, on the first run only,
 * creates the exit helper, calls the native core init and starts the init manager, event reporter,
 * startup tasks and debug log. It then schedules the privacy-policy dialog after a game-dependent
 * delay. sensitiveWordsCheck rejects input locally, using a character whitelist and a cache of the
 * last server rejection, before asking SensitiveWordsChecker; every result is delivered through
 * runOnMainThread. All exit variants share handleGameExit, which prefers the channel's own exit.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.IZeusPlatform;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.channel.ChannelManager;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.exit.ExitGameConfig;
import com.zeus.core.impl.exit.GameExitHelper;
import com.zeus.core.impl.init.InitManager;
import com.zeus.core.impl.gamecenter.NewIntentHandler;
import com.zeus.core.impl.lifecycle.ZeusApplicationManager;
import com.zeus.core.impl.market.RewardManager;
import com.zeus.core.impl.permission.PermissionHelper;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.sensitive.SensitiveWordsChecker;
import com.zeus.core.impl.startup.StartupTaskRunner;
import com.zeus.core.impl.switches.SwitchStateHelper;
import com.zeus.core.impl.usercenter.UserCenterHelper;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.DeviceUtils;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.core.impl.utils.ZeusUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZeusPlatformImpl implements IZeusPlatform {
    private static final String TAG = ZeusPlatformImpl.class.getName();

    private Context mContext;
    /**
     * Static and overwritten on every init call, including repeat calls. The privacy accept
     * handler reads it when the user accepts, so it reaches whichever listener was set last.
     */
    public static OnZeusInitListener sOnZeusInitListener;

    /**
     * A weak reference, so the platform does not keep the activity alive. getActivity returns null
     * before init's runnable has run or after the activity is collected.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Set only at the end of the first init runnable. isInit stays false after init returns until
     * that posted work has run.
     */
    private boolean mInit;

    /**
     * Built from the activity passed to the first init and never replaced by later calls.
     */
    private GameExitHelper mExitGame;

    @Override
    public void addPermission(String perm) {
        PermissionHelper.addPermission(perm);
    }

    @Override
    public void callPhone(final String phone) {
        ZeusUtils.callPhone(phone);
    }

    @Override
    public void exitGame() {
        handleGameExit(null);
    }

    @Override
    public Activity getActivity() {
        // mActivity stays null until the runnable posted by init has executed.
        if (mActivity != null) {
            return mActivity.get();
        }

        return null;
    }

    @Override
    public String getChannelName() {
        return ZeusSDK.getInstance().getChannelName();
    }

    @Override
    public String getCustomParam() {
        return GameConfig.getCustomParam();
    }

    @Override
    public long getStandardTime() {
        return DateUtils.getCurrentTimeMillis();
    }

    @Override
    public boolean getSwitchState(String key) {
        return SwitchStateHelper.isSwitchOn(key);
    }

    @Override
    public long getUserId() {
        return ZeusSDK.getInstance().getUserId();
    }

    @Override
    public String getUserName() {
        return ZeusSDK.getInstance().getUserName();
    }

    @Override
    public int getZeusSdkVersionCode() {
        return ZeusSDK.getInstance().getSdkVersionCode();
    }

    @Override
    public String getZeusSdkVersionName() {
        return ZeusSDK.getInstance().getSdkVersionName();
    }

    @Override
    public void gotoMarket(final OnRewardCallback callback) {
        RewardManager.getInstance().gotoMarket(callback);
    }

    @Override
    public void init(Activity activity) {
        init(activity, null);
    }

    @Override
    public boolean isInit() {
        return mInit;
    }

    @Override
    public boolean isNeedPackage() {
        return ZeusSDK.getInstance().isNeedPackage();
    }

    @Override
    public boolean isTestEnv() {
        return GameConfig.isTestEnv();
    }

    @Override
    public void joinQQChannel() {
        DeviceUtils.joinQQChannel();
    }

    @Override
    public boolean joinQQGroup(String key) {
        return ZeusUtils.joinQQGroup(key);
    }

    @Override
    public void sensitiveWordsCheck(final String origin, final ContentType type, final OnSensitiveWordsCheckListener callback) {
        // An empty text or missing type fails at once with code 15001. As with every outcome here,
        // the failure is posted to the main thread, and a null callback is ignored.
        if (TextUtils.isEmpty(origin) || type == null) {
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(15001, "params error");
                    }
                }
            });
            return;
        }

        LogUtils.d(TAG, "[sensitiveWordsCheck] " + origin);
        // Whitelist of CJK ideograph ranges, full-width forms, CJK and vertical punctuation, ASCII
        // letters and digits, the listed punctuation and the space. matches() needs the whole text
        // to be one or more of these, so "你好 abc!" passes. Text with a newline or an emoji fails,
        // because neither line breaks nor surrogate code units are listed.
        String regex = "[\\u4E00-\\u9FFF\\u3400-\\u4DBF\\uF900-\\uFAFF\\uFF00-\\uFFEF\\u3000-\\u303F\\uFE30-\\uFE4F" + // chinese
                "\\\u00b7A-Za-z0-9\\,\\.\\/\\`\\\uff0c\\\u3002\\\u3001\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\=\\:\\|\\\u201d\\\u201c\\\u2018\\\u2019\\\u300a\\\u300b\\\uff1f\\?\\\uff01\\\uff08\\\uff09\\\uff1b\\;\\'\\}\\{\\ \\/\\>\\<\\\u2026\\\uffe5\\\u3010\\\u3011\\]\\[\"'\\-]+"; // other
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(origin);
        if (!matcher.matches()) {
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(15001, "包含特殊文字");
                    }
                }
            });

            return;
        }

        // Holds at most one entry, the last text the server rejected. Resubmitting that exact text
        // fails with the stored message and sends no request.
        final String errorMessage = sensitiveWordsCheckError.get(origin);
        if (!TextUtils.isEmpty(errorMessage)) {
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(15001, errorMessage);
                    }
                }
            });

            return;
        }

        SensitiveWordsChecker.check(origin, type, new RequestCallback() {
            @Override
            public void onFailed(int error, final String message) {
                LogUtils.e(TAG, "[sensitiveWordsCheck onFailed] code=" + error + ",msg=" + message);
                // Clearing before the put keeps the cache to a single entry: a failure for new
                // text drops the previous one.
                sensitiveWordsCheckError.clear();
                sensitiveWordsCheckError.put(origin, message);

                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(15001, message);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "[sensitiveWordsCheck onSuccess] " + result);
                // Any success empties the cache, so a text rejected earlier is sent to the server
                // again next time.
                sensitiveWordsCheckError.clear();

                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setExitGameTipsText(String text) {
        // Stored in a static field, so the text applies to every instance and to later exits.
        ExitGameConfig.exitTipsText = text;
    }

    @Override
    public void showCommentDialog(Activity activity, OnRewardCallback callback) {
        RewardManager.getInstance().showComment(activity, callback);
    }

    @Override
    public void showUserCenter(Activity activity) {
        UserCenterHelper.show(activity);
    }

    @Override
    public boolean skipQQChat(String qqNumber) {
        return ZeusUtils.skipQQChat(qqNumber);
    }

    @Override
    public void skipWeiChat(String officialNumber) {
        ZeusUtils.skipWeiChat(officialNumber);
    }

    @Override
    public void exitGame(OnGameExitListener listener) {
        // The listener is registered with ZeusApplicationManager before the built-in exit flow
        // runs, with no custom UI.
        ZeusApplicationManager.setOnGameExitListener(listener);
        handleGameExit(null);
    }

    /**
     * Keyed by the checked text, with the server's failure message as value.
     */
    private Map<String, String> sensitiveWordsCheckError = new HashMap<>();

    @Override
    public void exitGame(OnShowGameExitUI exitUi) {
        handleGameExit(exitUi);
    }

    @Override
    public void init(final Activity activity, final OnZeusInitListener initListener) {

        LogUtils.d(TAG, "[zeus platform impl init] v4.0.8");
        LogUtils.d(TAG, "ZEUS_CORE_IMPL_VERSION_CODE=40008");
        // A null activity throws on the caller's thread before anything is posted.
        if (activity == null) {
            throw new NullPointerException("activity is null.");
        }

        // The activity and listener are refreshed on every call. Everything else in this runnable
        // happens once per init call on the main thread.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mActivity = new WeakReference<Activity>(activity);
                sOnZeusInitListener = initListener;

                mContext = activity.getApplicationContext();
                // mInit is only set after this block, so once the first init has finished, later
                // calls skip it but still reach the toast and intent handling below.
                if (!mInit) {
                    mExitGame = new GameExitHelper(activity);
                    // The native result is only logged. A false result does not stop the remaining
                    // start-up steps.
                    boolean startResult = ZeusCore.init(mContext);
                    LogUtils.i(TAG, "[ZeusCoreInitResult] " + startResult);

                    InitManager.init();

                    EventReporter.getInstance().start();

                    StartupTaskRunner.run();

                    DebugLogManager.init();

                    // Posted with getDelayTime()'s value, so the policy check runs later than the
                    // rest of init.
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Returns only when the policy is neither required nor accepted. If it
                            // is required, or was accepted before, showPrivacyPolicy is called.
                            if (!PrivacyPolicyManager.isPolicyRequired() && !PrivacyPolicyManager.isPolicyAccepted()) {
                                return;
                            }

                            LogUtils.d(TAG, "[showPrivacyPolicy] ");
                            // Captured before the dialog opens, so onAgreePolicy runs only when
                            // consent is first given in this dialog and not on later acceptances.
                            final boolean agreedBefore = PrivacyPolicyManager.isPolicyAccepted();
                            PrivacyPolicyManager.showPrivacyPolicy(activity, new OnPrivacyPolicyListener() {
                                @Override
                                public void onAccept() {
                                    LogUtils.d(TAG, "[showPrivacyPolicy onAccept] ");

                                    OnZeusInitListener listener = sOnZeusInitListener;
                                    if (listener != null) {
                                        listener.onPrivacyPolicyAccept();
                                    }

                                    PrivacyPolicyManager.setPolicyAccepted();
                                    // Consent given in this dialog starts what waited for it.
                                    if (!agreedBefore) {
                                        PrivacyPolicyManager.onAgreePolicy();
                                    }

                                }

                                @Override
                                public void onRefuse() {
                                }
                            });
                        }
                    }, getDelayTime());

                    mInit = true;
                    LogUtils.d(TAG, "[zeus platform init finish] ");
                }

                // Shown on every init call, and only when isNeedPackage is false. The
                // test-environment warning takes precedence over the debug-mode one.
                if (!ZeusSDK.getInstance().isNeedPackage()) {
                    if (ZeusSDK.getInstance().isTestEnv()) {
                        ToastUtils.showToast("请注意!!!当前连接的是测试环境，请不要发布!");
                    } else if (GameConfig.isDebugMode()) {
                        ToastUtils.showToast("调试模式，仅作测试，请不要发布!");
                    }
                }

                // The launching intent is handled on every init call, not just the first.
                NewIntentHandler.handle(activity.getIntent());
            }
        });
    }

    /**
     * The debug log is written on the caller's thread. If the channel supports exit, its exit is
     * used instead of a custom UI or the built-in dialog. If there is no exitUi and init has not
     * created mExitGame, nothing is shown, but EVENT_GAME_EXIT is still sent.
     */
    private void handleGameExit(final OnShowGameExitUI exitUi) {
        LogUtils.d(TAG, "[exit game] " + exitUi);
        DebugLogManager.log(LogType.EXIT_GAME, LogResult.OK, "exitGame");
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // When the channel supports exit, its exit replaces both the custom UI and the
                // built-in dialog.
                if (ChannelManager.getInstance().isSupport("exit")) {
                    ChannelManager.getInstance().exit();
                } else {
                    if (exitUi != null) {
                        exitUi.showGameExitUI();
                    } else if (mExitGame != null) {
                        // getActivity may be null here if the activity has been collected. The
                        // helper still receives that value.
                        mExitGame.show(getActivity());
                    }
                }

                // Sent in every branch, including the one where nothing is shown.
                ZeusEventManager.getInstance().onEvent(OnZeusEventListener.EVENT_GAME_EXIT, "exit game");
            }
        });
    }

    private long getDelayTime() {
        // The checks run in order, so a name starting with "ark" yields 1000, one starting with
        // "motorider" yields 5000, and any other name falls through to 3000.
        if (ZeusSDK.getInstance().getGameName().startsWith("ark")) {
            return 1000;
        }

        if (ZeusSDK.getInstance().getGameName().startsWith("motorider")) {
            return 5000;
        }

        return 3 * 1000;
    }

}
