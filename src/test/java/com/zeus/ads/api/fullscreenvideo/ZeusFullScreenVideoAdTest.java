/*
 * Runs a full-screen video ad against the stub TEST platform inside an AppActivity and checks the
 * listener's call order, readiness afterwards, and the persisted show counter.
 */
package com.zeus.ads.api.fullscreenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.manager.thread.AdTaskExecutor;
import com.zeus.core.impl.cache.ZeusCache;

import org.cocos2dx.cpp.AppActivity;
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
public class ZeusFullScreenVideoAdTest {

    /**
     * Records each callback as a short string, so order and arguments can be compared in one list
     * assertion.
     */
    static class Recorder implements IFullScreenVideoAdListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onAdShow(AdPlatform p, String posId) { calls.add("show " + p + " " + posId); }
        @Override public void onAdClose(AdPlatform p, String posId) { calls.add("close"); }
        @Override public void onAdError(int code, String msg) { calls.add("error " + code); }
        @Override public void onAdClick(AdPlatform p, String posId) { calls.add("click"); }
        @Override public void onVideoPlayStart() { calls.add("start"); }
        @Override public void onVideoPlayFinish() { calls.add("finish"); }
    }

    @Test
    public void loadAndShowPlaysVideoAndCountsShow() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The counter is read first so the assertion checks the increase, not an absolute value.
        int shown = ZeusCache.getInstance().getInt("zeus_ads_show_ad_count");
        Recorder recorder = new Recorder();
        IZeusFullScreenVideoAd ad = ZeusFullScreenVideoAd.getInstance();
        ad.setAdListener(recorder);

        ad.loadAndShow(activity, "double_coins");
        // Runs all main-thread work, so load, show, playback and close have all happened before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "show TEST test_fullscreen_video", "start", "finish", "close"),
                recorder.calls);
        // A shown ad is consumed, so isReady turns false.
        assertFalse(ad.isReady());
        CountDownLatch latch = new CountDownLatch(1);
        // Queues a countdown behind the counter update on the ad task thread; since tasks run in
        // order, the latch opening means the update has run.
        AdTaskExecutor.getInstance().execute(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(shown + 1, ZeusCache.getInstance().getInt("zeus_ads_show_ad_count"));
    }
}
