/*
 * Stands in for a third-party platform by implementing the pay, user, cdkey and platform
 * interfaces with canned responses. The login, bind and phone login methods report success with a
 * fixed test user, pay and payV2 report success with an order built from the caller's parameters,
 * and order queries and checks report failure. Cdkey use succeeds only for five fixed test keys.
 * Many methods do nothing, and the getters return constants, null or zero. No state is held, so no
 * method depends on an earlier call, not even on init.
 */
package com.zeus.defaultimpl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zeus.cdkey.api.IZeusCdkey;
import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.IZeusPlatform;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.api.proxy.ZeusApplicationProxy;
import com.zeus.pay.api.IZeusPay;
import com.zeus.pay.api.OnCheckPayOrderResultListener;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.api.entity.PayParamsV2;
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

/**没有集成第三方平台时提供的默认实现，各接口返回测试数据。
 */
public class DefaultPlatformImpl implements IZeusPay, IZeusUser, IZeusCdkey, IZeusPlatform {

    @Override
    public void init(Activity activity) {

    }

    /**
     * initListener is never invoked, so a caller that waits for it to finish initialisation gets
     * no callback.
     */
    @Override
    public void init(final Activity activity, final OnZeusInitListener initListener) {

    }

    @Override
    public boolean isInit() {
        // Stays false even after either init overload, because neither one records anything.
        return false;
    }

    @Override
    public String getChannelName() {
        return "test_channel";
    }

    @Override
    public String getZeusSdkVersionName() {
        return null;
    }

    @Override
    public int getZeusSdkVersionCode() {
        return 0;
    }

    @Override
    public long getStandardTime() {
        return 0;
    }

    @Override
    public boolean isNeedPackage() {
        return true;
    }

    @Override
    public boolean isTestEnv() {
        // Always reports a test environment, whatever was or wasn't initialised.
        return true;
    }

    /**
     * The verification code and phone number are ignored. Any input logs in the fixed user test123
     * with a dependable user id (true), whereas login and guestLogin set it to false.
     */
    @Override
    public void phoneLogin(final String verifyCode, final String phoneNumber, final OnLoginListener loginListener) {
        if (loginListener != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId("test123");
            userInfo.setUserName("test");
            userInfo.setDependableUserId(true);

            // The callback runs synchronously on the caller's thread, before phoneLogin returns.
            loginListener.onLoginSuccess(userInfo);
        }
    }

    @Override
    public void getSMSVerifyCode(String phoneNumber, OnSMSVerifyCodeListener listener) {
        if (listener != null) {
            // Reports success at once, even for a null or empty phone number.
            listener.onSuccess();
        }
    }


    /**
     ****************************************************
     * 登录相关
     ****************************************************
     */
    @Override
    public void setIsCustomLogin(boolean isCustomLogin) {

    }

    @Override
    public boolean isSupportCustomLogin() {
        return false;
    }

    @Override
    public void showLoginUIEvent() {

    }

    @Override
    public boolean isSupportBindAccount() {
        return false;
    }

    /**
     * Behaves like phoneLogin: the activity is ignored and the same test user is reported with a
     * dependable id.
     */
    @Override
    public void bindAccount(Activity activity, OnLoginListener loginListener) {
        if (loginListener != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId("test123");
            userInfo.setUserName("test");
            userInfo.setDependableUserId(true);

            loginListener.onLoginSuccess(userInfo);
        }
    }

    @Override
    public void addGameCenterLaunchListener(final OnGameCenterLaunchListener gameCenterLaunchListener) {

    }

    @Override
    public void submitPlayerInfo(final ExtraPlayerInfo playerInfo) {

    }


    /******************************************************
     * 礼包相关
     ******************************************************
     */
    @Override
    public void getGiftBagList(final String token, final String userId, final OnGiftBagListener giftBagListener) {

    }

    @Override
    public void giftBagSuccess(final List<GiftBagInfo> giftBagInfoList) {

    }


    /**
     * queryGoldListener is never called, so no gold amount is delivered.
     */
    @Override
    public void queryGold(final String token, final String userId, final OnQueryGoldListener queryGoldListener) {
    }

    /**
     * giveGoldListener is never called, and getGiveGoldNum below stays 0 for every user.
     */
    @Override
    public void giveGold(final String userId, final int goldNum, final OnGiveGoldListener giveGoldListener) {

    }

    @Override
    public int getGiveGoldNum(final String userId) {
        return 0;
    }



