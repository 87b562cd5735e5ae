/*
 * Shows the SDK's login window with QQ, WeChat and cancel buttons. The layout and views are looked
 * up by resource name at runtime, so the host app must ship them. Back and Home key events are
 * swallowed and outside touches don't close it, so only a button leaves the window. Each button
 * finishes the activity and hands off to the LoginManager singleton.
 */
package com.zeus.user.api.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.user.api.LoginManager;

/**
 * <pre>
 * 描     述 : SDK登录窗口
 * </pre>
 */
public class LoginActivity extends Activity {

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Returning true consumes the key, so the window cannot be dismissed by the key without
        // choosing an option.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true; // 禁用返回按键和Home按键
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On Android P and later the window goes fullscreen and extends into the display cutout.
        // This is done here because the window is attached by now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this set, touches outside a dialog-styled window do not close it, matching the
        // blocked keys.
        setFinishOnTouchOutside(false);
        // getIdentifier returns 0 when a name is missing, so a missing layout or view id makes
        // these lookups fail and the click setup below throws.
        setContentView(getResources().getIdentifier("zeus_user_login_layout", "layout", getPackageName()));
        ImageView qqLogin = findViewById(getResources().getIdentifier("zeus_user_login_qq", "id", getPackageName()));
        ImageView wxLogin = findViewById(getResources().getIdentifier("zeus_user_login_wx", "id", getPackageName()));
        ImageView cancelButton = findViewById(getResources().getIdentifier("zeus_user_login_cancel", "id", getPackageName()));

        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the client is missing, the window stays open with a toast so the user can
                // pick another option.
                if (LoginManager.getInstance().isQQAppInstalled()) {
                    // The window is finished before the login flow starts, so the login runs after
                    // this dialog has been asked to close.
                    finish();
                    LoginManager.getInstance().qqLogin();
                } else {
                    ToastUtils.showToast("您的设备未安装QQ客户端!");
                }
            }
        });

        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginManager.getInstance().isWXAppInstalled()) {
                    finish();
                    LoginManager.getInstance().wxLogin();
                } else {
                    ToastUtils.showToast("您的设备未安装微信客户端!");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Cancel closes the window and reports the cancel to LoginManager without starting
                // any login.
                LoginManager.getInstance().cancel();
            }
        });
    }
}
