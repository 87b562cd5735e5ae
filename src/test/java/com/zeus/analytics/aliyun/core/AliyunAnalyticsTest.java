/*
 * Runs a local HTTP server in place of the log store and checks the Aliyun analytics path. An
 * event reported before the privacy policy is agreed is held back, and nothing is sent. Once the
 * policy is accepted and startup runs, the cached event goes out. A later custom event is then
 * sent with its params, value, time and trace id. The server keeps each request's path and parsed
 * JSON body in lists that the test polls, because uploads arrive on other threads.
 */
package com.zeus.analytics.aliyun.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zeus.analytics.api.IZeusAnalytics;
import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.impl.event.EventReporter;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.core.impl.startup.StartupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AliyunAnalyticsTest {

    private HttpServer server;
    /**
     * These lists are CopyOnWriteArrayList because the server's handler thread appends to them
     * while the test thread iterates in waitForLog.
     */
    private final List<JSONObject> groups = new CopyOnWriteArrayList<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The loopback port 18940 is the same one EsUploadTest names PORT as the Aliyun endPoint.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18940), 0);
        server.createContext("/logstores/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            groups.add(JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            // Sending 200 with length -1 means no response body; closing the exchange ends the
            // request.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eventsBeforeAgreeingAreCachedThenSentAndLaterEventsGoStraightToTheLogStore() throws Exception {
        EventReporter.getInstance().reportEvent("show_privacy_policy");
        // ZeusPlatform init starts the reporter, on a fresh install before the policy is agreed
        EventReporter.getInstance().start();
        // The 300 ms wait gives an early upload time to arrive, so the empty check that follows is
        // meaningful.
        Thread.sleep(300);
        assertTrue("nothing is sent before the policy is agreed", groups.isEmpty());

        PrivacyPolicyManager.setPolicyAccepted();
        StartupManager.getInstance().start();
        // The cached event shows up only after both the acceptance and the startup run.
        JSONObject cached = waitForLog("show_privacy_policy");
        assertEquals("sdk", cached.getString("event_category"));

        IZeusAnalytics analytics = (IZeusAnalytics) ZeusApiImplManager.getApiImplObject(
                "com.zeus.analytics.impl.ZeusAnalyticsImpl");
        Map<String, String> params = new HashMap<>();
        params.put("item", "sword");
        analytics.customEventValue("buy_item", params, 3);
        JSONObject log = waitForLog("buy_item");
        assertEquals("custom", log.getString("event_category"));
        assertEquals("sword", log.getString("item"));
        assertEquals("3", log.getString("value"));
        assertTrue(log.getLongValue("__time__") > 0);
        // The trace id on the log must match the one the reporter currently holds.
        assertEquals(EventReporter.getInstance().getAnalyticsInfo().getTraceId(), log.getString("trace_id"));
        // Only the first request's path and topic are checked.
        assertEquals("/logstores/zeus_event/shards/lb", paths.get(0));
        assertEquals("opevent", groups.get(0).getString("__topic__"));
    }

    /**
     * Scans every received group's __logs__ array for a log whose event_name matches. It retries
     * every 20 ms for up to 15 s, then fails listing all groups. It returns the first match, so a
     * repeated event name yields its earliest copy.
     */
    private JSONObject waitForLog(String eventName) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (JSONObject group : groups) {
                for (Object log : group.getJSONArray("__logs__")) {
                    if (eventName.equals(((JSONObject) log).getString("event_name"))) {
                        return (JSONObject) log;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no log " + eventName + " in " + groups);
    }

    /**
     * Reads the stream to its end in 4 KB chunks; read returning -1 marks the end, and an empty
     * body gives an empty array.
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
