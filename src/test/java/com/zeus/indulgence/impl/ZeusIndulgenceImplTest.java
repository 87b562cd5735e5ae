/*
 * Robolectric tests of the playtime limit for minors. setUp points ZeusApplication.sContext at the
 * test app, initialises the SDK and IndulgenceController, and records each leftTime from onTick in
 * ticks. Advancing the main looper's clock with idleMainLooper fires one tick per second of play,
 * each reporting the maximum minus the time played that day. When the time left reaches 0, the
 * DIALOG_TYPE_INDULGENCE_EXIT screen starts. Played time is kept per day under
 * "zeus_indulgence_play_day" in SPUtils. Rewriting that key to an earlier day simulates midnight
 * passing, and calling IndulgenceController.init again simulates a restart.
 */
package com.zeus.indulgence.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.activity.ZeusDialogActivity;
import com.zeus.core.impl.indulgence.IndulgenceController;
import com.zeus.core.impl.utils.SPUtils;
import com.zeus.indulgence.api.IZeusIndulgence;
import com.zeus.indulgence.api.OnIndulgenceTimeListener;
import com.zeus.indulgence.api.ZeusIndulgence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZeusIndulgenceImplTest {
    private Application app;
    /**
     * Collects every leftTime in arrival order. The tests index into it, so clearing it resets
     * those indices.
     */
    private final List<Long> ticks = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ZeusApplication.sContext = app;
        ZeusSDK.getInstance().init(app);
        IndulgenceController.init();
        ZeusIndulgence.getInstance().setOnIndulgenceTimeListener(new OnIndulgenceTimeListener() {
            @Override
            public void onTick(long leftTime) {
                ticks.add(leftTime);
            }
        });
    }

    @Test
    public void minorPlayingGetsTicksCountingDownAndTheDialogWhenTimeIsOut() {
        ZeusSDK.getInstance().setPlayerAge(12);
        IZeusIndulgence indulgence = ZeusIndulgence.getInstance();
        // Milliseconds. The ticks below are this value minus whole seconds played.
        long max = indulgence.getMaxPlayTime();
        assertTrue(max > 0);
        indulgence.setPlayingGame(true);
        // Three seconds of clock give three ticks: max-1000, max-2000 and max-3000.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, ticks.size());
        assertEquals(max - 1000, (long) ticks.get(0));
        assertEquals(max - 3000, (long) ticks.get(2));
        // Nothing may start while time is left.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Advancing max more milliseconds runs the time left down to 0. The last tick reports 0,
        // and the exit dialog screen is started.
        ShadowLooper.idleMainLooper(max, TimeUnit.MILLISECONDS);
        assertEquals(0L, (long) ticks.get(ticks.size() - 1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no indulgence dialog", started);
        assertEquals(ZeusDialogActivity.DIALOG_TYPE_INDULGENCE_EXIT, started.getIntExtra(ZeusDialogActivity.DIALOG_TYPE, 0));
    }

    @Test
    public void aGameLeftOpenOvernightStartsTheNewDayAfresh() {
        ZeusSDK.getInstance().setPlayerAge(12);
        IZeusIndulgence indulgence = ZeusIndulgence.getInstance();
        long max = indulgence.getMaxPlayTime();
        indulgence.setPlayingGame(true);
        // An hour of play is counted under the current day before play stops.
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        indulgence.setPlayingGame(false);
        // midnight passes while the game is in the background: the day's time stands under an earlier day
        SPUtils.saveString(app, "zeus_indulgence_play_day", "20000101");
        ticks.clear();
        indulgence.setPlayingGame(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first tick after the day changes is max-1000, so the hour stored under the earlier
        // day is dropped.
        assertEquals(max - 1000, (long) ticks.get(0));
        indulgence.setPlayingGame(false);
        // a restart that day keeps the new day's time
        IndulgenceController.init();
        indulgence.setPlayingGame(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a restart on the same day, the count continues from the stored second, giving
        // max-2000.
        assertEquals(max - 2000, (long) ticks.get(1));
        indulgence.setPlayingGame(false);
    }

    @Test
    public void pausedPlayOrAnAdultCountsNothingDown() {
        ZeusSDK.getInstance().setPlayerAge(12);
        IZeusIndulgence indulgence = ZeusIndulgence.getInstance();
        indulgence.setPlayingGame(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        indulgence.setPlayingGame(false);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Only two ticks: the 10 seconds paused add none.
        assertEquals(2, ticks.size());
        // play resumes where it stopped
        indulgence.setPlayingGame(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Resuming continues from the two seconds already played, so the third tick is max-3000.
        assertEquals(indulgence.getMaxPlayTime() - 3000, (long) ticks.get(2));
        indulgence.setPlayingGame(false);
        // a restart the same day goes on from the day's played time; the next day starts afresh
        IndulgenceController.init();
        indulgence.setPlayingGame(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(indulgence.getMaxPlayTime() - 4000, (long) ticks.get(3));
        SPUtils.saveString(app, "zeus_indulgence_play_day", "20000101");
        IndulgenceController.init();
        indulgence.setPlayingGame(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A stored earlier day resets the count, so one second gives max-1000 again.
        assertEquals(indulgence.getMaxPlayTime() - 1000, (long) ticks.get(4));
        indulgence.setPlayingGame(false);

        ZeusSDK.getInstance().setPlayerAge(30);
        ticks.clear();
        // An adult of 30 has no limit, so the maximum is 0.
        assertEquals(0, indulgence.getMaxPlayTime());
        indulgence.setPlayingGame(true);
        // Even 100 minutes of playing give no ticks and start no screen.
        ShadowLooper.idleMainLooper(indulgence.getMaxPlayTime() + 100 * 60 * 1000L, TimeUnit.MILLISECONDS);
        assertTrue(ticks.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        indulgence.setPlayingGame(false);
    }
}
