/*
 * A launcher activity that shows a splash ad and then opens the privacy activity. onCreate checks
 * the launch, builds a full-screen container and either shows the ad or resolves the privacy
 * policy first. SplashAdListener reacts to ad callbacks; close and error post tasks that set
 * mCanJump and call next(). TimeoutHandler turns a missed load within 8 s into an error, and a
 * show lasting 10 s into a close. Moving on requires both "the ad has ended" and "the activity is
 * resumed", which next() enforces through the shared mCanJump flag.
 */
package com.zeus.ads.impl.api.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.api.splash.ZeusSplashAd;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import java.lang.ref.WeakReference;

/**
 * 启动页：展示开屏广告，结束后跳转到 ZeusPrivacyActivity
 */
public class SplashAdActivity
        extends ZeusAdsTranslucentActivity
        implements OnPrivacyPolicyListener {
    private static final String TAG = SplashAdActivity.class.getName();

    /**
     * This is the key for a string extra that is read from the launching intent and passed on
     * unchanged to the privacy activity.
     */
    private static final String MAGIC_EXTRA_DATA = "magic_extra_data";

    /**
     * Both delays are in milliseconds. The handler uses the load timeout from the start of
     * showSplash and the show timeout from onAdShow.
     */
    private static final int LOAD_AD_TIME_OUT = 8000;
    private static final int SHOW_AD_TIME_OUT = 10000;

    private static final int MSG_LOAD_AD = 1;
    private static final int MSG_SHOW_AD = 2;

    /**
     * 是否可以跳转下一个Activity
     */
    boolean mCanJump = false;

    /**
     * 是否可以点击返回按钮
     */
    private boolean mCanBack = false;

    /**
     * 防止 activity 已经进入后台，依然进行跳转操作
     */
    boolean mOnResume = true;

    /**
     * This flag is set when the privacy policy is accepted while the activity is not resumed.
     * onResume then posts ContinueShowTask instead of calling next().
     */
    boolean mContinueShow;

    private ViewGroup mContainer;

    private TimeoutHandler mHandler;

    private ISplashAdListener mSplashAdListener;

    /**
     * These fields are static, so they are shared across instances and can be read by the static
     * TimeoutHandler. showSplash resets sHasLoaded before arming the load timeout.
     */
    private static volatile boolean sHasLoaded;
    private static AdPlatform sAdPlatform;
    private static String sScene;

    private String mExtraData;

    /**
     * This is a two-call handshake: a call jumps only if an earlier call, or a task, has already
     * set the flag, and it always sets the flag. For example, onResume calls next() with mCanJump
     * false, which only sets it. When the ad closes, CloseJumpTask sets it again and calls next(),
     * which then jumps.
     */
    final void next() {
        LogUtils.d(TAG, "[next] " + "mCanJump=" + mCanJump);
        if (mCanJump)
            startNextActivity();
        mCanJump = true;
    }

    /**
     * 加载开屏
     */
    private void showSplash(ViewGroup container) {
        // The listener is kept in a field because TimeoutHandler holds it only through a
        // WeakReference.
        mSplashAdListener = new SplashAdListener();
        // The loaded flag is cleared before the load timeout is posted, so a stale true from an
        // earlier show cannot suppress the timeout.
        sHasLoaded = false;
        mHandler = new TimeoutHandler(mSplashAdListener);
        mHandler.sendEmptyMessageDelayed(MSG_LOAD_AD, LOAD_AD_TIME_OUT);
        ZeusSplashAd.getInstance().setAdListener(mSplashAdListener);
        ZeusSplashAd.getInstance().show(this, container, 0, "splash");
    }

    private void startNextActivity() {
        LogUtils.d(TAG, "[startNextActivity] ");
        // Pending timeouts are dropped so the handler cannot call the listener after this activity
        // has moved on.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        try {
            // The privacy activity is resolved by class name at run time. finish() removes this
            // screen so Back does not return to it.
            Class<?> privacyClass = Class.forName("com.zeus.core.impl.base.activity.ZeusPrivacyActivity");
            Intent intent = new Intent(SplashAdActivity.this, privacyClass);
            intent.putExtra(MAGIC_EXTRA_DATA, mExtraData);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and Home are swallowed until an ad click, close or error sets mCanBack.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) && !mCanBack) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAccept() {
        // This method has three outcomes: with a container and the activity resumed, the splash is
        // shown now; with a container but paused, the show is deferred to onResume; without a
        // container, the activity skips straight to the next screen.
        if (mContainer != null) {
            if (mOnResume) {
                showSplash(mContainer);
            } else {
                mContinueShow = true;
            }
        } else
            startNextActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String action = getIntent().getAction();
        LogUtils.w(TAG, "[action] " + action);
        ZeusSDK.getInstance().checkStartFromGameCenter(getIntent());
        // A launch whose action is not MAIN is treated as a duplicate. Its intent is handed to the
        // platform lifecycle and this instance closes.
        if (!Intent.ACTION_MAIN.equals(action)) {
            LogUtils.w(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            ZeusPlatform.Lifecycle.onNewIntent(getIntent());
            finish();
            return;
        } else if (!isTaskRoot() && !ZeusSDK.getInstance().getGameName().equals("arcadepool")) {
            LogUtils.w(TAG, "isTaskRoot: false");
            finish();
            return;
        }

        Intent gameIntent = getIntent();
        if (gameIntent != null) {
            mExtraData = gameIntent.getStringExtra(MAGIC_EXTRA_DATA);
        }

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


        mContainer = new FrameLayout(this);
        // getIdentifier returns 0 when no drawable of that name exists, and in that case the
        // container stays empty behind the ad.
        int splashBgId = getResources().getIdentifier("zeus_ads_splash_bg", "drawable", getPackageName());
        if (splashBgId != 0) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(splashBgId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mContainer.addView(imageView, imageParams);
        }
        setContentView(mContainer, containerParams);
        // Without prior consent, only games whose name contains "defendcliff" show the policy
        // here, with this activity receiving onAccept or onRefuse. All other games skip the ad.
        if (ZeusSDK.getInstance().isAgreePrivacyPolicy())
            showSplash(mContainer);
        else {
            if (ZeusSDK.getInstance().getGameName().contains("defendcliff"))
                ZeusSDK.getInstance().showPrivacyPolicy(this, false, this);
            else {
                LogUtils.w(TAG, "未同意隐私协议，跳过开屏广告");
                startNextActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "[onDestroy] ");
        try {
            // Delayed timeout messages are removed so they cannot fire against a destroyed
            // activity, and then the shared splash ad is released.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            ZeusSplashAd.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted jump tasks check this flag so that they do not open the next activity from the
        // background.
        mOnResume = false;
        LogUtils.d(TAG, "[onPause] ");
        mCanJump = false;
        // 这些平台的广告在 onPause 后仍需允许跳转
        if (sAdPlatform == AdPlatform.XIAOMI_AD || sAdPlatform == AdPlatform.TT_AD || sAdPlatform == AdPlatform.HUAWEI_AD) {
            mCanJump = true;
        }
    }

    @Override
    public void onRefuse() {
        startNextActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "[onResume] ");
        mOnResume = true;
        // A deferred show takes priority over next(), so the handshake flag is left untouched
        // until the splash has actually been shown.
        if (mContinueShow) {
            ZeusSDK.getInstance().runOnMainThread(new ContinueShowTask(this), 200L);
        } else {
            next();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "[onStop] ");
    }

    public class SplashAdListener implements ISplashAdListener {

        final SplashAdActivity activity = SplashAdActivity.this;

        @Override
        public void onAdClick(AdPlatform adPlatform, String scene) {
            LogUtils.d(TAG, "[onAdClick] adPlatform=" + adPlatform + ",scene=" + scene);
            mCanBack = true;
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String scene) {
            LogUtils.d(TAG, "[onAdClose] adPlatform=" + adPlatform + ",scene=" + scene);
            mCanBack = true;
            // The jump is posted to the main thread with a 200 ms delay, not run inline.
            ZeusSDK.getInstance().runOnMainThread(new CloseJumpTask(this), 200L);
        }

        @Override
        public void onAdError(int code, String msg) {
            LogUtils.e(TAG, "[onAdFailed] " + msg);
            // Marking the ad as loaded here stops the load timeout from reporting a second error.
            sHasLoaded = true;
            mCanBack = true;
            ZeusSDK.getInstance().runOnMainThread(new ErrorJumpTask(this), 200L);
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[onAdLoaded] ");
            sHasLoaded = true;
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String scene) {
            LogUtils.d(TAG, "[onAdShow] adPlatform=" + adPlatform + ",scene=" + scene);
            sHasLoaded = true;
            // The platform and scene are stored in static fields so that the static TimeoutHandler
            // can pass them back into onAdClose when the show times out.
            sAdPlatform = adPlatform;
            sScene = scene;
            // mHandler is null once startNextActivity has run, so no show timeout is scheduled
            // after leaving.
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_AD, SHOW_AD_TIME_OUT);
            }
        }
    }

    public static class TimeoutHandler extends Handler {
        /**
         * The reference is weak, so the handler does not keep the listener, and through it the
         * activity, reachable on its own.
         */
        private WeakReference<ISplashAdListener> mReference;

        TimeoutHandler(ISplashAdListener splashAdListener) {
            super();
            mReference = new WeakReference<>(splashAdListener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_AD:
                    // If load, show or error has already set the flag, the timeout does nothing.
                    // Otherwise it reports a -1 error and marks the ad as loaded so that this
                    // happens only once.
                    if (!sHasLoaded) {
                        if (mReference != null && mReference.get() != null) {
                            mReference.get().onAdError(-1, "load splash ad timeout");
                        }
                        sHasLoaded = true;
                    }
                    break;
                case MSG_SHOW_AD:
                    if (mReference != null && mReference.get() != null) {
                        mReference.get().onAdClose(sAdPlatform, sScene);
                    }
                    break;
            }
        }
    }
}
