/*
 * Gives games one entry point to platform features. getInstance builds the object lazily with
 * double-checked locking. The constructor fills mZeusPlatform once: with an instance
 * ZeusApiImplManager creates from a fixed class name or, when that returns null, with
 * DefaultPlatformImpl. Every IZeusPlatform method then forwards unchanged to that delegate, so
 * behavior, threading and null handling belong to whichever implementation was chosen.
 * runOnMainThread is the one call routed elsewhere, and the nested static Lifecycle class looks up
 * its own implementation on every call.
 */
package com.zeus.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.IZeusActivityLifecycle;
import com.zeus.core.api.base.IZeusPlatform;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.core.api.proxy.ZeusApplicationProxy;
import com.zeus.defaultimpl.DefaultPlatformImpl;

/**
 * Singleton facade a game calls for the platform. Every call is forwarded to an implementation
 * looked up by class name, or to DefaultPlatformImpl when there is none.
 */
public class ZeusPlatform implements IZeusPlatform {

    /**
     * Looked up on the first getInstance; if the class is not in the build, DefaultPlatformImpl is
     * used instead.
     */
    private static final String I_ZEUS_PLATFORM = "com.zeus.core.impl.ZeusPlatformImpl";
    /**
     * Looked up on each Lifecycle call. ZeusApiImplManager caches an instance once found, but a
     * missing class is retried and logged every time.
     */
    private static final String I_ZEUS_ACTIVITY_LIFECYCLE = "com.zeus.core.impl.ZeusActivityLifecycleImpl";
    private static final String TAG = ZeusPlatform.class.getName();
    /**
     * volatile so a thread reading sInstance outside the lock sees a fully constructed object,
     * which the double-checked locking in getInstance depends on.
     */
    private static volatile ZeusPlatform sInstance;
    private static final Object LOCK = new Object();
    /**
     * Assigned only in the constructor and never null afterwards, because of the fallback, so the
     * forwarding methods need no null checks.
     */
    private IZeusPlatform mZeusPlatform;

    private ZeusPlatform() {
        this(I_ZEUS_PLATFORM);
    }

    /**
     * Package-private, so code in this package can build a facade around another implementation
     * class. A name that cannot be loaded falls back to DefaultPlatformImpl, but a class that
     * loads and is not an IZeusPlatform throws ClassCastException here instead.
     */
    ZeusPlatform(String implClassName) {
        mZeusPlatform = (IZeusPlatform) ZeusApiImplManager.getApiImplObject(implClassName);
        if (mZeusPlatform == null) {
            mZeusPlatform = new DefaultPlatformImpl();
        }
        // Logs the delegate's toString, showing at runtime which implementation was picked.
        Log.d(TAG, "[IZeusPlatform] " + mZeusPlatform);
    }

