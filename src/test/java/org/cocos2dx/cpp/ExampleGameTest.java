/*
 * Runs the example game under Robolectric from launcher to gameplay, as on a first install. The
 * test starts StubBackend and clears the platform implementation's mInit flag by reflection. It
 * then walks the chain of activities, building each from the intent the previous one started: the
 * splash starts the privacy activity, clicking the dialog's accept button starts AppActivity, and
 * AppActivity is built from that intent. Because those intents only appear after the main looper
 * is idled, the idle calls must stay between the steps. Finally the test polls until AppActivity
 * has a pay result and the analytics cache holds the level event, then checks the user id, the pay
 * outcome and the ad callbacks; tearDown stops the backend.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.analytics.es.core.database.EsAnalyticsDbManager;
import com.zeus.analytics.es.core.database.model.EsEventCacheModel;
import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.impl.ZeusPlatformImpl;
import com.zeus.core.impl.base.activity.ZeusPrivacyActivity;
import com.zeus.ads.impl.api.activity.SplashAdActivity;
import com.zeus.stubs.StubBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The example game run from the launcher, as on a first install. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {

    /**
     * Kept in a field so that tearDown can stop it even when an assertion fails partway through;
     * it stays null if start was never reached.
     */
    private StubBackend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void launcherToGameLogsInPaysShowsAdAndReportsLevel() throws Exception {
        backend = StubBackend.start();
        // a new process: the platform impl (one per JVM here) has not been started yet
        Field init = ZeusPlatformImpl.class.getDeclaredField("mInit");
        init.setAccessible(true);
        // If ZeusPlatformImpl no longer declares mInit, getDeclaredField throws
        // NoSuchFieldException and the test errors before anything is launched.
        init.setBoolean(ZeusApiImplManager.getApiImplObject("com.zeus.core.impl.ZeusPlatformImpl"), false);

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class)
                .setAction(Intent.ACTION_MAIN);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, launch).setup().get();
        // 200 ms of looper time lets the splash flow, whose stub splash closes on a later
        // main-loop turn, finish and start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent toPrivacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(ZeusPrivacyActivity.class.getName(), toPrivacy.getComponent().getClassName());

        ZeusPrivacyActivity privacy = Robolectric.buildActivity(ZeusPrivacyActivity.class, toPrivacy).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives the privacy dialog shown while setup and idle ran; find looks
        // through its decor view for the view with exactly this text, and performClick runs that
        // view's click listener.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toGame = shadowOf(privacy).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), toGame.getComponent().getClassName());

        AppActivity game = Robolectric.buildActivity(AppActivity.class, toGame).setup().get();
        // the privacy accept comes after the platform's 3 s delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The test reads the analytics cache through its own EsAnalyticsDbManager, initialised on
        // the application context.
        EsAnalyticsDbManager analyticsCache = new EsAnalyticsDbManager();
        analyticsCache.init(RuntimeEnvironment.getApplication());
        // Waits for both the pay callback and the level event, since they can complete in either
        // order.
        idleUntil(() -> game.payResult != null && roundStarted(analyticsCache));

        // userId has to parse as a positive long; a non-numeric id fails with
        // NumberFormatException, and on a failed assertion the id itself is the message.
        assertTrue(game.userId, Long.parseLong(game.userId) > 0);
        assertEquals("the stand-in billing leaves the order unpaid", "cancel", game.payResult);
        // Only the first callback is pinned down, so "show;" and "show;close;" both pass.
        assertTrue(game.adResult, game.adResult.startsWith("show;"));
    }

    /**
     * Reads at most 100 cached round_log rows and returns true on the first whose event info
     * contains "level_1"; an empty cache gives false.
     */
    private static boolean roundStarted(EsAnalyticsDbManager cache) {
        for (EsEventCacheModel row : cache.queryEsEventCacheModelList("round_log", 100)) {
            if (row.getEventInfo().contains("level_1")) {
                return true;
            }
        }
        return false;
    }

    /** The view showing this text (the policy dialog's buttons). */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check in the loop condition makes leaf views skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Each round checks the condition, then idles the main looper and sleeps 20 ms so other
     * threads can progress. After 15 s of wall-clock time the assertion fails; a condition that
     * comes true on the third check returns after about 40 ms.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("the example did not finish in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
