/*
 * Robolectric tests of the reward video screen fed by a shadow media player playing a 15 s clip.
 * Time moves only when the main looper is advanced, which drives the clip ending or failing, the
 * landing page, and its close button. Ad events are read back from the SDK's log text, and views
 * are found by resource name.
 */
package com.zeus.ads.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zeus.ads.api.entity.VideoAdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeusRewardVideoActivityTest {

    private static final String URL = "http://127.0.0.1/house_ad.mp4";

    @Before
    public void setUp() {
        // Registers a 15000 ms clip with no preparation delay for URL, so playback ends only when
        // the looper is advanced by 15 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(15000, 0));
        // Clearing here makes adEvents and the error count see only this test's log lines.
        ShadowLog.clear();
    }

    private static Intent intent(String title) {
        return new Intent(RuntimeEnvironment.getApplication(), ZeusRewardVideoActivity.class).putExtra("video_data",
                new VideoAdData("v1", "com.example.game", "game", title, "desc", URL, "", false));
    }

    private static View view(Activity activity, String id) {
        // Resolves the id by resource name at runtime, so a renamed layout id fails here rather
        // than at compile time.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Ad events the SDK reported (AdEventReporter's log), as "name posId". */
    private static List<String> adEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("[ad event] AdsEventInfo{eventName='")) {
                // For a line like AdsEventInfo{eventName='show_ad', ..., adPosId='v1'} this takes
                // show_ad as the text between the first two quotes and v1 from after adPosId=',
                // giving "show_ad v1".
                String name = item.msg.split("'")[1];
                String posId = item.msg.split("adPosId='")[1].split("'")[0];
                events.add(name + " " + posId);
            }
        }
        return events;
    }

    @Test
    public void playsVideoThenLandingPageAndReports() {
        ZeusRewardVideoActivity activity = Robolectric.buildActivity(ZeusRewardVideoActivity.class, intent("title"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, view(activity, "zeus_ads_reward_video_info_rl").getVisibility());
        View landing = (View) view(activity, "zeus_ads_landing_page_rl").getParent();
        assertEquals(View.GONE, landing.getVisibility());
        assertTrue(adEvents().contains("show_ad v1"));

        // Checked before advancing time so the later play_finish is known to come from the clip
        // ending.
        assertTrue(!adEvents().contains("play_finish v1"));
        // Advancing exactly the 15000 ms clip length completes playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));

        assertEquals(View.VISIBLE, landing.getVisibility());
        assertTrue(adEvents().contains("play_finish v1"));
        // without skipping, the close button comes 2 s after the landing page
        View close = view(activity, "zeus_ads_landing_page_close");
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedVideoGivesWayToTheGamesLandingPage() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(15000, 0);
        // Schedules an error with what 100 and extra 0 at 5000 ms; registering the same source
        // again replaces the clip set up in setUp.
        info.scheduleErrorAtOffset(5000, 100, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
        ColorDrawable gameIcon = new ColorDrawable(Color.GREEN);
        // Gives the advertised package an icon so the test can check, by identity, that both image
        // views show it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.game", gameIcon);
        ZeusRewardVideoActivity activity = Robolectric.buildActivity(ZeusRewardVideoActivity.class, intent("title"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        assertSame(gameIcon, ((ImageView) view(activity, "zeus_ads_reward_video_info_icon")).getDrawable());
        assertSame(gameIcon, ((ImageView) view(activity, "zeus_ads_landing_page_icon")).getDrawable());
        assertEquals(View.VISIBLE, ((View) view(activity, "zeus_ads_landing_page_rl").getParent()).getVisibility());
        assertTrue(!adEvents().contains("play_finish v1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, view(activity, "zeus_ads_landing_page_close").getVisibility());
    }

    @Test
    public void badDataFinishesWithoutStartingPlayer() {
        // An empty title is treated as bad data; only create() runs, so no later lifecycle step
        // can start playback.
        ZeusRewardVideoActivity activity = Robolectric.buildActivity(ZeusRewardVideoActivity.class, intent(""))
                .create().get();

        assertTrue(activity.isFinishing());
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The first container under the content root holds no children, so nothing was added to
        // it.
        assertEquals(0, ((ViewGroup) root.getChildAt(0)).getChildCount());
        int errors = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("videoId=v1")) {
                errors++;
            }
        }
        // Exactly one log line names the video, so bad data is reported once.
        assertEquals(1, errors);
    }
}
