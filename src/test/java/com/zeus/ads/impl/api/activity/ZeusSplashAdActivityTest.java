/*
 * Checks that the in-game switch splash screen shows an ad and finishes after it closes. It also
 * checks that the show is recorded in shared preferences: the switch_ad_splash_times count rises
 * by one and show_switch_ad_time holds a positive time.
 */
package com.zeus.ads.impl.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zeus.ads.impl.manager.thread.AdTaskExecutor;
import com.zeus.core.impl.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZeusSplashAdActivityTest {

    @Test
    public void switchInSplashCountsShowAndFinishesAfterClose() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reading the count first makes the check relative, since earlier tests in the same run
        // may already have raised it.
        int shown = SPUtils.getInt(app, "switch_ad_splash_times");

        ZeusSplashAdActivity activity = Robolectric.buildActivity(ZeusSplashAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The preference writes run on AdTaskExecutor. The test queues a latch task there and
        // waits up to 5 s for it before reading the values.
        CountDownLatch latch = new CountDownLatch(1);
        AdTaskExecutor.getInstance().execute(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(shown + 1, SPUtils.getInt(app, "switch_ad_splash_times"));
        assertTrue(SPUtils.getLong(app, "show_switch_ad_time") > 0);
    }
}
