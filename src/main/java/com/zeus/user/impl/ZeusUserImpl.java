/*
 * Implements the public user API by forwarding most calls to core managers. Login, guest login,
 * binding, account switching and logout go to LoginHandler after being posted to the main thread
 * through ZeusSDK. Gift bag and gold calls go to GiftBagManager and GoldManager, and forum,
 * recommendation and player info go to ChannelManager. Phone login and SMS codes are handled here
 * with PhoneLoginApi callbacks. These store the session in AccountInfo and the login type in
 * LoginPrefs before the listener hears of success. The class keeps no state of its own, and
 * getLoginInfo reads the current login back from AccountInfo.
 */
package com.zeus.user.impl;

import android.app.Activity;
import android.content.Context;

import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.impl.gamecenter.NewIntentHandler;
import com.zeus.core.impl.channel.ChannelManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.account.AccountInfo;
import com.zeus.core.impl.account.LoginPrefs;
import com.zeus.core.impl.user.UserSession;
import com.zeus.core.impl.user.LoginType;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.login.LoginHandler;
import com.zeus.core.impl.phone.PhoneLoginApi;
import com.zeus.core.impl.gift.GiftBagManager;
import com.zeus.core.impl.gold.GoldManager;
import com.zeus.user.api.IZeusUser;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.OnLogoutListener;
import com.zeus.user.api.OnSMSVerifyCodeListener;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.entity.UserInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;
import com.zeus.user.api.privilege.OnGameCenterLaunchListener;

import java.util.List;

public class ZeusUserImpl implements IZeusUser {

    @Override
    public void addGameCenterLaunchListener(OnGameCenterLaunchListener onGameCenterLaunchListener) {
        NewIntentHandler.addGameCenterLaunchListener(onGameCenterLaunchListener);
    }