    /**
     * The first check avoids locking once the instance exists; the second, inside LOCK, stops two
     * threads that both saw null from each building an instance.
     */
    public static ZeusPlatform getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusPlatform();
                }
            }
        }
        return sInstance;
    }

    /**
     * Not part of IZeusPlatform; it goes to ZeusApplicationProxy rather than the delegate, so it
     * works the same whichever implementation was found.
     */
    public void runOnMainThread(Runnable runnable) {
        ZeusApplicationProxy.runOnMainThread(runnable);
    }

    @Override
    public void addPermission(String permission) {
        mZeusPlatform.addPermission(permission);
    }

    @Override
    public void callPhone(String phoneNumber) {
        mZeusPlatform.callPhone(phoneNumber);
    }

    @Override
    public void exitGame() {
        mZeusPlatform.exitGame();
    }

    /**
     * Each exitGame overload is passed through as is; this facade neither chooses between them nor
     * supplies a listener of its own.
     */
    @Override
    public void exitGame(OnGameExitListener listener) {
        mZeusPlatform.exitGame(listener);
    }

    @Override
    public void exitGame(OnShowGameExitUI exitUi) {
        mZeusPlatform.exitGame(exitUi);
    }

    @Override
    public Activity getActivity() {
        return mZeusPlatform.getActivity();
    }

    @Override
    public String getChannelName() {
        return mZeusPlatform.getChannelName();
    }

    @Override
    public String getCustomParam() {
        return mZeusPlatform.getCustomParam();
    }

    /**
     * The value and its unit come from the delegate, and nothing here converts them.
     */
    @Override
    public long getStandardTime() {
        return mZeusPlatform.getStandardTime();
    }

    /**
     * Answered by the delegate; ISwitchConfigService is not consulted by this class.
     */
    @Override
    public boolean getSwitchState(String key) {
        return mZeusPlatform.getSwitchState(key);
    }

    /**
     * A long here, while the analytics entities hold user ids as strings.
     */
    @Override
    public long getUserId() {
        return mZeusPlatform.getUserId();
    }

    @Override
    public String getUserName() {
        return mZeusPlatform.getUserName();
    }

    @Override
    public int getZeusSdkVersionCode() {
        return mZeusPlatform.getZeusSdkVersionCode();
    }

    @Override
    public String getZeusSdkVersionName() {
        return mZeusPlatform.getZeusSdkVersionName();
    }

    @Override
    public void gotoMarket(OnRewardCallback callback) {
        mZeusPlatform.gotoMarket(callback);
    }

    @Override
    public void init(Activity activity) {
        mZeusPlatform.init(activity);
    }

    /**
     * Both init overloads go to the matching delegate overload, and isInit reports the delegate's
     * own state, not anything this class tracks.
     */
    @Override
    public void init(Activity activity, OnZeusInitListener initListener) {
        mZeusPlatform.init(activity, initListener);
    }

    @Override
    public boolean isInit() {
        return mZeusPlatform.isInit();
    }

    @Override
    public boolean isNeedPackage() {
        return mZeusPlatform.isNeedPackage();
    }

    @Override
    public boolean isTestEnv() {
        return mZeusPlatform.isTestEnv();
    }

    @Override
    public void joinQQChannel() {
        mZeusPlatform.joinQQChannel();
    }

    @Override
    public boolean joinQQGroup(String key) {
        return mZeusPlatform.joinQQGroup(key);
    }

    /**
     * Words, type and listener are passed on unchanged; whether and on which thread the listener
     * runs is up to the delegate.
     */
    @Override
    public void sensitiveWordsCheck(String words, ContentType type, OnSensitiveWordsCheckListener listener) {
        mZeusPlatform.sensitiveWordsCheck(words, type, listener);
    }

    @Override
    public void setExitGameTipsText(String text) {
        mZeusPlatform.setExitGameTipsText(text);
    }

    @Override
    public void showCommentDialog(Activity activity, OnRewardCallback callback) {
        mZeusPlatform.showCommentDialog(activity, callback);
    }

    @Override
    public void showUserCenter(Activity activity) {
        mZeusPlatform.showUserCenter(activity);
    }

    @Override
    public boolean skipQQChat(String qqNumber) {
        return mZeusPlatform.skipQQChat(qqNumber);
    }

    @Override
    public void skipWeiChat(String officialNumber) {
        mZeusPlatform.skipWeiChat(officialNumber);
    }

    /**
     * Host activity callbacks, forwarded to the lifecycle implementation. Without one they do
     * nothing and onBackPressed answers false.
     */
    public static class Lifecycle {

        /**
         * Looked up on each call rather than kept in a field. After the first success
         * ZeusApiImplManager returns its cached instance, while a missing class costs a failed
         * reflective attempt and a warning log on every call.
         */
        private static IZeusActivityLifecycle impl() {
            return (IZeusActivityLifecycle) ZeusApiImplManager.getApiImplObject(I_ZEUS_ACTIVITY_LIFECYCLE);
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            // impl() is read into a local so the null check and the call use the same reference.
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onActivityResult(requestCode, resultCode, data);
            }
        }

        public static boolean onBackPressed() {
            IZeusActivityLifecycle lifecycle = impl();
            // The && short-circuit calls the implementation only when it was found, then returns
            // its answer unchanged.
            return lifecycle != null && lifecycle.onBackPressed();
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onConfigurationChanged(newConfig);
            }
        }

        /**
         * Goes to the lifecycle implementation looked up here, not to the singleton's platform
         * delegate that ZeusPlatform.init uses.
         */
        public static void onCreate(Activity activity) {
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onCreate(activity);
            }
        }

        public static void onDestroy() {
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onDestroy();
            }
        }

        public static void onNewIntent(Intent intent) {
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onNewIntent(intent);
            }
        }

        public static void onPause() {
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onPause();
            }
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            IZeusActivityLifecycle lifecycle = impl();
            // The arrays are forwarded as received, not copied.
            if (lifecycle != null) {
                lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        public static void onRestart() {
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onRestart();
            }
        }

        public static void onResume() {
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onResume();
            }
        }

        public static void onStart() {
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onStart();
            }
        }

        public static void onStop() {
            IZeusActivityLifecycle lifecycle = impl();
            if (lifecycle != null) {
                lifecycle.onStop();
            }
        }
    }
}