    @Override
    public void showUserCenter(final Activity activity) {

    }

    /**********************************************
     * 其他信息相关
     **********************************************
     */
    @Override
    public UserInfo getLoginInfo() {
        // Returns null even after a login callback, because the test user handed out there isn't
        // stored.
        return null;
    }

    @Override
    public String getUserName() {
        return "test";
    }

    @Override
    public long getUserId() {
        // Returns 0. The string id "test123" given by the login methods is not kept or parsed.
        return 0;
    }

    @Override
    public boolean isSupportGameLaunchPrivilege() {
        return false;
    }

    @Override
    public void launchGameCenter(final Activity activity) {
    }

    @Override
    public void gotoMarket(final OnRewardCallback onRewardCallback) {

    }

    @Override
    public boolean getSwitchState(final String param) {
        // Every switch reads as on, whatever param is, including null.
        return true;
    }

    @Override
    public String getCustomParam() {
        return null;
    }


    @Override
    public void skipWeiChat(String weChatId) {

    }

    @Override
    public boolean skipQQChat(String qqId) {
        return false;
    }

    @Override
    public void useCdKey(String cdKey, OnUseCdKeyListener listener) {
        // Delegates with a null url. The three-argument form never reads url.
        useCdKey(cdKey, null, listener);
    }

    @Override
    public void useCdKey(String cdKey, String url, OnUseCdKeyListener listener) {
        // With a null listener nothing happens at all, not even a check of the key.
        if (listener != null) {
            // TextUtils.isEmpty covers both null and "", so either one fails with code -1 and
            // "cdkey is null".
            if (!TextUtils.isEmpty(cdKey)) {
                // The test keys "11111" to "55555" succeed with the matching digit, e.g. "33333"
                // gives onSuccess("3"). Any other non-empty key fails with -1.
                if (cdKey.equals("11111")) {
                    listener.onSuccess("1");
                } else if (cdKey.equals("22222")) {
                    listener.onSuccess("2");
                } else if (cdKey.equals("33333")) {
                    listener.onSuccess("3");
                } else if (cdKey.equals("44444")) {
                    listener.onSuccess("4");
                } else if (cdKey.equals("55555")) {
                    listener.onSuccess("5");
                } else {
                    listener.onFailed(-1, "please use test cdkey");
                }
            } else {
                listener.onFailed(-1, "cdkey is null");
            }
        }
    }


    @Override
    public void showCdKeyCenter(Activity activity, OnUseCdKeyListener listener) {

    }

    @Override
    public void showCommentDialog(Activity activity, OnRewardCallback onRewardCallback) {

    }


