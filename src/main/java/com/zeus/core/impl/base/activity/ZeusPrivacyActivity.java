/*
 * Gates launch of the game activity behind privacy-policy agreement. onCreate records the
 * magic_extra_data extra and shows a black full-screen container. It then either starts the next
 * activity at once if agreement is already stored, or asks ZeusSDK to show the policy with this
 * activity as listener. onAccept loads org.cocos2dx.cpp.AppActivity by name, forwards the extra
 * and finishes; onRefuse only finishes. Activity results, permission results and new intents are
 * forwarded to ZeusPlatform.Lifecycle.
 */
package com.zeus.core.impl.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

public class ZeusPrivacyActivity extends BaseTranslucentActivity implements OnPrivacyPolicyListener {

    private static final String TAG = ZeusPrivacyActivity.class.getCanonicalName();
    private boolean allowBackKey = false;
    private ViewGroup container;
    private String extraData;
    /**
     * Foreground flag, set true in onResume and false in onPause; it starts as true.
     */
    private boolean resumed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = getIntent().getAction();
        LogUtils.w(TAG, "[action] " + action);
        // Passes the launching intent to the SDK's game-center start check before the policy flow
        // begins.
        ZeusSDK.getInstance().checkStartFromGameCenter(getIntent());
        Intent intent = getIntent();
        if (intent != null) {
            // Launch payload carried forward unchanged to the game activity in startNextActivity.
            extraData = intent.getStringExtra("magic_extra_data");
        }

        // The black full-screen container gives the policy dialog a backdrop while this activity
        // waits for the user's choice.
        container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setBackgroundColor(Color.BLACK);
        setContentView(container, params);

        if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            startNextActivity();
        }
        else {
            // This activity is the listener, so the user's choice arrives at onAccept or onRefuse.
            ZeusSDK.getInstance().showPrivacyPolicy(this, false, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the SDK lifecycle in addition to the default handling.
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, "[onPause] ");

        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "[onDestroy] ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "[onStop] ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "[onResume] ");

        resumed = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    private void startNextActivity() {
        // The agreement check is repeated here, so a call made before agreement is recorded does
        // nothing.
        if (!ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            return;
        }

        LogUtils.d(TAG, "[startNextActivity] ");
        try {
            // Loading by name avoids a compile-time dependency on the game class; if the class is
            // absent, the exception is printed and this activity stays open.
            Class<?> activityClass = Class.forName("org.cocos2dx.cpp.AppActivity");
            Intent intent = new Intent(this, activityClass);
            intent.putExtra("magic_extra_data", extraData);
            startActivity(intent);
            // Finishing removes this gate from the back stack once the game activity has been
            // launched.
            finish();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccept() {
        startNextActivity();
    }

    @Override
    public void onRefuse() {
        // Skips finish when the activity is already closing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back and Home are consumed while allowBackKey is false, which is its initial value.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_HOME) && !allowBackKey) {
            return true;
        }
        else {
            return super.dispatchKeyEvent(event);
        }

    }
}
