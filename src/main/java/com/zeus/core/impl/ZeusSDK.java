/*
 * Acts as a process-wide singleton facade that game code calls for configuration, account, device,
 * privacy, permission, real-name, crypto and threading services, with most methods forwarding
 * straight to a static helper such as GameConfig, AccountInfo, RealNameState or ServiceRegistry.
 * The instance itself holds a main-thread Handler, the context passed to init, an exit-ad
 * listener, lazily loaded first-launch and first-pay timestamps backed by ZeusCache, and lazily
 * fetched device identifiers. init must run before runOnMainThread does anything and before the
 * version getters, which read the stored context rather than getContext. Accepting the privacy
 * policy through showPrivacyPolicy triggers post-agreement initialization, startup and service
 * notification, and requestPermission only asks for permissions once that agreement exists.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.cash.impl.ifc.ICashOutUIAdListener;
import com.zeus.core.impl.account.AccountInfo;
import com.zeus.core.impl.account.LocalAccount;
import com.zeus.core.impl.lifecycle.ZeusApplicationManager;
import com.zeus.core.impl.appstore.AppStoreHelper;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.base.OnShowExitAdListener;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.cash.CashOutAdHelper;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.crypto.CryptoHelper;
import com.zeus.core.impl.debug.DebugHelper;
import com.zeus.core.impl.device.OaidHelper;
import com.zeus.core.impl.gamecenter.NewIntentHandler;
import com.zeus.core.impl.indulgence.IndulgenceController;
import com.zeus.core.impl.init.SdkInitializer;
import com.zeus.core.impl.location.CityCodeHelper;
import com.zeus.core.impl.permission.PermissionHelper;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.core.impl.privacy.PrivacyAgreeHandler;
import com.zeus.core.impl.realname.RealNameState;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.core.impl.startup.StartupManager;
import com.zeus.core.impl.task.TaskExecutor;
import com.zeus.core.impl.usersource.UserSourceHelper;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.DeviceUtils;
import com.zeus.core.impl.utils.FileUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.realname.api.OnRealNameCertificationListener;

import java.util.Map;

public class ZeusSDK {

    private static final String TAG = ZeusSDK.class.getName();
    /**
     * Monitor used by getInstance so that only one thread can create the singleton.
     */
    private static final Object lock = new Object();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ZeusSDK instance;

    /**
     * Built in init and bound to the main looper; it stays null until init runs, so both
     * runOnMainThread overloads silently drop their runnables before that.
     */
    private Handler mainHandler;
    /**
     * Set only by init and read by the version getters; getContext reads ZeusApplicationManager
     * instead, so the two can differ.
     */
    private Context context;
    private OnShowExitAdListener onShowExitAdListener;

    /**
     * Zero means "not loaded yet"; the getters fill these from ZeusCache and the save methods set
     * them, so a stored zero makes every getter call read the cache again.
     */
    private long firstLaunchedTime;
    private long firstPayTime;

    /**
     * Device identifiers cached after the first non-empty lookup; an empty result is looked up
     * again on the next call.
     */
    private String iid;
    private String oid;
    private String aid;

    public void addPermission(String permission) {
        PermissionHelper.addPermission(permission);
    }

    public void checkStartFromGameCenter(Intent intent) {
        NewIntentHandler.checkStartFromGameCenter(intent);
    }

    public String getAID() {
        if(TextUtils.isEmpty(aid)) {
            aid = DeviceUtils.getAndroidId(getContext());
        }
        return aid;
    }

    public int getAppId() {
        return GameConfig.getAppId();
    }

    public String getAppKey() {
        return GameConfig.getAppKey();
    }

    /**
     * Prefers the account id from AccountInfo; zero or a negative value counts as absent and falls
     * back to LocalAccount, e.g. AccountInfo giving 0 and LocalAccount giving 1234 returns 1234.
     */
    public long getAppUserId() {
        long userId = AccountInfo.getAppUserId();
        if (userId <= 0) {
            userId = LocalAccount.getAppUserId();
        }
        return userId;
    }

    public int getAppVersionCode() {
        return AppUtils.getAppVersionCode(context);
    }

    public String getAppVersionName() {
        return AppUtils.getAppVersionName(context);
    }

    public Application getApplication() {
        return ZeusApplicationManager.getApplication();
    }

    /**
     * A positive custom channel id overrides the packaged one; zero or negative falls through to
     * GameConfig.getChannelId.
     */
    public int getChannelId() {
        int channelId = GameConfig.getCustomChannelId();
        if(channelId > 0) {
            return channelId;
        }
        return GameConfig.getChannelId();
    }

    public String getChannelName() {
        return GameConfig.getChannelName();
    }

    /**
     * A null or empty tag falls back to the channel name, so callers get the tag only when one is
     * configured.
     */
    public String getChannelNameTag() {
        String channelNameTag = GameConfig.getChannelNameTag();
        return TextUtils.isEmpty(channelNameTag) ? getChannelName() : channelNameTag;
    }

    public String getChannelUserId() {
        return AccountInfo.getChannelUserId();
    }

    @Deprecated
    public String getChildPrivacyPolicyUrl() {
        return GameConfig.getPrivacyPolicyUrl();
    }

    @Deprecated
    public String getChildUserProtocolUrl() {
        return GameConfig.getUserProtocolUrl();
    }

    public String getCityCode() {
        return CityCodeHelper.getCityCode();
    }

    public String getCompanyName() {
        return GameConfig.getCompanyName();
    }

    public Context getContext() {
        return ZeusApplicationManager.getContext();
    }

    /**
     * Loads the persisted value once; after saveFirstLaunchedTime has run, the field already holds
     * the time and no cache read happens.
     */
    public long getFirstLaunchedTime() {
        if(firstLaunchedTime == 0) {
            firstLaunchedTime = ZeusCache.getInstance().getLong("core_first_launched_time");
        }
        return firstLaunchedTime;
    }

    public long getFirstPayTime() {
        if(firstPayTime == 0) {
            firstPayTime = ZeusCache.getInstance().getLong("core_first_pay_time");
        }
        return firstPayTime;
    }

    public String getGameName() {
        return GameConfig.getGameName();
    }

    public String getGameNameCn() {
        return GameConfig.getGameNameCn();
    }

    public String getGamePrivateKey() {
        return GameConfig.getGamePrivateKey();
    }

    public String getGamePublicKey() {
        return GameConfig.getGamePublicKey();
    }

    /**
     * Null or empty publisher is replaced with a fixed literal so callers never get null.
     */
    public String getGamePublisher() {
        String publisher = GameConfig.getGamePublisher();
        if(!TextUtils.isEmpty(publisher)) {
            return publisher;
        }
        return "unknown"; // 未知
    }

    public String getHeadImageUrl() {
        return AccountInfo.getHeadImageUrl();
    }

    public String getIID() {
        if(TextUtils.isEmpty(iid)) {
            iid = DeviceUtils.getIMEI(getContext());
        }
        return iid;
    }

    public String getMJBAppKey() {
        return GameConfig.getMJBAppKey();
    }

    /**
     * A configured notify URL wins; null or empty falls back to GameConfig's default URL.
     */
    public String getNotifyUrl() {
        String notifyUrl = GameConfig.getNotifyUrl();
        if(!TextUtils.isEmpty(notifyUrl)) {
            return notifyUrl;
        }
        return GameConfig.getDefaultNotifyUrl();
    }

    /**
     * setOID writes to OaidHelper, not to this field, so the value cached here is only refreshed
     * while it is still empty.
     */
    public String getOID() {
        if(TextUtils.isEmpty(oid)) {
            oid = DeviceUtils.getOaid();
        }
        return this.oid;
    }

    public int getPayAmount() {
        return UserSourceHelper.getPayAmount();
    }

    public String getPayPlatform() {
        return GameConfig.getPayPlatform();
    }

    public String getPaySdkVersion() {
        return GameConfig.getPaySdkVersion();
    }

    public String getPkgToolVersionName() {
        return GameConfig.getPkgToolVersionName();
    }

    public long getPkgToolVersionNameCode() {
        return GameConfig.getPkgToolVersionCode();
    }

    /**
     * Milliseconds since the stored first launch, e.g. first launch at 1,000,000 and now 1,600,000
     * gives 600,000.
     */
    public long getPlayDuration() {
        long firstLaunchedTime = getFirstLaunchedTime();
        return System.currentTimeMillis() - firstLaunchedTime;
    }

    public int getPlayerAge() {
        return RealNameState.getPlayerAge();
    }

    public int getPlayerGender() {
        return RealNameState.getPlayerGender();
    }

    /**
     * Null or empty becomes an empty string so the result is never null.
     */
    public String getPrivacyPolicyPublisher() {
        String publisher = GameConfig.getPrivacyPolicyPublisher();
        if(!TextUtils.isEmpty(publisher)) {
            return publisher;
        }
        return "";
    }

    public String getPrivacyPolicyUrl() {
        return GameConfig.getPrivacyPolicyUrl();
    }

    public String getSdkVersionName() {
        return "v4.0.8";
    }

    public int getSdkVersionCode() {
        return 40008;
    }

    public IService getService(String serviceName) {
        return ServiceRegistry.getInstance().getService(serviceName);
    }

    public String getServiceConfig(String ifcName) {
        return ServiceRegistry.getInstance().getServiceConfig(ifcName);
    }

    public Map<String, String> getServiceConfigMap() {
        return ServiceRegistry.getInstance().getServiceConfigMap();
    }

    public String getThirdSdkDetailUrl() {
        return GameConfig.getThirdSdkDetailUrl();
    }

    public long getUserId() {
        return AccountInfo.getUserId();
    }

    public String getUserInfoListDetailUrl() {
        return GameConfig.getUserInfoListDetailUrl();
    }

    public String getUserList() {
        return UserSourceHelper.getUserListStore().getUserList();
    }

    public String getUserName() {
        return AccountInfo.getUserName();
    }

    public String getUserProtocolUrl() {
        return GameConfig.getUserProtocolUrl();
    }

    public int getUserSource() {
        int userSource = UserSourceHelper.getUserSource();
        LogUtils.d(TAG, "[userSource] " + userSource);
        return userSource;
    }

    public String getUserSourceId() {
        String userSourceId = UserSourceHelper.getUserSourceId();
        LogUtils.d(TAG, "[userSourceId] " + userSourceId);
        return userSourceId;
    }

    /**
     * Opens the store page for this app using its display name, its package name and the current
     * channel name; the trailing false matches the flag launchAppStore2 passes.
     */
    public void gotoAppStoreDetailPage() {
        AppStoreHelper.launchAppStore(
                AppUtils.getAppName(ZeusSDK.getInstance().getContext()),
                ZeusSDK.getInstance().getContext().getPackageName(),
                ZeusSDK.getInstance().getChannelName(),
                false
        );
    }

    /**
     * Stores the context and creates the main-thread handler; calling it again replaces both.
     */
    public void init(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public boolean isAddAd() {
        return GameConfig.isAddAd();
    }

    public boolean isAddHermesAd() {
        return GameConfig.isAddHermesAd();
    }

    public boolean isAddPush() {
        return GameConfig.isAddPush();
    }

    public boolean isAdult() {
        return RealNameState.isAdult();
    }

    public boolean isAgreePrivacyPolicy() {
        return PrivacyPolicyManager.isAgreePrivacyPolicy();
    }

    /**
     * Debug mode is on if either the packaged config or DebugHelper reports it.
     */
    public boolean isDebugMode() {
        return GameConfig.isDebugMode() || DebugHelper.isDebugMode();
    }

    /**
     * Only the exact string "landscape" counts; any other orientation value, including null, is
     * treated as not landscape.
     */
    public boolean isLandscapeGame() {
        return "landscape".equals(GameConfig.getScreenOrientation()); // 横屏游戏
    }

    public boolean isNeedExtraAuth() {
        return GameConfig.isNeedExtraAuth();
    }

    public boolean isNeedOrderToServer() {
        return GameConfig.isNeedOrderToServer();
    }

    public boolean isNeedPackage() {
        return GameConfig.isNeedPackage();
    }

    public boolean isOfflineGame() {
        return GameConfig.isOfflineGame(getContext()); // 是否为单机版
    }

    public boolean isRealNameCertification() {
        return RealNameState.isRealNameCertification();
    }

    public boolean isSupportAutoAuth() {
        return GameConfig.isSupportAutoAuth();
    }

    public boolean isTestEnv() {
        return GameConfig.isTestEnv();
    }

    public boolean isTestMode() {
        return GameConfig.isTestMode();
    }

    public boolean isYunbu() {
        return GameConfig.isYunbu();
    }

    public void launchAppStore2(String channelCode, String skipType) {
        AppStoreHelper.launchAppStore(channelCode, skipType, getChannelName(), false);
    }

    /**
     * Returns the registered listener's answer, or false when setOnShowExitAdListener has not
     * supplied one.
     */
    public boolean onShowExitAd() {
        if(onShowExitAdListener != null) {
            return onShowExitAdListener.onShowExitAd();
        }
        return false;
    }

    public String parseAssetsFile(String fileName) {
        return FileUtils.parseAssetsFile(getContext(), fileName);
    }

    public Map<String, String> parseAssetsKeyValueConfigFile(String fileName, boolean repeatable) {
        return FileUtils.parseAssetsKeyValueConfigFile(getContext(), fileName, false);
    }

    /**
     * Runs the task through TaskExecutor rather than the main thread; use runOnMainThread for UI
     * work.
     */
    public void post(final Runnable runnable, long delay) {
        TaskExecutor.getInstance().post(runnable, delay);
    }

    public void post(final Runnable runnable) {
        TaskExecutor.getInstance().post(runnable);
    }

    /**
     * Passes false to RealNameState, while updateRealNameCertification makes the same call with
     * true.
     */
    public void realNameCertification(OnRealNameCertificationListener listener) {
        RealNameState.realNameCertification(listener, false);
    }

    public void removePermission(String permission) {
        PermissionHelper.removePermission(permission);
    }

    /**
     * Same as the two-argument overload with no callback, so nothing is notified when it finishes.
     */
    public void requestPermission(Activity activity) {
        requestPermission(activity, null);
    }

    /**
     * Posts to the main looper only once init has created the handler; otherwise the runnable is
     * dropped without error.
     */
    public void runOnMainThread(Runnable runnable) {
        if(mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public void runOnMainThread(Runnable runnable, long delay) {
        if(mainHandler != null) {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    public void destroy() {

    }

    public float getMaxPayAmountOfMonth() {
        return 0;
    }

    public float getMaxPayEveryTime() {
        return 0;
    }

    public long getMaxPlayTime() {
        return 0;
    }

    public float getPayAmountOfMonth() {
        return 0;
    }

    public float getPayBalanceOfMonth() {
        return 0;
    }

    public long getPlayRestTime() {
        return 0;
    }

    /**
     * Runs on TaskExecutor and keeps the earliest time: the first run finds no positive value and
     * stores time T in both the field and ZeusCache, and every later run sees T and does nothing.
     */
    public void saveFirstLaunchedTime() {
        post(new Runnable() {
            @Override
            public void run() {
                if(getFirstLaunchedTime() <= 0) {
                    long currentTimeMillis = DateUtils.getCurrentTimeMillis();
                    firstLaunchedTime = currentTimeMillis;
                    ZeusCache.getInstance().saveLong("core_first_launched_time", currentTimeMillis);
                }
            }
        });
    }

    /**
     * Same check-then-store pattern as saveFirstLaunchedTime, under the pay-time cache key, so
     * only the first recorded pay time is kept.
     */
    public void saveFirstPayTime() {
        post(new Runnable() {
            @Override
            public void run() {
                if(getFirstPayTime() <= 0) {
                    long currentTimeMillis = DateUtils.getCurrentTimeMillis();
                    firstPayTime = currentTimeMillis;
                    ZeusCache.getInstance().saveLong("core_first_pay_time", currentTimeMillis);
                }
            }
        });
    }

    public void saveUserSourceId(String userSourceId) {
        UserSourceHelper.saveUserSourceId(userSourceId);
    }

    public void setICashOutUIAdListener(ICashOutUIAdListener cashOutUIAdListener) {
        CashOutAdHelper.setCashOutUIAdListener(cashOutUIAdListener);
    }

    public void setOID(String oid) {
        OaidHelper.setOaid(oid);
    }

    public void setOnIndulgenceTimeListener(IndulgenceController.IndulgenceTickListener listener) {
        IndulgenceController.setOnIndulgenceTimeListener(listener);
    }

    /**
     * Replaces any earlier listener; passing null makes onShowExitAd return false again.
     */
    public void setOnShowExitAdListener(OnShowExitAdListener listener) {
        onShowExitAdListener = listener;
    }

    public void setPlayerAge(int age) {
        RealNameState.setPlayerAge(age);
    }

    public void setRealNameCertification(boolean realNameCertification) {
        RealNameState.setRealNameCertification(realNameCertification);
    }

    /**
     * Wraps the caller's listener so the SDK finishes its own post-agreement work before the
     * caller hears onAccept; a refusal is only forwarded.
     */
    public void showPrivacyPolicy(final Activity activity, boolean reshow, final OnPrivacyPolicyListener policyListener) {
        PrivacyPolicyManager.showPrivacyPolicy(activity, reshow, new OnPrivacyPolicyListener() {
            @Override
            public void onAccept() {
                // These four steps run in this order on acceptance: post-agreement initialization
                // with the application context, startup tasks, the agreement handler, then
                // registered services notified with the activity.
                SdkInitializer.initAfterAgree(getContext());
                StartupManager.getInstance().start();
                PrivacyAgreeHandler.onAgree();
                ServiceRegistry.getInstance().onPrivacyPolicyAgree(activity);
                // The caller's listener is optional; null is skipped in both branches.
                if(policyListener != null) {
                    policyListener.onAccept();
                }
            }

            @Override
            public void onRefuse() {
                if(policyListener != null) {
                    policyListener.onRefuse();
                }
            }
        });
    }

    public void updateRealNameCertification(OnRealNameCertificationListener listener) {
        RealNameState.realNameCertification(listener, true);
    }

    private ZeusSDK() {

    }

    /**
     * Double-checked creation: once the instance exists the lock is skipped, and the second null
     * check inside the lock stops two racing threads from each creating one.
     */
    public static ZeusSDK getInstance() {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new ZeusSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Without privacy agreement no permission request is made, but a non-null callback still gets
     * onFinish, so the caller's flow continues either way.
     */
    public void requestPermission(Activity activity, PermissionHelper.OnRequestPermissionListener callback) {
        if(PrivacyPolicyManager.isAgreePrivacyPolicy()) {
            PermissionHelper.requestPermission(activity, callback);
        } else if(callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Dispatches on the key type to the matching CryptoHelper decryptor; a null type or any
     * unlisted constant returns an empty string, not null.
     */
    public String decryption(String cipherText, KeyType type) {
        if(type != null) {
            switch (type) {
                case TYPE_A:
                    return CryptoHelper.decryptTypeA(cipherText);
                case TYPE_B:
                    return CryptoHelper.decryptTypeB(cipherText);
                case TYPE_C:
                    return CryptoHelper.decryptTypeC(cipherText);
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Mirrors decryption: each key type maps to its CryptoHelper encryptor, and a null or unlisted
     * type returns an empty string.
     */
    public String encryption(String plainText, KeyType type) {
        if(type != null) {
            switch (type) {
                case TYPE_A:
                    return CryptoHelper.encryptTypeA(plainText);
                case TYPE_B:
                    return CryptoHelper.encryptTypeB(plainText);
                case TYPE_C:
                    return CryptoHelper.encryptTypeC(plainText);
                default:
                    break;
            }
        }
        return "";
    }
}
