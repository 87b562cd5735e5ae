/*
 * Robolectric tests of the manifest's ZeusApplication. They check that its start runs to the end
 * with no logged exceptions, and that it forwards every lifecycle callback to both application
 * proxies in a fixed order. They also check that settings from the shipped config reach the SDK,
 * and that cached values, the first launch time and the install id survive a restart. The restart
 * is simulated in three steps: destroying the cache and storage, clearing statics with newProcess,
 * then attaching and creating a second ZeusApplication on the first one's base context. One test
 * swaps in a switch-config service by reflection and restores null in a finally block, so later
 * tests see the singleton unchanged.
 */
package com.zeus.core.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.core.impl.helper.FileHelper;
import com.zeus.core.impl.lifecycle.RecordingApplicationProxy;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.UUIDUtils;
import com.zeus.pay.api.ZeusPayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZeusApplicationTest {

    /**
     * Expected startup order: each callback goes to RecordingApplicationProxy before
     * AppApplicationProxy, and attach comes before create. The first test's longer list keeps
     * these four entries as its prefix.
     */
    private static final String[] STARTUP = {
            "RecordingApplicationProxy:attachBaseContext", "AppApplicationProxy:attachBaseContext",
            "RecordingApplicationProxy:create", "AppApplicationProxy:create"};

    @Test
    public void manifestApplicationRunsTheWholeStartAndHandsEveryCallbackToTheProxiesInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZeusApplication);
        assertSame(app, ZeusApplication.sContext);
        // Drains work posted to the main thread, so the deferred steps of onCreate have run before
        // the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        boolean finished = false;
        // Any log entry that carries a throwable fails the test with its tag and message. A
        // message starting with "[Application process]" marks that onCreate reached its final log
        // line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertNull(item.tag + " " + item.msg, item.throwable);
            finished |= item.msg.startsWith("[Application process]");
        }
        assertTrue("onCreate ran to its end", finished);
        // RecordingApplicationProxy clears CALLS when a different Application attaches, so the
        // list holds only this Application's calls.
        assertEquals(Arrays.asList(STARTUP), RecordingApplicationProxy.CALLS);

        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        // Level 20 must appear as "trimMemory20" for both proxies, so the level is passed through
        // unchanged.
        app.onTrimMemory(20);
        app.onTerminate();
        assertEquals(Arrays.asList(STARTUP[0], STARTUP[1], STARTUP[2], STARTUP[3],
                "RecordingApplicationProxy:configurationChanged", "AppApplicationProxy:configurationChanged",
                "RecordingApplicationProxy:lowMemory", "AppApplicationProxy:lowMemory",
                "RecordingApplicationProxy:trimMemory20", "AppApplicationProxy:trimMemory20",
                "RecordingApplicationProxy:terminate", "AppApplicationProxy:terminate"), RecordingApplicationProxy.CALLS);

        // settings from the shipped config and the manifest
        assertEquals(1001, ZeusSDK.getInstance().getAppId());
        assertEquals("zeus", ZeusSDK.getInstance().getChannelNameTag());
        assertTrue(ZeusSDK.getInstance().isLandscapeGame());
        assertEquals("http://127.0.0.1:18931", GameConfig.getServerUrl());
        // The net-connect tips flag must read true through the storage manager.
        assertTrue(ZeusStorageManager.getInstance().getBoolean("zeus_net_connect_tips"));
    }

    @Test
    public void configCacheFirstLaunchTimeAndInstallIdSurviveARestart() throws Exception {
        // Clears the cached UUID and first launch time, so this test starts like a fresh process
        // even if an earlier test in the same JVM set them.
        newProcess();
        Application first = RuntimeEnvironment.getApplication();
        ZeusSDK.getInstance().saveFirstLaunchedTime(); // as onCreate did, had no earlier test held a time
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyPolicyManager.setAgreePolicy(true);
        ZeusCache.getInstance().saveString("test_name", "zeus");
        ZeusCache.getInstance().saveInt("test_count", 7);
        // 1234567890123 is larger than any int, so reading it back checks that the long is not
        // truncated.
        ZeusCache.getInstance().saveLong("test_time", 1234567890123L);
        String installId = UUIDUtils.getUUID(first);
        // The time is polled because it is written on a background executor.
        long firstLaunched = waitForFirstLaunchedTime();
        String stored = FileHelper.read(new File(first.getFilesDir(), "zeus/UUID3").getPath());
        // The id on disk must contain only letters, digits, '_', '=' and '-', and must differ from
        // the id returned, so the file holds the id in another form.
        assertTrue(stored.matches("[0-9a-zA-Z_=\\-]+"));
        assertNotEquals(installId, stored);

        // the process ends: what the exit releases goes, and so do the in-memory statics
        ZeusCache.getInstance().destroy();
        // Together with newProcess, this releases what a process exit would, so the second start
        // must rebuild everything from files.
        ZeusStorageManager.getInstance().destroy();
        newProcess();

        // A new instance, attached to the first one's base context, sees the same files directory
        // and preferences, as a restarted app would.
        ZeusApplication second = new ZeusApplication();
        second.attachBaseContext(first.getBaseContext());
        second.onCreate();
        shadowOf(Looper.getMainLooper()).idle();

        // sContext must now point at the new instance, so the second start replaces the reference
        // and does not keep the old one.
        assertSame(second, ZeusApplication.sContext);
        assertEquals("zeus", ZeusCache.getInstance().getString("test_name"));
        assertEquals(7, ZeusCache.getInstance().getInt("test_count"));
        assertEquals(1234567890123L, ZeusCache.getInstance().getLong("test_time"));
        // The same install id, decoded from the stored file, shows the id is reloaded and not
        // generated again.
        assertEquals(installId, UUIDUtils.getUUID(second));
        assertEquals(firstLaunched, waitForFirstLaunchedTime());
        // The first launch time must equal the first run's value, so the second start does not
        // overwrite it.
        assertEquals(firstLaunched, ZeusSDK.getInstance().getFirstLaunchedTime());
        assertEquals(1001, ZeusSDK.getInstance().getAppId());
        // The channel URL stored under qq_channel_url must be the configured server URL with "/qq"
        // appended.
        assertEquals("http://127.0.0.1:18931/qq", ZeusStorageManager.getInstance().getString("qq_channel_url"));
    }

    @Test
    public void aSwitchHoldsOnlyBooleansSoOtherReadsOfItsKeyFallToTheLocalStore() throws Exception {
        // Reflection replaces the private switchConfigService field with a switch that claims only
        // iap_pay_result_check, as true.
        Field f = ZeusStorageManager.class.getDeclaredField("switchConfigService");
        f.setAccessible(true);
        f.set(ZeusStorageManager.getInstance(), new ZeusPayTest.PayResultCheckSwitch());
        try {
            ZeusStorageManager storage = ZeusStorageManager.getInstance();
            assertTrue(storage.getBoolean("iap_pay_result_check"));
            // The switch answers only getBoolean. Every other typed read of the same key goes to
            // the local store, which holds nothing for it, so each returns its empty value: null
            // for string and bytes, zero for the numbers.
            assertNull(storage.getString("iap_pay_result_check"));
            assertNull(storage.getByteArray("iap_pay_result_check"));
            assertEquals(0, storage.getInt("iap_pay_result_check"));
            assertEquals(0L, storage.getLong("iap_pay_result_check"));
            assertEquals(0f, storage.getFloat("iap_pay_result_check"), 0f);
            assertEquals(0d, storage.getDouble("iap_pay_result_check"), 0d);
        } finally {
            // Resetting in finally keeps the injected switch from leaking into other tests that
            // share the singleton, even when an assertion fails.
            f.set(ZeusStorageManager.getInstance(), null);
        }
    }

    /** Clears what a new process would not have: statics set by an earlier run in this JVM. */
    private static void newProcess() throws Exception {
        // sUUID is a static cache, and firstLaunchedTime lives on the ZeusSDK singleton. Both
        // outlive a test in the same JVM, so they are reset here to null and 0.
        Field uuid = UUIDUtils.class.getDeclaredField("sUUID");
        uuid.setAccessible(true);
        uuid.set(null, null);
        Field launched = ZeusSDK.class.getDeclaredField("firstLaunchedTime");
        launched.setAccessible(true);
        launched.set(ZeusSDK.getInstance(), 0L);
    }

    /** saveFirstLaunchedTime writes on the SDK's background executor. */
    private static long waitForFirstLaunchedTime() throws InterruptedException {
        // Polls up to 100 times at 50 ms each, about 5 seconds in total. A value of 0 or less
        // means the time is not yet written, and the test fails if no positive time appears.
        long time = 0;
        for (int i = 0; i < 100 && time <= 0; i++) {
            Thread.sleep(50);
            time = ZeusCache.getInstance().getLong("core_first_launched_time");
        }
        assertTrue(time > 0);
        return time;
    }

    @Test
    public void sdkParsesPlainKeyValueFilesWhateverTheRepeatableFlag() {
        // Both flag values must give app_id "1001", so a file without repeated keys parses the
        // same either way.
        assertEquals("1001", ZeusSDK.getInstance().parseAssetsKeyValueConfigFile(GameConfig.CONFIG_FILE, true).get("app_id"));
        assertEquals("1001", ZeusSDK.getInstance().parseAssetsKeyValueConfigFile(GameConfig.CONFIG_FILE, false).get("app_id"));
    }
}
