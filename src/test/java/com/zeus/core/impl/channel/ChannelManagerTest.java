/*
 * Robolectric tests that calls through the SDK's user, platform and real-name APIs reach the
 * service registered as "channel_service". Here that service is a StubChannelService whose
 * behaviour is switched through static setters. setUp starts the SDK with UserTestSupport and
 * fetches the stub instance. tearDown turns the exit and real-name switches off and clears the
 * player age, because these are static and would leak into later tests. The cases cover the forum
 * link and player info, a recommend answer that depends on whether an activity resolves the page,
 * the SDK's own exit dialog versus the store's, and certification answered by the store's player
 * age.
 */
package com.zeus.core.impl.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.realname.api.IZeusRealNameCertification;
import com.zeus.realname.api.ZeusRealNameCertification;
import com.zeus.realname.impl.ZeusRealNameCertificationImplTest;
import com.zeus.stubs.StubChannelService;
import com.zeus.user.api.IZeusUser;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.UserTestSupport;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    private IZeusUser user;
    private StubChannelService store;

    @Before
    public void setUp() {
        user = UserTestSupport.startSdk();
        store = (StubChannelService) ServiceRegistry.getInstance().getService("channel_service");
    }

    @After
    public void tearDown() {
        StubChannelService.setSupport("exit", false);
        StubChannelService.setSupport("realNameCertification", false);
        StubChannelService.setPlayerAge(null);
    }

    @Test
    public void theGamesUserCallsReachTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        user.gameForum();
        // The forum opens as an ACTION_VIEW intent for the store's forum path on the configured
        // server.
        Intent forum = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("http://127.0.0.1:18931/store/forum", forum.getDataString());

        user.sendGameInfo(12, "hero");
        ExtraPlayerInfo info = new ExtraPlayerInfo();
        user.submitPlayerInfo(info);
        assertEquals(12, store.getRoleLevel());
        assertEquals("hero", store.getRoleName());
        // assertSame shows the player info object is handed to the store as the same instance.
        assertSame(info, store.getPlayerInfo());

        // recommend answers whether the store's page opens: here once a browser takes it
        List<Boolean> answers = new ArrayList<>();
        // On the first call no activity can view the recommend page, so the answer is false.
        ChannelManager.getInstance().gameRecommend(answers::add);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // The ResolveInfo is registered for exactly the VIEW intent of the recommend URL, so only
        // the second call finds an activity and answers true.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://127.0.0.1:18931/store/recommend")), browser);
        ChannelManager.getInstance().gameRecommend(answers::add);
        assertEquals(List.of(false, true), answers);
    }

    @Test
    public void theStoresExitWhenSupportedAndItsConfirmTearsDown() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The platform gets the game activity before exitGame, which needs it to show its dialogs.
        ZeusPlatform.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ZeusPlatform.getInstance().exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog own = ShadowAlertDialog.getLatestAlertDialog();
        // With exit unsupported, the SDK's own dialog shows with this title. It is dismissed so
        // the next latest dialog is the store's.
        assertEquals("退出游戏", shadowOf(own).getTitle().toString());
        own.dismiss();

        StubChannelService.setSupport("exit", true);
        ZeusPlatform.getInstance().exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog storeExit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏？", shadowOf(storeExit).getMessage().toString());
        storeExit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advancing 500 ms lets the delayed teardown run and finish the game activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }

    private static Object certify() {
        AtomicReference<Object> result = new AtomicReference<>();
        // into writes the listener's outcome into result, and await drives the looper until it is
        // set.
        ZeusRealNameCertification.getInstance().realNameCertification(ZeusRealNameCertificationImplTest.into(result));
        return UserTestSupport.await(result);
    }

    @Test
    public void theStoresCertificationAnswersItsPlayersAge() {
        StubChannelService.setSupport("realNameCertification", true);
        // With certification supported but no age set, the store answers CERTIFICATION_FAILED and
        // the certified flag stays false.
        assertEquals("failed:" + IZeusRealNameCertification.CERTIFICATION_FAILED, certify());
        assertFalse(ZeusRealNameCertification.getInstance().isRealNameCertification());

        StubChannelService.setPlayerAge(16);
        // Once an age is set, that age is the success result, and the SDK keeps it for
        // isRealNameCertification and getAge.
        assertEquals(16, certify());
        assertTrue(ZeusRealNameCertification.getInstance().isRealNameCertification());
        assertEquals(16, ZeusRealNameCertification.getInstance().getAge());
    }
}
