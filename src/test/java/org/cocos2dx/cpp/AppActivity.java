/*
 * Drives the example game's single pass through the SDK: onCreate starts ZeusPlatform, and
 * startGame runs only once its listener reports the privacy policy accepted. startGame looks up
 * the policy, user and analytics parts by implementation class name, logs in, reports a level
 * start, and loads and shows an interstitial. It also logs the real-name status, the age and a
 * stored config value, and a successful login in turn triggers buyGems. The SDK's answers land in
 * the package-private fields userId, payResult and adResult, which ExampleGameTest reads after
 * idling the main looper. Callbacks that carry results are handed on to ZeusPlatform.Lifecycle
 * after the Activity's own handling.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.interstitial.ZeusInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.analytics.api.IZeusAnalytics;
import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.indulgence.api.ZeusIndulgence;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.ZeusPay;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.policy.api.IZeusPrivacyPolicy;
import com.zeus.realname.api.ZeusRealNameCertification;
import com.zeus.user.api.IZeusUser;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

/**
 * The example game's Activity (the class ZeusPrivacyActivity starts once the policy is agreed):
 * it starts the SDK and, when the privacy accept comes, makes one call of each part.
 */
public class AppActivity extends Activity {

    private static final String TAG = AppActivity.class.getName();

    // What the SDK answered (logged, and read by ExampleGameTest)
    String userId;
    /**
     * Stays null until one of the three pay callbacks fires; ExampleGameTest polls for a non-null
     * value, so a pay attempt that never calls back makes that test run out of time.
     */
    String payResult;
    /**
     * Starts empty rather than null because the listener appends with +=; from null the first show
     * would give "nullshow;" and the test's startsWith("show;") would fail.
     */
    String adResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing in startGame runs until this listener reports the policy accepted;
        // ExampleGameTest idles the looper for 3 s to let that callback arrive.
        ZeusPlatform.getInstance().init(this, new OnZeusInitListener() {
            @Override
            public void onPrivacyPolicyAccept() {
                startGame();
            }
        });
    }

    private void startGame() {
        // Parts are fetched by implementation class name and cast to their interface; a null
        // result is logged as not agreed rather than treated as an error.
        IZeusPrivacyPolicy policy = (IZeusPrivacyPolicy) ZeusApiImplManager.getApiImplObject("com.zeus.policy.impl.ZeusPrivacyPolicyImpl");
        LogUtils.d(TAG, "[policy] agreed=" + (policy != null && policy.isAgreePolicy()));
        IZeusUser user = (IZeusUser) ZeusApiImplManager.getApiImplObject("com.zeus.user.impl.ZeusUserImpl");
        // Without a user implementation there is no login, so buyGems never runs and payResult
        // stays null.
        if (user != null) {
            user.login(this, new OnLoginListener() {
                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    userId = userInfo.getUserId();
                    LogUtils.d(TAG, "[login] userId=" + userId);
                    // Payment is chained on login success, so a failed login means no purchase
                    // attempt at all.
                    buyGems();
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    LogUtils.d(TAG, "[login failed] " + code + "," + msg);
                }
            });
        }
        IZeusAnalytics analytics = (IZeusAnalytics) ZeusApiImplManager.getApiImplObject("com.zeus.analytics.impl.ZeusAnalyticsImpl");
        if (analytics != null) {
            // ExampleGameTest waits for an event containing "level_1" in the analytics cache's
            // round_log rows, so changing this name needs the same change there.
            analytics.onLevelStart("level_1", "main");
        }
        // The listener is set before loadAndShow so that callbacks fired during or after that call
        // are recorded; a shown then closed ad leaves "show;close;", and a failure appends "error
        // <code>;".
        ZeusInterstitialAd.getInstance().setAdListener(new IInterstitialAdListener() {
            @Override public void onAdLoaded() { }
            @Override public void onAdShow(AdPlatform adPlatform, String posId) { adResult += "show;"; }
            @Override public void onAdClose(AdPlatform adPlatform, String posId) { adResult += "close;"; }
            @Override public void onAdError(int code, String msg) { adResult += "error " + code + ";"; }
            @Override public void onAdClick(AdPlatform adPlatform, String posId) { }
            @Override public void onAdReward() { }
            @Override public void onAdRewardFailed() { }
        });
        ZeusInterstitialAd.getInstance().loadAndShow(this, "level_start");
        LogUtils.d(TAG, "[real name] " + ZeusRealNameCertification.getInstance().isRealNameCertification()
                + ", age=" + ZeusIndulgence.getInstance().getAge());
        LogUtils.d(TAG, "[config] game_name=" + ZeusStorageManager.getInstance().getString("game_name"));
    }

    /**
     * Builds a fixed order for product 1001 and reports the outcome only through payResult and the
     * log; whichever of the three callbacks fires sets payResult to "cancel", "failed:<code>" or
     * "paid:<order id>".
     */
    private void buyGems() {
        PayParams params = new PayParams();
        params.setProductId("1001");
        params.setProductName("Gems");
        params.setProductDesc("Gems60");
        params.setPrice(600);
        ZeusPay.getInstance().pay(this, params, new OnPayListener() {
            @Override
            public void onPayCancel() {
                // ExampleGameTest expects this branch, asserting payResult equals "cancel".
                payResult = "cancel";
                LogUtils.d(TAG, "[pay] cancelled");
            }

            @Override
            public void onPayFailed(int code, String msg) {
                payResult = "failed:" + code;
                LogUtils.d(TAG, "[pay failed] " + code + "," + msg);
            }

            @Override
            public void onPaySuccess(PayOrderInfo orderInfo) {
                payResult = "paid:" + orderInfo.getZeusOrderId();
                LogUtils.d(TAG, "[pay] paid " + orderInfo.getZeusOrderId());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each override calls super first and then passes the same arguments to
        // ZeusPlatform.Lifecycle; without these forwards, ZeusPlatform.Lifecycle never hears of
        // results delivered to this activity.
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
