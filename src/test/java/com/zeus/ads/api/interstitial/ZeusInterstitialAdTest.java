/*
 * Tests the interstitial ad against StubAdPlugin: a normal load then show, and a no-fill case.
 * Each test drives the main looper, records listener calls in order, then waits for the ad task
 * thread before checking the show counter kept in ZeusCache.
 */
package com.zeus.ads.api.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.manager.thread.AdTaskExecutor;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.stubs.StubAdPlugin;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZeusInterstitialAdTest {

    /** What the game's listener was told, in order. */
    static class Recorder implements IInterstitialAdListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onAdShow(AdPlatform p, String posId) { calls.add("show " + p + " " + posId); }
        @Override public void onAdClose(AdPlatform p, String posId) { calls.add("close"); }
        @Override public void onAdError(int code, String msg) { calls.add("error " + code); }
        @Override public void onAdClick(AdPlatform p, String posId) { calls.add("click"); }
        @Override public void onAdReward() { calls.add("reward"); }
        @Override public void onAdRewardFailed() { calls.add("rewardFailed"); }
    }

    /**
     * Runs all queued main-thread messages, including callbacks posted by the ad code.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the ad task thread has run what was handed to it (it runs tasks in order). */
    static void flushAdTasks() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AdTaskExecutor.getInstance().execute(latch::countDown);
        // Fails the test if the thread does not reach the latch within 5 seconds rather than
        // hanging.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        // hasAd is static on the stub, so the no-fill test's false would otherwise leak into later
        // tests.
        StubAdPlugin.setHasAd(true);
    }

    @Test
    public void loadThenShowReachesListenerAndCountsShow() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Read before anything is shown so only the change is asserted.
        int shown = ZeusCache.getInstance().getInt("zeus_ads_show_ad_count");
        Recorder recorder = new Recorder();
        IZeusInterstitialAd ad = ZeusInterstitialAd.getInstance();
        ad.setAdListener(recorder);

        ad.load(activity);
        idle();
        // load alone must make the ad ready without showing it.
        assertTrue(ad.isReady());
        ad.show(activity, "level_end");
        idle();

        // No click, reward or error is reported for a plain show and close.
        assertEquals(Arrays.asList("loaded", "show TEST test_interstitial", "close"), recorder.calls);
        assertFalse(ad.isReady());
        flushAdTasks();
        assertEquals(shown + 1, ZeusCache.getInstance().getInt("zeus_ads_show_ad_count"));
    }

    @Test
    public void noFillAndShowWithoutAdGiveErrors() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        int shown = ZeusCache.getInstance().getInt("zeus_ads_show_ad_count");
        // Makes the stub report no fill for every load until tearDown.
        StubAdPlugin.setHasAd(false);
        Recorder recorder = new Recorder();
        IZeusInterstitialAd ad = ZeusInterstitialAd.getInstance();
        ad.setAdListener(recorder);

        // loadAndShow turns no fill into one error and shows nothing.
        ad.loadAndShow(activity, "level_end");
        idle();
        // A second show with nothing loaded yields the same -1 error.
        ad.show(activity, "level_end");
        idle();

        assertEquals(Arrays.asList("error -1", "error -1"), recorder.calls);
        assertFalse(ad.isReady());
        flushAdTasks();
        // Neither failure counts as a show.
        assertEquals(shown, ZeusCache.getInstance().getInt("zeus_ads_show_ad_count"));
    }
}