    @Override
    public void bindAccount(final Activity activity, final OnLoginListener onLoginListener) {
        // The call is posted to the main thread, so the caller may be on any thread and the
        // listener hears back asynchronously.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginHandler.bindAccount(activity,onLoginListener);
            }
        });
    }

    @Override
    public void gameForum() {
        ChannelManager.getInstance().gameForum();
    }

    @Override
    public void gameRecommend() {
        // Passes null as the argument, so nothing is supplied for the recommendation call.
        ChannelManager.getInstance().gameRecommend(null);
    }

    @Override
    public void getGiftBagList(String token, String userId, OnGiftBagListener onGiftBagListener) {
        GiftBagManager.getGiftBagList(token, userId, onGiftBagListener);
    }

    @Override
    public int getGiveGoldNum(String userId) {
        return GoldManager.getGiveGoldNum(userId);
    }

    @Override
    public UserInfo getLoginInfo() {
        // Returns null unless AccountInfo reports a login and a session exists. A new UserInfo is
        // built on every call, and the token is read with the SDK context.
        UserSession userSession = AccountInfo.getUserSession();
        if (AccountInfo.isLoggedIn() && userSession != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(String.valueOf(AccountInfo.getUserId()));
            userInfo.setUserName(AccountInfo.getUserName());
            userInfo.setToken(AccountInfo.getToken(ZeusSDK.getInstance().getContext()));
            userInfo.setDependableUserId(AccountInfo.isDependableUserId());
            userInfo.setChannelUserId(AccountInfo.getChannelUserId());
            userInfo.setHeadImageUrl(AccountInfo.getHeadImageUrl());
            return userInfo;
        } else {
            return null;
        }
    }

    @Override
    public void getSMSVerifyCode(String phoneNum, final OnSMSVerifyCodeListener smsListener) {
        PhoneLoginApi.requestVerifyCode(phoneNum, new Callback<String>() {
            @Override
            public void onFailed(int errCode, String msg) {
                if (smsListener != null) {
                    // Every failure is reported as code 201 with a fixed message, so the errCode
                    // and msg from the request are dropped.
                    smsListener.onFailed(201, "获取验证码失败");
                }
            }

            @Override
            public void onSuccess(String phone) {
                // On success the listener gets no data; the phone string from the request is not
                // passed on.
                if (smsListener != null) {
                    smsListener.onSuccess();
                }
            }
        });
    }

    @Override
    public void giftBagSuccess(List<GiftBagInfo> giftBagList) {
        GiftBagManager.giftBagSuccess(giftBagList);
    }

    @Override
    public void giveGold(String userId, int coinCount, OnGiveGoldListener onGiveGoldListener) {
        // Passes the call straight through with no checks on userId or coinCount.
        GoldManager.giveGold(userId, coinCount, onGiveGoldListener);

    }

    @Override
    public void guestLogin(final Activity activity, final OnLoginListener onLoginListener) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginHandler.guestLogin(activity,onLoginListener);
            }
        });
    }

    @Override
    public boolean isSupportBindAccount() {
        // The support checks ask LoginHandler directly and run on the calling thread, not the main
        // thread.
        return LoginHandler.isSupportBindAccount();
    }

    @Override
    public boolean isSupportCustomLogin() {
        return LoginHandler.isSupportCustomLogin();
    }

    @Override
    public boolean isSupportGameLaunchPrivilege() {
        return NewIntentHandler.isSupportGameLaunchPrivilege();
    }

    @Override
    public void launchGameCenter(Activity activity) {
        NewIntentHandler.launchGameCenter(activity);
    }

    @Override
    public void leisureGameSubject() {
        ChannelManager.getInstance().leisureGameSubject();
    }

    @Override
    public void login(final Activity activity, final OnLoginListener onLoginListener) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginHandler.login(activity, onLoginListener);
            }
        });
    }

    @Override
    public void logout(final OnLogoutListener userLogoutListener) {

        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginHandler.logout(userLogoutListener);
            }
        });
    }

    @Override
    public void phoneLogin(String verify, String phoneNum, final OnLoginListener loginListener) {
        Context context = ZeusSDK.getInstance().getContext();
        // The previous login type decides whether an old user id is sent with the phone login.
        LoginType lastLoginType = LoginPrefs.getLoginType(context);
        // 上次不是手机号登录时，带上之前的用户id
        boolean lastLoginWasPhone = LoginType.PHONE.equals(lastLoginType);
        // If the last login was by phone, 0 is sent. Otherwise the last stored user id is sent, so
        // a guest id such as 1234 goes with the request.
        long oldUid = lastLoginWasPhone ? 0 : LoginPrefs.getLastUserId();
        PhoneLoginApi.phoneLogin(verify, phoneNum, oldUid, new Callback<UserSession>() {

            @Override
            public void onFailed(int err, String msg) {
                if (loginListener != null) {
                    // The listener is told first and the failure event is reported after. A null
                    // listener only skips the callback.
                    loginListener.onLoginFailed(err,msg);
                }
                EventReporter.getInstance().reportEvent("phone_login_failed");
            }

            @Override
            public void onSuccess(final UserSession session) {
                // The login type and session are saved before UserInfo is built, so the
                // AccountInfo getters below read the new session.
                LoginPrefs.saveLoginType(ZeusSDK.getInstance().getContext(), LoginType.PHONE);
                AccountInfo.saveUserSession(session, true);
                EventReporter.getInstance().reportEvent("phone_login_success");
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(String.valueOf(AccountInfo.getUserId()));
                userInfo.setUserName(AccountInfo.getUserName());
                userInfo.setToken(AccountInfo.getToken(ZeusSDK.getInstance().getContext()));
                // Always true for phone login. getLoginInfo, by contrast, reads this flag from
                // AccountInfo.
                userInfo.setDependableUserId(true);
                userInfo.setChannelUserId(AccountInfo.getChannelUserId());
                userInfo.setHeadImageUrl(AccountInfo.getHeadImageUrl());
                if (loginListener != null) {
                    loginListener.onLoginSuccess(userInfo);
                }
            }
        });
    }

    /**
     * Passes token and userId straight to GoldManager. Results arrive through the listener.
     */
    @Override
    public void queryGold(String token, String userId, OnQueryGoldListener onQueryGoldListener) {

        GoldManager.queryGold(token, userId, onQueryGoldListener);

    }

    @Override
    public void sendGameInfo(int role_level, String role_name) {
        ChannelManager.getInstance().sendGameInfo(role_level, role_name);
    }

    @Override
    public void setIsCustomLogin(boolean isCustomLogin) {
        LoginHandler.setIsCustomLogin(isCustomLogin);
    }

    @Override
    public void showLoginUIEvent() {
        LoginEvent loginEvent = new LoginEvent();
        // The show-login event is reported with an empty user id, since it may fire before anyone
        // has logged in.
        loginEvent.setUserId("");
        loginEvent.setEvent("login");
        EventReporter.getInstance().reportLoginEvent(loginEvent);
        // Two events are reported here: a login event object and a phone_login_show event.
        EventReporter.getInstance().reportEvent("phone_login_show");
    }

    @Override
    public void submitPlayerInfo(ExtraPlayerInfo extraPlayerInfo) {
        ChannelManager.getInstance().submitPlayerInfo(extraPlayerInfo);
    }

    public void switchAccount(final Activity activity, final OnLoginListener onLoginListener) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginHandler.switchAccount(activity, onLoginListener);
            }
        });
    }
}
