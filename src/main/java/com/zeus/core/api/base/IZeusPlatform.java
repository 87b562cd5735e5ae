/*
 * Contract filled both by the looked-up implementation and by DefaultPlatformImpl, so ZeusPlatform
 * can forward every call without knowing which one it holds.
 */
package com.zeus.core.api.base;

import android.app.Activity;

/**
 * Platform calls a game makes through ZeusPlatform.
 */
public interface IZeusPlatform {

    void addPermission(String permission);

    void callPhone(String phoneNumber);

    void exitGame();

    /**
     * exitGame comes in three forms: no argument, with an exit listener, or with an exit UI
     * object.
     */
    void exitGame(OnGameExitListener listener);

    void exitGame(OnShowGameExitUI exitUi);

    Activity getActivity();

    String getChannelName();

    String getCustomParam();

    long getStandardTime();

    boolean getSwitchState(String key);

    /**
     * The user id is a long here.
     */
    long getUserId();

    String getUserName();

    int getZeusSdkVersionCode();

    String getZeusSdkVersionName();

    void gotoMarket(OnRewardCallback callback);

    void init(Activity activity);

    void init(Activity activity, OnZeusInitListener initListener);

    boolean isInit();

    boolean isNeedPackage();

    boolean isTestEnv();

    void joinQQChannel();

    boolean joinQQGroup(String key);

    /**
     * Checks words of the given ContentType and answers through the listener rather than a return
     * value.
     */
    void sensitiveWordsCheck(String words, ContentType type, OnSensitiveWordsCheckListener listener);

    void setExitGameTipsText(String text);

    void showCommentDialog(Activity activity, OnRewardCallback callback);

    void showUserCenter(Activity activity);

    boolean skipQQChat(String qqNumber);

    void skipWeiChat(String officialNumber);
}
