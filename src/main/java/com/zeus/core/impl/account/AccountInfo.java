package com.zeus.core.impl.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.login.LoginHandler;
import com.zeus.core.impl.user.UserSession;
import com.zeus.core.impl.utils.SPUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.IZeusUser;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.OnSMSVerifyCodeListener;
import com.zeus.user.api.entity.UserInfo;

/**
 * The signed-in account: the session in memory, saved so that it survives a restart.
 */
public class AccountInfo {
    private static final String TAG = "AccountInfo";
    private static final String KEY_SESSION = "zeus_user_session";
    private static final String USER_IMPL = "com.zeus.user.impl.ZeusUserImpl";

    private static UserSession sSession;

    /** Reads the saved session (called at start-up). */
    public static synchronized void load() {
        Context context = ZeusApplication.sContext;
        String json = SPUtils.getString(context, KEY_SESSION);
        try {
            sSession = TextUtils.isEmpty(json) ? null : UserSession.fromJson(JSON.parseObject(json));
        } catch (Exception e) {
            LogUtils.e(TAG, "load session failed: " + e);
            sSession = null;
        }
    }

    /** Keeps the session; with save it is also written for the next launch. */
    public static synchronized void saveUserSession(UserSession session, boolean save) {
        sSession = session;
        Context context = ZeusApplication.sContext;
        if (save && session != null) {
            SPUtils.saveString(context, KEY_SESSION, session.toJson().toJSONString());
            LoginPrefs.saveLastUserId(context, session.getUserId());
        }
    }

    /** Forgets the session, in memory and saved. */
    public static synchronized void clear() {
        sSession = null;
        SPUtils.remove(ZeusApplication.sContext, KEY_SESSION);
    }

    public static synchronized UserSession getUserSession() {
        return sSession;
    }

    public static boolean isLoggedIn() {
        UserSession session = getUserSession();
        return session != null && session.getUserId() > 0;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static long getUserId() {
        UserSession session = getUserSession();
        return session != null ? session.getUserId() : 0;
    }

    public static long getAppUserId() {
        return getUserId();
    }

    /** The user id as the game (CP) receives it. */
    public static String getCpUserId() {
        return isLoggedIn() ? String.valueOf(getUserId()) : "";
    }

    public static String getUserName() {
        UserSession session = getUserSession();
        return session != null ? session.getUserName() : null;
    }

    public static String getToken(Context context) {
        UserSession session = getUserSession();
        return session != null ? session.getToken() : null;
    }

    public static boolean isDependableUserId() {
        UserSession session = getUserSession();
        return session != null && session.isDependable();
    }

    public static String getChannelUserId() {
        UserSession session = getUserSession();
        return session != null ? session.getChannelUserId() : null;
    }

    public static String getHeadImageUrl() {
        UserSession session = getUserSession();
        return session != null ? session.getHeadImageUrl() : null;
    }

    /**
     * The phone login form (phone number, SMS code) shown in the given Activity; the result goes to
     * LoginHandler's waiting listener and the Activity finishes.
     */
    public static void startPhoneLogin(final Activity activity) {
        final IZeusUser user = (IZeusUser) ZeusApiImplManager.getApiImplObject(USER_IMPL);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        final EditText phone = new EditText(activity);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        final EditText code = new EditText(activity);
        code.setHint("验证码");
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        final TextView tips = new TextView(activity);
        tips.setTextColor(Color.rgb(0xC6, 0x28, 0x28));
        Button getCode = new Button(activity);
        getCode.setText("获取验证码");
        Button login = new Button(activity);
        login.setText("登录");
        Button cancel = new Button(activity);
        cancel.setText("取消");
        root.addView(phone);
        root.addView(getCode);
        root.addView(code);
        root.addView(login);
        root.addView(cancel);
        root.addView(tips);
        activity.setContentView(root);

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.getSMSVerifyCode(phone.getText().toString().trim(), new OnSMSVerifyCodeListener() {
                    @Override
                    public void onSuccess() {
                        tips.setText("验证码已发送");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        tips.setText(msg);
                    }
                });
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.phoneLogin(code.getText().toString().trim(), phone.getText().toString().trim(), new OnLoginListener() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        activity.finish();
                        LoginHandler.onPhoneLoginSuccess(userInfo);
                    }

                    @Override
                    public void onLoginFailed(int code, String msg) {
                        tips.setText(msg);
                    }
                });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                LoginHandler.onPhoneLoginCancel();
            }
        });
    }
}
