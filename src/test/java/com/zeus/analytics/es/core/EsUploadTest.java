/*
 * Checks the ES analytics upload path against a local HTTP server. Level and props events are
 * written to the SDK's cache, and the test then triggers the uploads itself. First the server
 * answers with a non-zero code: the rows must stay cached and no longer be marked uploading. Then
 * it answers 0, and the rows must leave the cache. A guest sign-in, which fails once with the back
 * end down, supplies the user id and the login events the uploads must carry. Other tests share
 * the JVM and the cache, so this test picks out its own rows by the level_7 and sword markers.
 */
package com.zeus.analytics.es.core;

import static com.zeus.user.impl.UserTestSupport.await;
import static com.zeus.user.impl.UserTestSupport.loginInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zeus.analytics.api.IZeusAnalytics;
import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.es.core.database.EsAnalyticsDbManager;
import com.zeus.analytics.es.core.upload.UploadManager;
import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.stubs.StubBackend;
import com.zeus.user.api.IZeusUser;
import com.zeus.user.api.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class EsUploadTest {

    /** The port the params asset's ES url and Aliyun endPoint point at. */
    static final int PORT = 18940;

    private HttpServer server;
    private final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    /**
     * The code the next reply carries. It is volatile because the test thread changes it while the
     * server thread reads it. It starts at 1 so the first uploads are refused.
     */
    private volatile int replyCode = 1;

    @Before
    public void setUp() throws Exception {
        // In one test JVM the upload layer is a singleton that the first start set up with its own
        // database and timer. Stop the timer and let an upload it had begun end (refused: nothing
        // listens yet) before this test's server and database come in, or its answer would write
        // that database's rows, by id, into this test's one.
        UploadManager.getInstance().destroy();
        // Idles the main looper in 20 ms steps for about 300 ms. This lets the callback of an
        // upload already in flight run before the new server starts.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/logger", exchange -> {
            byte[] raw = readAll(exchange.getRequestBody());
            // Checks for the gzip magic bytes 0x1f 0x8b at the start of the body, to record
            // whether the SDK compressed it.
            boolean gzipped = raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b;
            JSONObject body = JSON.parseObject(new String(readAll(new GZIPInputStream(
                    new java.io.ByteArrayInputStream(raw))), StandardCharsets.UTF_8));
            // The server adds its own fields (gzipped, query, answeredCode) to the parsed body, so
            // the test can later tell which reply each upload got.
            body.put("gzipped", gzipped);
            body.put("query", exchange.getRequestURI().getQuery());
            int code = replyCode;
            body.put("answeredCode", code);
            uploads.add(body);
            // Replies with HTTP 200 and a JSON body whose code field is the current replyCode.
            // Since the status is always 200, the keep-or-drop outcome depends only on that field.
            byte[] reply = ("{\"code\":" + code + ",\"msg\":\"" + (code == 0 ? "ok" : "busy") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void levelAndPropsEventsGoUpAsOneGzippedUploadAndLeaveTheCacheOnlyOnCodeZero() throws Exception {
        // The cache this start's SDK writes to; the upload layer is set up on it as a new process would.
        java.lang.reflect.Field sdkCache = EsAnalyticsManager.class.getDeclaredField("mDbManager");
        sdkCache.setAccessible(true);
        EsAnalyticsDbManager cache = (EsAnalyticsDbManager) sdkCache.get(EsAnalyticsManager.getInstance());
        UploadManager.getInstance().init(RuntimeEnvironment.getApplication(), cache, "http://127.0.0.1:" + PORT + "/logger");
        // Only the test's own uploadLog calls send: a timer run could take some rows before the rest are written.
        UploadManager.getInstance().destroy();
        PrivacyPolicyManager.setPolicyAccepted();
        EventReporter.getInstance().start();
        // A guest sign-in with the back end down fails, then one with it up signs the guest in.
        IZeusUser user = (IZeusUser) ZeusApiImplManager.getApiImplObject("com.zeus.user.impl.ZeusUserImpl");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> failed = new AtomicReference<>();
        AtomicReference<Object> signedIn = new AtomicReference<>();
        // Starting and at once stopping the stub back end leaves nothing listening, so the first
        // guest login fails and reports login_failed.
        StubBackend.start().stop();
        user.guestLogin(activity, loginInto(failed));
        await(failed);
        StubBackend backend = StubBackend.start();
        user.guestLogin(activity, loginInto(signedIn));
        // await blocks until the callback stores its result. The second login, with the back end
        // up, yields the UserInfo whose id the accepted upload must carry.
        String userId = ((UserInfo) await(signedIn)).getUserId();
        backend.stop();
        IZeusAnalytics analytics = (IZeusAnalytics) ZeusApiImplManager.getApiImplObject(
                "com.zeus.analytics.impl.ZeusAnalyticsImpl");
        assertNotNull(analytics);
        analytics.onLevelStart("level_7", "campaign");
        analytics.onLevelFinish("level_7");
        PropsInfo sword = new PropsInfo();
        sword.setPropsId("sword");
        sword.setPropsNum(2);
        sword.setBeforeNum(1);
        sword.setAfterNum(3);
        analytics.propsGet("shop", "buy", Collections.singletonList(sword));

        // Waits until both level events and the props event are cached before any upload, so a
        // single upload can hold all three.
        idleUntil(() -> ours(cache, "round_log") == 2 && ours(cache, "props_log") == 1);

        // A reply with a non-zero code keeps the rows for the next try.
        JSONObject refused = waitForUploadWith(1);
        assertTrue(refused.getBooleanValue("gzipped"));
        assertEquals("gzip=1", refused.getString("query"));
        assertNotNull(refused.getJSONObject("common"));
        // Waits until the refused rows are no longer marked uploading, so the counts below reflect
        // rows kept for the next try.
        idleUntil(() -> cache.queryEsEventCacheModelList("round_log", 100).stream().noneMatch(m -> m.isUploading()));
        assertEquals(2, ours(cache, "round_log"));
        assertEquals(1, ours(cache, "props_log"));

        // From here on the server answers 0, so the next upload holding all test rows should clear
        // them.
        replyCode = 0;
        JSONObject accepted = waitForUploadWith(0);
        JSONObject category = accepted.getJSONObject("category");
        JSONArray rounds = category.getJSONArray("round_log");
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < rounds.size(); i++) {
            // Other tests' rows share the category, so only level_7 rows are collected. Start and
            // finish must appear as round_start and round_win, each carrying the scene.
            if ("level_7".equals(rounds.getJSONObject(i).getString("curr_round"))) {
                names.add(rounds.getJSONObject(i).getString("event_name"));
                assertEquals("campaign", rounds.getJSONObject(i).getString("scene"));
            }
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("round_start", "round_win")), names);
        JSONObject props = null;
        // Picks the sword row among the props rows; if there are several, the last match wins.
        for (int i = 0; i < category.getJSONArray("props_log").size(); i++) {
            if ("sword".equals(category.getJSONArray("props_log").getJSONObject(i).getString("props_id"))) {
                props = category.getJSONArray("props_log").getJSONObject(i);
            }
        }
        assertNotNull(props);
        assertEquals("get", props.getString("event_name"));
        assertEquals(3, props.getIntValue("after_num"));
        assertEquals("buy", props.getString("reason"));
        // After the code-0 reply the sent rows leave the cache, so both counts fall to zero.
        idleUntil(() -> ours(cache, "round_log") == 0 && ours(cache, "props_log") == 0);
        assertEquals(userId, accepted.getJSONObject("common").getString("user_id"));
        String sent = uploads.toString();
        // Searching the text of all uploads means the login events count whichever reply carried
        // them.
        assertTrue(sent, sent.contains("\"login_success\"") && sent.contains("\"login_failed\""));
    }

    /**
     * This test's cached rows. In one test JVM, late events of earlier tests' games can reach the
     * same cache, so rows are told apart by the test's level and props.
     */
    private static long ours(EsAnalyticsDbManager cache, String category) {
        // Looks at up to 100 cached rows of the category and counts those whose event JSON
        // contains the quoted level_7 or sword marker.
        return cache.queryEsEventCacheModelList(category, 100).stream()
                .filter(m -> m.getEventInfo().contains("\"level_7\"") || m.getEventInfo().contains("\"sword\"")).count();
    }

    /**
     * Does the same count over an upload's category object. A missing category or array counts as
     * 0, so an upload without test rows never matches.
     */
    private static long ours(JSONObject category, String name) {
        JSONArray rows = category == null ? null : category.getJSONArray(name);
        return rows == null ? 0 : rows.stream()
                .filter(r -> r.toString().contains("\"level_7\"") || r.toString().contains("\"sword\"")).count();
    }

    /**
     * Uploads (again each second, as the SDK's timer would, should another upload hold the rows)
     * until one answered with the code holds both test events.
     */
    private JSONObject waitForUploadWith(int code) throws InterruptedException {
        // One-element arrays let the lambda write the found upload and the next upload time, which
        // it cannot do to plain local variables.
        JSONObject[] found = new JSONObject[1];
        long[] nextUpload = {0};
        idleUntil(() -> {
            for (JSONObject upload : uploads) {
                JSONObject category = upload.getJSONObject("category");
                if (upload.getIntValue("answeredCode") == code
                        && ours(category, "round_log") == 2 && ours(category, "props_log") == 1) {
                    found[0] = upload;
                    return true;
                }
            }
            // Calls uploadLog at most once a second. For example, at t=0 it uploads and sets
            // nextUpload to 1000, so the 20 ms polls skip uploading until t reaches 1000.
            if (System.currentTimeMillis() >= nextUpload[0]) {
                nextUpload[0] = System.currentTimeMillis() + 1000;
                UploadManager.getInstance().uploadLog();
            }
            return false;
        });
        return found[0];
    }

    /**
     * Polls the condition, idling the main looper and sleeping 20 ms between tries, and fails with
     * "timed out" after 15 s. The final idle runs whatever the step that made the condition true
     * posted.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the stream fully in 4 KB chunks until read returns -1.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
