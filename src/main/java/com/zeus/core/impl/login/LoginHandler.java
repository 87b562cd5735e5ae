/*
 * Drives sign-in by several routes that all end in the same success or failure path. The direct
 * routes (saved session, guest) answer at once or after the server call. The screen routes park
 * the caller's listener in sPendingListener and start an activity; the screen reports back later
 * through onPlatformLogin, onPhoneLoginSuccess or a cancel method, and each of these takes the
 * listener out once. A server sign-in saves the login type and session in AccountInfo before the
 * listener hears of it, so buildUserInfo reads the new session.
 */
package com.zeus.core.impl.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.core.impl.account.AccountInfo;
import com.zeus.core.impl.account.LoginPrefs;
import com.zeus.core.impl.base.activity.ZeusPhoneLoginActivity;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.ServerApi;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.user.LoginType;
import com.zeus.core.impl.user.UserSession;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.LoginManager;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.OnLogoutListener;
import com.zeus.user.api.entity.UserInfo;
import com.zeus.user.api.entity.ZeusLoginInfo;

/**
 * Signs in against the SDK's back end. login: the saved session if there is one, else the QQ/WeChat
 * screen when one of those apps is installed, else the device's guest account. bindAccount opens
 * the phone login screen; switchAccount the QQ/WeChat screen as login does, else the phone one.
 */
public class LoginHandler {
    private static final String TAG = "LoginHandler";
    private static final String PATH_LOGIN = "/user/login";
    public static final int CODE_CANCEL = -2;
    /**
     * Named by string, so the class is resolved at start time inside the starting context's own
     * package.
     */
    private static final String LOGIN_ACTIVITY = "com.zeus.user.api.activity.LoginActivity";

    /**
     * Holds the listener of only one screen login at a time; a second screen login started before
     * the first reports back overwrites it.
     */
    private static OnLoginListener sPendingListener;
    /**
     * Only stored and returned by the two accessors below; none of the login routes here read it.
     */
    private static boolean sIsCustomLogin;

