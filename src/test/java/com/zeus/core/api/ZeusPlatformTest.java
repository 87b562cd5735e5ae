/*
 * Exercises the ZeusPlatform facade over its one-per-process impl. It covers init and the
 * privacy-policy step, the network error dialog, the market event, the three exit paths,
 * sensitive-word checks, lifecycle forwarding to registered services, and the defaults when the
 * impl class is absent. freshInit clears the impl's private mInit flag by reflection and runs init
 * on a new activity, so each test starts as a fresh game would. Tests idle or advance the main
 * looper so posted work runs, and timers are stopped after each test.
 */
package com.zeus.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.ZeusPlatformImpl;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.base.activity.ZeusPrivacyActivityTest;
import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.check.CheckResult;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.core.impl.ui.dialog.ZeusNetErrorDialog;
import com.zeus.core.impl.utils.NetworkUtils;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZeusPlatformTest {

    /**
     * Without this, the net-check timer and the debug log manager would outlive the test and could
     * fire into the next one.
     */
    @After
    public void stopTimers() {
        NetworkUtils.cancelNetCheckTimer();
        DebugLogManager.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The platform impl is one per process; each test starts it as a fresh game would. */
    private static AppActivity freshInit(final List<String> calls) throws Exception {
        Field init = ZeusPlatformImpl.class.getDeclaredField("mInit");
        init.setAccessible(true);
        // Clearing mInit lets init run again on the same impl object that ZeusApiImplManager
        // returns.
        init.setBoolean(ZeusApiImplManager.getApiImplObject("com.zeus.core.impl.ZeusPlatformImpl"), false);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The callback records "accept" when the privacy step completes.
        ZeusPlatform.getInstance().init(activity, () -> calls.add("accept"));
        idle();
        return activity;
    }

    @Test
    public void initReachesThePrivacyAcceptOnceThePolicyIsAgreed() throws Exception {
        // A null activity makes init throw NullPointerException.
        assertThrows(NullPointerException.class, () -> ZeusPlatform.getInstance().init(null, null));

        PrivacyPolicyManager.setPolicyAccepted();
        List<String> calls = new ArrayList<>();
        AppActivity activity = freshInit(calls);
        assertTrue(ZeusPlatform.getInstance().isInit());
        assertSame(activity, ZeusPlatform.getInstance().getActivity());
        assertTrue("the privacy step waits for its delay", calls.isEmpty());

        // Advancing the clock 3 s lets the delayed privacy step run and call the accept callback
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("accept"), calls);

        // The debug report sees the init; the channel can't tell the real-name state.
        assertEquals(CheckResult.CheckStatus.OK, DebugLogManager.sdkInit().status);
        assertEquals(CheckResult.CheckStatus.UNKNOWN, DebugLogManager.isRealNameCertification().status);
    }

    @Test
    public void withoutConnectionTheNetErrorDialogShows() throws Exception {
        AppActivity activity = freshInit(new ArrayList<>());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the periodic check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkUtils.startNetCheckTimer();
        AlertDialog dialog = null;
        // Polls up to 50 times at 50 ms intervals (about 2.5 s), idling each time, until the
        // latest alert dialog is a showing ZeusNetErrorDialog.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(50);
            idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest instanceof ZeusNetErrorDialog && latest.isShowing()) {
                dialog = latest;
            }
        }
        assertNotNull("net error dialog shown", dialog);

        // closed through its button, the network back, then lost again on the next screen
        NetworkUtils.cancelNetCheckTimer();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NetworkUtils.hideNetErrorDialog();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkUtils.showNetErrorDialog(next);
        idle();
        // The dialog shown on the new activity must be a new instance, not the old one shown
        // again.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void firstInitWithoutAgreedPolicyShowsThePolicyUnlessTheGameShowsItsOwn() throws Exception {
        List<String> calls = new ArrayList<>();
        // With a custom policy, no policy dialog appears and accept is not called. The flag is
        // static, so finally sets it back.
        PrivacyPolicyManager.setIsCustomPolicy(true);
        try {
            freshInit(calls);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        } finally {
            PrivacyPolicyManager.setIsCustomPolicy(false);
        }
        assertTrue(ZeusPlatform.getInstance().isInit());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(calls.isEmpty());

        // A second fresh init, now with the default policy, shows the policy dialog. Clicking its
        // 同意 button marks the policy agreed, calls accept, and logs a startup-after-agree line.
        freshInit(calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ZeusPrivacyActivityTest.click(ShadowDialog.getLatestDialog(), "同意");
        assertEquals(List.of("accept"), calls);
        assertTrue(PrivacyPolicyManager.isAgreed());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("[startup after agree]")));
    }

    @Test
    public void gotoMarketTellsTheGameItOpenedTheMarketPage() throws Exception {
        freshInit(new ArrayList<>());
        List<Integer> heard = new ArrayList<>();
        ZeusEventManager.getInstance().setOnZeusEventListener((code, data) -> heard.add(code));
        // Even with a null argument, gotoMarket reports EVENT_GOTO_MARKET exactly once to the
        // event listener.
        ZeusPlatform.getInstance().gotoMarket(null);
        assertEquals(List.of(OnZeusEventListener.EVENT_GOTO_MARKET), heard);
    }

    @Test
    public void eachExitOverloadReachesItsUiAndTheConfirmTearsDown() throws Exception {
        AppActivity activity = freshInit(new ArrayList<>());
        List<String> calls = new ArrayList<>();

        // The cast selects the OnShowGameExitUI overload, which hands the exit UI to the game
        // instead of showing a dialog.
        ZeusPlatform.getInstance().exitGame((OnShowGameExitUI) () -> calls.add("gameUi"));
        idle();
        assertEquals(List.of("gameUi"), calls);

        // The text set here becomes the message of the SDK's own exit dialog; its negative button
        // only dismisses it.
        ZeusPlatform.getInstance().setExitGameTipsText("真的要走吗？");
        ZeusPlatform.getInstance().exitGame();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("真的要走吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // This overload shows the dialog and calls the listener only when the positive button is
        // clicked, so calls stays unchanged until then.
        ZeusPlatform.getInstance().exitGame((OnGameExitListener) () -> calls.add("onGameExit"));
        idle();
        assertEquals("the listener is kept for the confirm", List.of("gameUi"), calls);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("gameUi", "onGameExit"), calls);

        // The teardown runs 500 ms later and finishes the game's pages; the process exit posted
        // 500 ms after it is dropped here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }

    @Test
    public void sensitiveWordsPassCleanTextAndFailListedWordsAndOtherCharacters() throws Exception {
        List<String> calls = new ArrayList<>();
        OnSensitiveWordsCheckListener listener = new OnSensitiveWordsCheckListener() {
            @Override
            public void onSuccess(String content) {
                calls.add("ok:" + content);
            }

            @Override
            public void onFailed(int code, String msg) {
                calls.add(code + ":" + msg);
            }
        };
        ZeusPlatform platform = ZeusPlatform.getInstance();
        // The results arrive in call order after one idle. Plain text passes and is echoed back. A
        // listed word fails with code 15001 naming it. Text with an emoji fails with its own
        // message. Empty text and a null content type both fail as params error.
        platform.sensitiveWordsCheck("今天天气不错 hello", ContentType.CHAT, listener);
        platform.sensitiveWordsCheck("一起来赌博吧", ContentType.NICKNAME, listener);
        platform.sensitiveWordsCheck("开心😀", ContentType.CHAT, listener);
        platform.sensitiveWordsCheck("", ContentType.CHAT, listener);
        platform.sensitiveWordsCheck("你好", null, listener);
        platform.sensitiveWordsCheck("别看色情网页", ContentType.CHAT, listener);
        idle();
        assertEquals(6, calls.size());
        assertEquals("ok:今天天气不错 hello", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("15001:") && calls.get(1).contains("赌博"));
        assertEquals("15001:包含特殊文字", calls.get(2));
        assertEquals("15001:params error", calls.get(3));
        assertEquals("15001:params error", calls.get(4));
        // the listed 色情 is found, not the unlisted span toward the longer listed 色情网站
        assertEquals("15001:包含敏感词：[色情]", calls.get(5));
    }

    /** A service registered in ServiceRegistry that records the activity callbacks it gets. */
    public static class RecordingService extends ActivityLifecycleAdapter implements IService {
        final List<String> calls = new ArrayList<>();

        @Override
        public void init(Context context) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result:" + requestCode + "," + resultCode + "," + data.getAction());
        }

        @Override
        public void onNewIntent(Intent newIntent) {
            calls.add("intent:" + newIntent.getAction());
        }

        /**
         * Returning true marks the back press as handled, which Lifecycle.onBackPressed must pass
         * on.
         */
        @Override
        public boolean onBackPressed() {
            calls.add("back");
            return true;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void activityCallbacksReachTheRegisteredServices() throws Exception {
        RecordingService service = new RecordingService();
        // services is a private map from a name to a list of services. Putting a mutable list
        // under test_service registers the recorder directly, and the finally block tears the
        // registry down with destroy.
        Field field = ServiceRegistry.class.getDeclaredField("services");
        field.setAccessible(true);
        ((Map<String, List<IService>>) field.get(ServiceRegistry.getInstance()))
                .put("test_service", new ArrayList<>(List.of(service)));
        try {
            ZeusPlatform.Lifecycle.onActivityResult(7, Activity.RESULT_OK, new Intent("done"));
            ZeusPlatform.Lifecycle.onNewIntent(new Intent("again"));
            // The recorder does not override onConfigurationChanged, so this call adds nothing to
            // the expected list.
            ZeusPlatform.Lifecycle.onConfigurationChanged(new Configuration());
            assertTrue(ZeusPlatform.Lifecycle.onBackPressed());
            assertEquals(List.of("result:7,-1,done", "intent:again", "back"), service.calls);
        } finally {
            ServiceRegistry.getInstance().destroy();
        }
    }

    @Test
    public void withoutThePlatformImplTheDefaultAnswers() {
        // A class name that does not exist leaves no impl behind the facade. getSwitchState then
        // answers true, and exitGame still hands off to the game's UI.
        ZeusPlatform platform = new ZeusPlatform("com.zeus.core.impl.NoSuchPlatformImpl");
        assertTrue(platform.getSwitchState("any"));
        List<String> calls = new ArrayList<>();
        platform.exitGame((OnShowGameExitUI) () -> calls.add("gameUi"));
        idle();
        assertEquals(List.of("gameUi"), calls);
    }
}
