/*
 * An activity that shows one splash ad over a full-screen container and finishes itself when the
 * ad ends. onCreate reads the scene from the intent and calls showSplash, which arms an 8 s load
 * timeout. SwitchAdListener updates mCanBack and the static load fields, and calls next().
 * TimeoutHandler turns a missed load into an error and a 10 s show into a close. next() finishes
 * the activity only on its second call, so the activity never finishes before it has been resumed
 * once.
 */
package com.zeus.ads.impl.api.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.api.splash.ZeusSplashAd;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 展示开屏广告，广告结束后关闭自身
 */
public class ZeusSplashAdActivity extends ZeusAdsTranslucentActivity {
    static final String TAG = ZeusSplashAdActivity.class.getName();

    private static final int LOAD_AD_TIME_OUT = 8000;
    static final int SHOW_AD_TIME_OUT = 10000;
    private static final int MSG_LOAD_AD = 1;
    static final int MSG_SHOW_AD = 2;

    /**
     * 是否可以关闭自身
     */
    private boolean mCanJump = false;

    /**
     * 是否可以点击返回按钮
     */
    boolean mCanBack = false;

    /**
     * This field holds the only strong reference to the listener that this class keeps, because
     * TimeoutHandler refers to it weakly.
     */
    private ISplashAdListener mSplashAdListener = new SwitchAdListener(this);

    TimeoutHandler mHandler;

    /**
     * These static fields are written by SwitchAdListener and read by the static TimeoutHandler.
     */
    static volatile boolean sHasLoaded;
    static AdPlatform sAdPlatform;
    static String sScene;

    /**
     * 加载开屏
     */
    private void showSplash(ViewGroup container, String scene) {
        sHasLoaded = false;
        mHandler = new TimeoutHandler(mSplashAdListener);
        mHandler.sendEmptyMessageDelayed(MSG_LOAD_AD, LOAD_AD_TIME_OUT);
        ZeusSplashAd.getInstance().setAdListener(mSplashAdListener);
        // An empty or missing scene falls back to "switchin", which SwitchAdStatsTask uses to
        // decide whether to record the show time.
        ZeusSplashAd.getInstance().show(this, container, 0, TextUtils.isEmpty(scene) ? "switchin" : scene);
    }

    /**
     * The first call only sets the flag, and a later call finishes. For example, onResume arms the
     * flag, and the close callback then finishes. If a pause has cleared the flag, the close
     * callback only re-arms it and the next onResume finishes.
     */
    final void next() {
        LogUtils.d(TAG, "[next] ");
        if (mCanJump)
            finishSplash();
        mCanJump = true;
    }

    private void finishSplash() {
        LogUtils.d(TAG, "[finish] ");
        // Pending load and show timeouts are dropped before finishing, so they cannot call the
        // listener afterwards.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        finish();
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
    public void onBackPressed() {
        // The check is repeated here because onBackPressed can be reached without passing through
        // dispatchKeyEvent.
        if (!mCanBack) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        setContentView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // This extra may be absent, and in that case showSplash substitutes the default scene.
        String scene = getIntent().getStringExtra("EXTRA_SPLASH_SCENE");
        LogUtils.d(TAG, "[load splash ad] scene = " + scene);

        showSplash(container, scene);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "[onDestroy] ");
        try {
            // Delayed messages are removed so they cannot fire after destruction, and then the
            // shared splash ad is released.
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
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, "[onPause] ");
        mCanJump = false;
        // 这些平台的广告在 onPause 后仍需允许跳转
        if (sAdPlatform == AdPlatform.XIAOMI_AD || sAdPlatform == AdPlatform.TT_AD || sAdPlatform == AdPlatform.HUAWEI_AD) {
            mCanJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "[onResume] ");
        // Every resume goes through the next() handshake, so a close that arrived while the
        // activity was paused finishes it here.
        next();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "[onStop] ");
    }

    public static class TimeoutHandler extends Handler {
        private WeakReference<ISplashAdListener> listenerRef;

        TimeoutHandler(ISplashAdListener splashAdListener) {
            super();
            listenerRef = new WeakReference<>(splashAdListener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_AD:
                    // If load, show or error has already set the flag, the timeout does nothing.
                    // Otherwise it reports a -1 error and marks the ad as loaded so that this
                    // happens only once.
                    if (!sHasLoaded) {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onAdError(-1, "load splash ad timeout");
                        }
                        sHasLoaded = true;
                    }
                    break;
                case MSG_SHOW_AD:
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onAdClose(sAdPlatform, sScene);
                    }
                    break;
            }
        }
    }
}
