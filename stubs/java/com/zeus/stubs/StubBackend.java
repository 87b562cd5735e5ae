// Stand-in for the SDK's back-end server (sign-in, SMS, phone login, real-name, gifts, gold, orders).
package com.zeus.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * A small HTTP server on 127.0.0.1:18931. Each route gets the request's values as one JSONObject
 * (the POST body's JSON plus the query parameters) and answers a JSONObject (HTTP 200). A handler
 * refuses a request by throwing IllegalArgumentException (HTTP 400, its message as the body);
 * unknown paths get 404.
 */
public class StubBackend {
    private static final String HOST = "127.0.0.1";
    private static final int PORT = 18931;

    private static StubBackend sRunning;

    private final Map<String, Function<JSONObject, JSONObject>> mRoutes = new ConcurrentHashMap<>();
    private HttpServer mServer;

    /** Starts the server (stopping one left running) with every part's routes. */
    public static synchronized StubBackend start() {
        if (sRunning != null) {
            sRunning.stop();
        }
        StubBackend backend = new StubBackend();
        StubUserRoutes.register(backend);
        StubOrderRoutes.register(backend);
        StubRealNameRoutes.register(backend);
        // the port may still be held by a server another JVM is running: wait for it a while
        long end = System.currentTimeMillis() + 60000;
        while (backend.mServer == null) {
            try {
                backend.mServer = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("stub backend can't bind " + HOST + ":" + PORT, e);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
        backend.mServer.createContext("/", backend::handle);
        backend.mServer.setExecutor(Executors.newCachedThreadPool());
        backend.mServer.start();
        sRunning = backend;
        return backend;
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
        synchronized (StubBackend.class) {
            if (sRunning == this) {
                sRunning = null;
            }
        }
    }

    public void route(String path, Function<JSONObject, JSONObject> handler) {
        mRoutes.put(path, handler);
    }

    private void handle(HttpExchange ex) {
        int status;
        String out;
        try {
            JSONObject req = new JSONObject();
            String body = read(ex.getRequestBody());
            if (!body.trim().isEmpty()) {
                req.putAll(JSON.parseObject(body));
            }
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int i = pair.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                    String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                    req.put(k, v);
                }
            }
            Function<JSONObject, JSONObject> handler = mRoutes.get(ex.getRequestURI().getPath());
            if (handler == null) {
                status = 404;
                out = "no route " + ex.getRequestURI().getPath();
            } else {
                // Routes answer from in-memory state kept in this JVM, so a reply reflects only
                // what earlier requests and the test's own calls stored.
                JSONObject res = handler.apply(req);
                status = 200;
                out = res == null ? "{}" : res.toJSONString();
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            out = String.valueOf(e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e);
        }
        try {
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