    public static void login(Activity activity, OnLoginListener listener) {
        // A saved session skips everything else: there is no server call, and the listener gets
        // the stored account at once, still reported as login_success.
        if (AccountInfo.isLoggedIn()) {
            // 已登录: 直接返回保存的会话
            success(listener, buildUserInfo());
            return;
        }
        // Either app being installed is enough to show the social login screen, and the listener
        // is stashed first so the screen's result can find it.
        if (LoginManager.getInstance().isQQAppInstalled() || LoginManager.getInstance().isWXAppInstalled()) {
            sPendingListener = listener;
            activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY));
            return;
        }
        guestLogin(activity, listener);
    }

    public static void guestLogin(Activity activity, OnLoginListener listener) {
        // The guest account comes from LoginPrefs for this device and is sent with loginType
        // "guest".
        signIn(LoginType.GUEST, LoginPrefs.getGuestAccount(activity), listener);
    }

    /** Binds the current (guest) user to a phone number: the phone screen sends the old user id. */
    public static void bindAccount(Activity activity, OnLoginListener listener) {
        sPendingListener = listener;
        activity.startActivity(new Intent(activity, ZeusPhoneLoginActivity.class));
    }

    public static void switchAccount(Activity activity, OnLoginListener listener) {
        // The session is cleared before any screen opens, so a cancelled switch leaves the user
        // signed out.
        AccountInfo.clear();
        // a switch carries no old user over: the new phone gets its own account
        LoginPrefs.saveLastUserId(activity, 0);
        if (LoginManager.getInstance().isQQAppInstalled() || LoginManager.getInstance().isWXAppInstalled()) {
            sPendingListener = listener;
            activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY));
        } else {
            // Without QQ or WeChat the switch falls back to the phone screen through bindAccount,
            // which stores the same listener.
            bindAccount(activity, listener);
        }
    }

    public static void logout(OnLogoutListener listener) {
        // Logout only clears the local session and calls the listener; no server call is made.
        AccountInfo.clear();
        if (listener != null) {
            listener.onLogout();
        }
    }

    public static boolean isSupportBindAccount() {
        return true;
    }

    public static boolean isSupportCustomLogin() {
        return sIsCustomLogin;
    }

    public static void setIsCustomLogin(boolean isCustomLogin) {
        sIsCustomLogin = isCustomLogin;
    }

    /** LoginManager's result: the QQ/WeChat app signed in its user (openId). */
    public static void onPlatformLogin(ZeusLoginInfo info, String openId) {
        OnLoginListener listener = takePending();
        // Any platform other than WeChat is treated as QQ.
        LoginType type = info.platform == ZeusLoginInfo.PLATFORM_WX ? LoginType.WX : LoginType.QQ;
        signIn(type, openId, listener);
    }

    /** LoginManager or the phone screen was cancelled. */
    public static void onPlatformLoginCancel() {
        // Reports CODE_CANCEL (−2) to the pending listener and then forgets it; if no listener is
        // pending, nothing is called.
        failed(takePending(), CODE_CANCEL, "login cancelled");
    }

    public static void onPhoneLoginSuccess(UserInfo userInfo) {
        success(takePending(), userInfo);
    }

    public static void onPhoneLoginCancel() {
        onPlatformLoginCancel();
    }

    /**
     * Synchronized read-and-clear, so one result reaches a pending listener and later results find
     * null.
     */
    private static synchronized OnLoginListener takePending() {
        OnLoginListener listener = sPendingListener;
        sPendingListener = null;
        return listener;
    }

    private static void signIn(final LoginType type, String account, final OnLoginListener listener) {
        JSONObject body = new JSONObject();
        body.put("account", account);
        // The server receives the enum name in lower case as the loginType, so WX is sent as "wx".
        body.put("loginType", type.name().toLowerCase());
        ServerApi.post(PATH_LOGIN, body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // The callback has no activity, so the application context is used to save the
                // login type.
                Context context = ZeusApplication.sContext;
                LoginPrefs.saveLoginType(context, type);
                // Must come before buildUserInfo, which reads every field back from AccountInfo.
                AccountInfo.saveUserSession(UserSession.fromJson(json), true);
                success(listener, buildUserInfo());
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.e(TAG, "login failed: " + code + " " + message);
                // Reported with an empty user id because no user is known after a failed sign-in.
                reportLogin("login_failed", "");
                failed(listener, code, message);
            }
        });
    }

    private static UserInfo buildUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(String.valueOf(AccountInfo.getUserId()));
        userInfo.setUserName(AccountInfo.getUserName());
        // The token is the only field that needs a Context, and the application context is used
        // whichever route led here.
        userInfo.setToken(AccountInfo.getToken(ZeusApplication.sContext));
        userInfo.setDependableUserId(AccountInfo.isDependableUserId());
        userInfo.setChannelUserId(AccountInfo.getChannelUserId());
        userInfo.setHeadImageUrl(AccountInfo.getHeadImageUrl());
        return userInfo;
    }

    private static void reportLogin(String event, String userId) {
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUserId(userId);
        loginEvent.setEvent(event);
        EventReporter.getInstance().reportLoginEvent(loginEvent);
    }

    private static void success(OnLoginListener listener, UserInfo userInfo) {
        // Every success, including the saved-session shortcut and the phone screen result, is
        // reported and broadcast as EVENT_AUTH_SUCCESS before the listener runs, even when the
        // listener is null.
        reportLogin("login_success", userInfo.getUserId());
        ZeusEventManager.getInstance().onEvent(OnZeusEventListener.EVENT_AUTH_SUCCESS, "auth success");
        if (listener != null) {
            listener.onLoginSuccess(userInfo);
        }
    }

    private static void failed(OnLoginListener listener, int code, String msg) {
        // Failures are not broadcast; only the listener hears of them.
        if (listener != null) {
            listener.onLoginFailed(code, msg);
        }
    }
}
