/*
 * Starts phone login in onCreate by passing this activity to AccountInfo. It swallows Back and
 * Home key events, so the login flow cannot be dismissed with those keys.
 */
package com.zeus.core.impl.base.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zeus.core.impl.account.AccountInfo;

public class ZeusPhoneLoginActivity extends BaseTranslucentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountInfo.startPhoneLogin(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        else {
            return super.dispatchKeyEvent(event);
        }

    }


}
