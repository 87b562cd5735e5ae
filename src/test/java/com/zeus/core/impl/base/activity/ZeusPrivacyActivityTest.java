/*
 * Robolectric tests of the consent gate in ZeusPrivacyActivity and of the privacy-policy dialog
 * type in ZeusDialogActivity. Buttons are found by their visible text. click walks the dialog's
 * view tree depth first, presses the first TextView whose whole text matches, then drains the main
 * looper, so the click's follow-up work has run before the next assertion. Refusing must finish
 * the screen without starting anything and must leave agreement unset. Agreeing must store one
 * flag that both PrivacyPolicyManager and ZeusSDK read, start AppActivity, and start analytics
 * that records a login_log event. A second launch after agreeing skips the dialog.
 */
package com.zeus.core.impl.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.analytics.es.core.database.EsAnalyticsDbManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZeusPrivacyActivityTest {

    /** Clicks the view showing this text in the dialog on screen. */
    public static void click(Dialog dialog, String text) {
        // The search starts at the decor view, so the title, message and button views are all
        // reached.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no view '" + text + "'", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // The whole text must match, not just part of it. Since one button label is contained in
        // the other, a partial match could press the wrong button. contentEquals compares
        // characters, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches, which click reports with the missing text.
        return null;
    }

    private ZeusPrivacyActivity launch() {
        // setup runs create, start and resume. The idle that follows runs posted work, such as
        // showing the policy dialog.
        ActivityController<ZeusPrivacyActivity> controller = Robolectric.buildActivity(ZeusPrivacyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void firstLaunchShowsPolicyAndRefusingFinishes() {
        ZeusPrivacyActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        click(dialog, "不同意");

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // No started activity means refusing did not open the game.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PrivacyPolicyManager.isAgreed());
        assertFalse(ZeusSDK.getInstance().isAgreePrivacyPolicy());
    }

    @Test
    public void acceptingStoresAgreementAndStartsGameAndConsentGatedServices() throws Exception {
        ZeusPrivacyActivity activity = launch();
        // A separate manager on the same application reads the analytics cache. It is empty before
        // agreeing, so any login_log row found later comes from the agreement.
        EsAnalyticsDbManager analyticsCache = new EsAnalyticsDbManager();
        analyticsCache.init(RuntimeEnvironment.getApplication());
        assertTrue(analyticsCache.queryEsEventCacheModelList("login_log", 100).isEmpty());

        click(ShadowDialog.getLatestDialog(), "同意");

        // the startup gate and the SDK read the one stored flag
        assertTrue(PrivacyPolicyManager.isAgreed());
        assertTrue(ZeusSDK.getInstance().isAgreePrivacyPolicy());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the analytics service, started only with consent, records the launch
        long end = System.currentTimeMillis() + 15000;
        while (analyticsCache.queryEsEventCacheModelList("login_log", 100).isEmpty()) {
            assertTrue("no launch event", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void secondLaunchGoesStraightToGame() {
        launch();
        click(ShadowDialog.getLatestDialog(), "同意");
        // Clears the dialog record, so getLatestDialog stays null unless the second launch shows a
        // dialog.
        ShadowDialog.reset();

        ZeusPrivacyActivity again = launch();

        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void dialogActivityHostsThePolicyAndEndsOnEitherAnswer() {
        // Both activities are built from this one intent. Agreement is expected only after the
        // second one's click, so the first click must not set it.
        Intent intent = new Intent().putExtra(ZeusDialogActivity.DIALOG_TYPE, ZeusDialogActivity.DIALOG_TYPE_PRIVACY_POLICY);
        ZeusDialogActivity refused = Robolectric.buildActivity(ZeusDialogActivity.class, intent).setup().get();
        click(ShadowDialog.getLatestDialog(), "不同意");
        assertTrue(refused.isFinishing());
        assertFalse(PrivacyPolicyManager.isAgreed());

        ZeusDialogActivity accepted = Robolectric.buildActivity(ZeusDialogActivity.class, intent).setup().get();
        click(ShadowDialog.getLatestDialog(), "同意");
        assertTrue(accepted.isFinishing());
        assertTrue(PrivacyPolicyManager.isAgreed());
    }
}
