/*
 * User-facing operations a channel implementation provides, grouped as login, account binding and
 * logout; gift bags, gold queries and gifts keyed by token and user id; and game-center, forum and
 * recommendation calls. Each login path, including guest, bind and phone login, reports through
 * OnLoginListener, while logout answers on OnLogoutListener. Several isSupport methods expose
 * boolean capabilities next to the calls they describe.
 */
package com.zeus.user.api;

import android.app.Activity;

import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.entity.UserInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;
import com.zeus.user.api.privilege.OnGameCenterLaunchListener;

import java.util.List;

/**
 * 用户相关接口: login, phone login, gift bags, gold, game center and channel calls.
 */
public interface IZeusUser {
    void addGameCenterLaunchListener(OnGameCenterLaunchListener onGameCenterLaunchListener);

    void bindAccount(Activity activity, OnLoginListener onLoginListener);

    void gameForum();

    void gameRecommend();

    void getGiftBagList(String token, String userId, OnGiftBagListener onGiftBagListener);

    /**
     * Returns an int directly rather than through a listener.
     */
    int getGiveGoldNum(String userId);

    /** The logged-in user, or null. */
    UserInfo getLoginInfo();

    /**
     * The outcome arrives on OnSMSVerifyCodeListener; the code it asks for is what phoneLogin
     * later takes as its first argument.
     */
    void getSMSVerifyCode(String phoneNum, OnSMSVerifyCodeListener smsListener);

    void giftBagSuccess(List<GiftBagInfo> giftBagList);

    void giveGold(String userId, int coinCount, OnGiveGoldListener onGiveGoldListener);

    void guestLogin(Activity activity, OnLoginListener onLoginListener);

    boolean isSupportBindAccount();

    boolean isSupportCustomLogin();

    boolean isSupportGameLaunchPrivilege();

    void launchGameCenter(Activity activity);

    void leisureGameSubject();

    void login(Activity activity, OnLoginListener onLoginListener);

    void logout(OnLogoutListener userLogoutListener);

    /**
     * 手机号登录. The first argument is the verify code, the second the phone number
     * (ZeusUserImpl's order).
     */
    void phoneLogin(String verify, String phoneNum, OnLoginListener loginListener);

    void queryGold(String token, String userId, OnQueryGoldListener onQueryGoldListener);

    /**
     * Level comes first and name second, both positional.
     */
    void sendGameInfo(int role_level, String role_name);

    void setIsCustomLogin(boolean isCustomLogin);

    void showLoginUIEvent();

    void submitPlayerInfo(ExtraPlayerInfo extraPlayerInfo);
}
