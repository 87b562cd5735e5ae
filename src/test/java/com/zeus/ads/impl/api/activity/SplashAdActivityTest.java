/*
 * Drives the splash ad screen as if launched from the launcher with the privacy policy already
 * agreed. StubAdPlugin decides whether a splash ad is available. With an ad, the screen waits for
 * the ad to close and then 200 ms more before starting the privacy activity and finishing. Without
 * an ad it moves on the same way. The launcher's extra must reach the next screen unchanged.
 */
package com.zeus.ads.impl.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.stubs.StubAdPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    /**
     * Builds the activity from a launcher-style intent (ACTION_MAIN plus an extra), so the tests
     * can check that the extra is passed through.
     */
    private static SplashAdActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class)
                .setAction(Intent.ACTION_MAIN).putExtra("magic_extra_data", "from_launcher");
        return Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
    }

    /**
     * StubAdPlugin's availability flag is static, so it is set back to true after each test.
     * Otherwise a no-ad run would leak into the next test.
     */
    @After
    public void tearDown() {
        StubAdPlugin.setHasAd(true);
    }

    @Test
    public void movesOnToPrivacyScreenAfterAdCloses() {
        PrivacyPolicyManager.setAgreePolicy(true);
        SplashAdActivity activity = launch();
        // the ad shows and closes on the next main-loop turn; the jump follows 200 ms later
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle the ad has closed, but the 200 ms delay has not passed. So nothing has
        // been started yet and the activity is still alive.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zeus.core.impl.base.activity.ZeusPrivacyActivity", next.getComponent().getClassName());
        assertEquals("from_launcher", next.getStringExtra("magic_extra_data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void movesOnWhenNetworkHasNoSplash() {
        PrivacyPolicyManager.setAgreePolicy(true);
        StubAdPlugin.setHasAd(false);
        SplashAdActivity activity = launch();
        // With no ad there is nothing to wait for, so advancing the clock 200 ms is enough for the
        // jump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zeus.core.impl.base.activity.ZeusPrivacyActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
