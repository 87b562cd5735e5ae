package com.zeus.analytics.es.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class EsUploadTest {

    /** The port the params asset's ES url and Aliyun endPoint point at. */
    static final int PORT = 18940;

    private HttpServer server;
    private final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    private volatile int replyCode = 1;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/logger", exchange -> {
            byte[] raw = readAll(exchange.getRequestBody());
            boolean gzipped = raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b;
            JSONObject body = JSON.parseObject(new String(readAll(new GZIPInputStream(
                    new java.io.ByteArrayInputStream(raw))), StandardCharsets.UTF_8));
            body.put("gzipped", gzipped);
            body.put("query", exchange.getRequestURI().getQuery());
            int code = replyCode;
            body.put("answeredCode", code);
            uploads.add(body);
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
        EventReporter.getInstance().start();
        EsAnalyticsDbManager cache = new EsAnalyticsDbManager();
        cache.init(RuntimeEnvironment.getApplication());
        // A new process starts the upload layer afresh; in one test JVM its singleton outlives earlier tests.
        UploadManager.getInstance().init(RuntimeEnvironment.getApplication(), cache, "http://127.0.0.1:" + PORT + "/logger");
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

        idleUntil(() -> cache.queryEsEventCacheModelList("round_log", 100).size() == 2
                && cache.queryEsEventCacheModelList("props_log", 100).size() == 1);

        // A reply with a non-zero code keeps the rows for the next try.
        UploadManager.getInstance().uploadLog();
        JSONObject refused = waitForUploadWith(1);
        assertTrue(refused.getBooleanValue("gzipped"));
        assertEquals("gzip=1", refused.getString("query"));
        assertNotNull(refused.getJSONObject("common"));
        idleUntil(() -> cache.queryEsEventCacheModelList("round_log", 100).stream().noneMatch(m -> m.isUploading()));
        assertEquals(2, cache.queryEsEventCacheModelList("round_log", 100).size());
        assertEquals(1, cache.queryEsEventCacheModelList("props_log", 100).size());

        replyCode = 0;
        UploadManager.getInstance().uploadLog();
        JSONObject accepted = waitForUploadWith(0);
        JSONObject category = accepted.getJSONObject("category");
        JSONArray rounds = category.getJSONArray("round_log");
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < rounds.size(); i++) {
            names.add(rounds.getJSONObject(i).getString("event_name"));
            assertEquals("level_7", rounds.getJSONObject(i).getString("curr_round"));
            assertEquals("campaign", rounds.getJSONObject(i).getString("scene"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("round_start", "round_win")), names);
        JSONObject props = category.getJSONArray("props_log").getJSONObject(0);
        assertEquals("get", props.getString("event_name"));
        assertEquals("sword", props.getString("props_id"));
        assertEquals(3, props.getIntValue("after_num"));
        assertEquals("buy", props.getString("reason"));
        idleUntil(() -> cache.queryEsEventCacheModelList("round_log", 100).isEmpty()
                && cache.queryEsEventCacheModelList("props_log", 100).isEmpty());
    }

    /** Waits for an upload answered with the code that holds both test events. */
    private JSONObject waitForUploadWith(int code) throws InterruptedException {
        JSONObject[] found = new JSONObject[1];
        idleUntil(() -> {
            for (JSONObject upload : uploads) {
                JSONObject category = upload.getJSONObject("category");
                if (upload.getIntValue("answeredCode") == code && category != null
                        && category.getJSONArray("round_log") != null && category.getJSONArray("round_log").size() == 2
                        && category.getJSONArray("props_log") != null && category.getJSONArray("props_log").size() == 1) {
                    found[0] = upload;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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