    /**
     ****************************************************
     * 支付相关
     ****************************************************
     */
    @Override
    public void pay(final Activity activity, final PayParams payParams, final OnPayListener payListener) {
        // payParams must not be null: it is read for the toast even when payListener is null.
        if (payListener != null) {
            PayOrderInfo orderInfo = new PayOrderInfo();
            orderInfo.setOrderId(payParams.getOrderId());
            orderInfo.setProductId(payParams.getProductId());
            orderInfo.setProductName(payParams.getProductName());
            orderInfo.setDeveloperPayload(payParams.getDeveloperPayload());

            // Success is reported before the toast is built. Unlike payV2, no pay amount or
            // timestamp is set on the order.
            payListener.onPaySuccess(orderInfo);
        }
        // Unlike exitGame, this toast isn't posted through runOnMainThread, so it is made on
        // whatever thread called pay, using the passed activity as its Context.
        Toast.makeText(activity, "游戏母包，默认支付成功，productId=" + payParams.getProductId() + ", price=" + payParams.getPrice(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void payV2(final Activity activity, final PayParamsV2 payParamsV2, final OnPayListener payListener) {
        if(payListener!=null) {
            PayOrderInfo orderInfo = new PayOrderInfo();

            orderInfo.setOrderId(payParamsV2.getOrderId());
            orderInfo.setProductId(payParamsV2.getProductId());
            orderInfo.setProductName(payParamsV2.getProductName());
            orderInfo.setDeveloperPayload(payParamsV2.getDeveloperPayload());
            // Pay amount is given in fen. A price already in RMB_FEN passes through, and any other
            // unit is multiplied by 100, e.g. price 6 gives 600 while 600 in RMB_FEN stays 600.
            orderInfo.setPayAmount(payParamsV2.getUnit() == PayParams.UNIT.RMB_FEN ? payParamsV2.getPrice() : (payParamsV2.getPrice()*100));
            // Timestamp is the time of this call in epoch milliseconds, not a time from any
            // server.
            orderInfo.setTimestamp(System.currentTimeMillis());

            payListener.onPaySuccess(orderInfo);
        }
        Toast.makeText(activity, "游戏母包，默认支付成功，productId=" + payParamsV2.getProductId() + ", price=" + payParamsV2.getPrice(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void queryPayOrderInfo(final OnQueryPayOrderListener queryPayOrderListener) {
        if (queryPayOrderListener != null) {
            // Always fails with code -1 and "default callback", so no pending orders are ever
            // returned.
            queryPayOrderListener.onQueryFailed(-1, "default callback");
        }
    }

    @Override
    public void checkPayOrderResult(final String orderId, final OnCheckPayOrderResultListener checkPayOrderResultListener) {
        if (checkPayOrderResultListener != null) {
            // Order checks always fail the same way, whatever orderId is given.
            checkPayOrderResultListener.onCheckFailed(-1, "default callback");
        }
    }

    @Override
    public void reportOrderComplete(final PayOrderInfo payOrderInfo, final boolean supply) {
    }


    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void login(final Activity activity, final OnLoginListener loginListener) {
        if (loginListener != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId("test123");
            userInfo.setUserName("test");
            // login and guestLogin mark the id as not dependable, unlike phoneLogin and
            // bindAccount.
            userInfo.setDependableUserId(false);

            loginListener.onLoginSuccess(userInfo);
        }
        // The toast is shown even when loginListener is null, so activity must be a usable
        // Context.
        Toast.makeText(activity, "游戏母包，默认返回登录成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void guestLogin(final Activity activity, final OnLoginListener loginListener) {
        if (loginListener != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId("test123");
            userInfo.setUserName("test");
            userInfo.setDependableUserId(false);

            loginListener.onLoginSuccess(userInfo);
        }
        Toast.makeText(activity, "游戏母包，默认返回登录成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void logout(final OnLogoutListener logoutListener) {

    }

    @Override
    public void exitGame() {
        // No exit takes place. The call only queues a toast on the main thread, using
        // ZeusApplication.sContext rather than an Activity.
        ZeusApplicationProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZeusApplication.sContext, "游戏母包，调用退出游戏接口成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void exitGame(final OnGameExitListener gameExitListener) {
        // gameExitListener is never invoked, so a caller waiting for an exit result gets none.
        ZeusApplicationProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZeusApplication.sContext, "游戏母包，调用退出游戏接口成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void exitGame(final OnShowGameExitUI onShowGameExitUI) {
        ZeusApplicationProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZeusApplication.sContext, "游戏母包，调用退出游戏接口成功", Toast.LENGTH_LONG).show();
                // Runs on the main thread after the toast is queued. A null onShowGameExitUI is
                // tolerated.
                if (onShowGameExitUI != null) {
                    onShowGameExitUI.showGameExitUI();
                }
            }
        });
    }

    /**
     * 设置游戏退出时的提示语
     *
     * @param tipsText
     */
    @Override
    public void setExitGameTipsText(String tipsText) {

    }

    @Override
    public void sensitiveWordsCheck(String words, ContentType contentType, OnSensitiveWordsCheckListener listener) {
        // Non-empty words with a non-null contentType succeed. Anything else fails with 15001 and
        // "params error". A null listener is skipped on both paths.
        if (!TextUtils.isEmpty(words) && contentType != null) {
            if (listener != null) {
                // Nothing is filtered: the input words are passed back unchanged, e.g. any text
                // containing sensitive terms still succeeds.
                listener.onSuccess(words);
            }
        } else {
            if (listener != null) {
                listener.onFailed(15001, "params error");
            }
        }
    }

    @Override
    public void addPermission(String permission) {

    }

    @Override
    public void callPhone(String phoneNumber) {

    }

    @Override
    public void sendGameInfo(int roleLevel, String roleName) {

    }

    @Override
    public void joinQQChannel() {

    }

    /**
     * 官方QQ群
     *
     * @param qqGroupNumber
     */
    @Override
    public boolean joinQQGroup(String qqGroupNumber) {
        // Returns false for any group number, so no group is joined.
        return false;
    }

    @Override
    public void gameForum() {

    }

    @Override
    public void gameRecommend() {

    }

    @Override
    public void leisureGameSubject() {

    }
}
