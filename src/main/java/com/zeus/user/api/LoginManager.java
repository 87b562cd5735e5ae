/*
 * Singleton that gets a sign-in result from StubSignInApps.authorize for QQ or WeChat and passes
 * it to LoginHandler's static callbacks. Both logins end in finish, which treats a null result as
 * a cancel and anything else as a platform login; cancel reaches the cancel callback directly.
 */
package com.zeus.user.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.login.LoginHandler;
import com.zeus.log.api.LogUtils;
import com.zeus.stubs.StubSignInApps;
import com.zeus.user.api.entity.ZeusLoginInfo;

/**
 * QQ / WeChat sign-in for the login screen; the result goes to LoginHandler.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public boolean isQQAppInstalled() {
        return isInstalled(StubSignInApps.QQ);
    }

    public boolean isWXAppInstalled() {
        return isInstalled(StubSignInApps.WX);
    }

    public void qqLogin() {
        ZeusLoginInfo info = new ZeusLoginInfo();
        info.platform = ZeusLoginInfo.PLATFORM_QQ;
        finish(info, StubSignInApps.authorize(StubSignInApps.QQ));
    }

    public void wxLogin() {
        ZeusLoginInfo info = new ZeusLoginInfo();
        info.platform = ZeusLoginInfo.PLATFORM_WX;
        // For WeChat the same string is kept as wx_code and also passed on as the id.
        info.wx_code = StubSignInApps.authorize(StubSignInApps.WX);
        finish(info, info.wx_code);
    }

    public void cancel() {
        LoginHandler.onPlatformLoginCancel();
    }

    private void finish(ZeusLoginInfo info, String openId) {
        // Logs before the null check, so a cancelled sign-in logs the text null.
        LogUtils.d(TAG, "platform " + info.platform + " login: " + openId);
        if (openId == null) {
            LoginHandler.onPlatformLoginCancel();
        } else {
            LoginHandler.onPlatformLogin(info, openId);
        }
    }

    private boolean isInstalled(String packageName) {
        Context context = ZeusApplication.sContext;
        // With no application context yet, both apps report as not installed instead of throwing.
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
