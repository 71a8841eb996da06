/*
 * Runs OkHttpRequest against a JDK HttpServer on a free loopback port whose /echo handler answers
 * with the request's parts joined by '|', so each assertion reads what was sent. Callbacks put
 * their result, a String on success or the failure map, into the replies queue; reply() takes them
 * one at a time, so each step waits for its answer before the next request. ProgressRequestBody is
 * tested on its own by writing it into okio Buffers.
 */
package com.weltatra.web.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.weltatra.web.progress.ProgressRequestBody;
import com.weltatra.web.sink.HttpCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.RequestBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpRequestTest {

    private HttpServer server;
    private String base;
    /**
     * Hands callback results from the threads that run them to the test thread.
     */
    private final BlockingQueue<Object> replies = new LinkedBlockingQueue<>();

    /** Echoes what arrived: method, query, appkey header, content type and body. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A missing query or header shows as "null", since string concatenation prints null.
            String reply = exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|"
                    + exchange.getRequestHeaders().getFirst("appkey") + "|"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body;
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private HttpCallback callback() {
        return new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                replies.add(result);
            }

            @Override
            public void onFailure(Map<String, ?> params) {
                replies.add(params);
            }
        };
    }

    private Object reply() throws InterruptedException {
        // Waits up to 20 s; a null means no callback ran and the test fails here.
        Object reply = replies.poll(20, TimeUnit.SECONDS);
        assertNotNull("no callback", reply);
        return reply;
    }

    @Test
    public void sendsRequestsAndHandsRepliesToTheCallback() throws Exception {
        OkHttpRequest http = new OkHttpRequest();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("begin", "0");
        params.put("count", "20");
        Map<String, String> headers = Collections.singletonMap("appkey", "k1");

        // Code 0 is expected to send a GET with the params as the query; code 1 a POST with them
        // as a form body.
        http.sendRequest(0, base, params, headers, callback());
        assertEquals("GET|begin=0&count=20|k1|null|", reply());

        // A param with a null value is expected to be left out of the form body.
        params.put("nickname", null);
        http.sendRequest(1, base, params, headers, callback());
        assertEquals("POST|null|k1|application/x-www-form-urlencoded|begin=0&count=20", reply());

        http.postJson(base, "{\"uid\":7}", headers, callback());
        assertEquals("POST|null|k1|application/json; charset=utf-8|{\"uid\":7}", reply());

        // With the server stopped the connection fails, so onFailure is expected to get a map with
        // the Call under key_call and an IOException under key_exception.
        server.stop(0);
        http.sendRequest(0, base, null, headers, callback());
        Map<?, ?> failure = (Map<?, ?>) reply();
        assertTrue(failure.get("key_call") instanceof Call);
        assertTrue(failure.get("key_exception") instanceof IOException);
    }

    /** A JSON post answered with a status other than 2xx reaches onFailure, as a plain request does. */
    @Test
    public void errorStatusReachesOnFailure() throws Exception {
        // The server has no context for /missing, so it answers 404.
        String missing = base.replace("/echo", "/missing");
        new OkHttpRequest().postJson(missing, "{}", Collections.emptyMap(), callback());
        // For a non-2xx reply the failure map is expected to hold an IllegalAccessError under
        // key_exception.
        assertTrue(((Map<?, ?>) reply()).get("key_exception") instanceof IllegalAccessError);
    }

    /** An upload body written a second time (a retried request) sends its bytes to the new sink and counts them from zero. */
    @Test
    public void progressBodyWrittenAgainReachesNewSink() throws Exception {
        byte[] bytes = new byte[20000];
        List<Long> counts = new ArrayList<>();
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(bytes, null),
                (current, total, done) -> counts.add(done ? -current : current));
        // This first write stands for the attempt that gets retried; its reports are discarded.
        body.writeTo(new Buffer());
        counts.clear();
        Buffer retry = new Buffer();
        body.writeTo(retry);
        assertEquals(20000, retry.size());
        // A last report of -20000 rather than -40000 shows the count restarted from zero.
        assertEquals(-20000L, (long) counts.get(counts.size() - 1));
    }
}
