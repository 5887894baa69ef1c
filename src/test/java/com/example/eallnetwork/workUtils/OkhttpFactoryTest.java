/*
 * Each test starts a recording HttpServer on a free loopback port, sends requests through
 * OkhttpFactory.getInstance().start with callbacks built here, and waits until a callback has
 * filled reply. The server's handler writes the method, raw query, content type and body of the
 * latest request into seen. It answers {"code":0}, with status 404 for the path /missing. The
 * callbacks store the answer text and whether they ran on the main looper, so the tests check what
 * was sent, what came back and on which thread. seen and reply are written by the server and
 * callback threads and read by the test thread.
 */
package com.example.eallnetwork.workUtils;

import android.os.Looper;

import com.dalmevio.chow.Jobs;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the app's calls rest on, seen from a server that records what reaches it: a GET carries its params in
 * the query, a form POST its fields; replies, HTTP errors and an unreachable server reach the main thread.
 * (Downloads are covered through the app's "office" action in ActionUtilTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class OkhttpFactoryTest {

    private HttpServer server;
    private String base;
    /**
     * Each request overwrites the same keys, so only the latest request is kept.
     */
    private final Map<String, String> seen = new LinkedHashMap<>();
    /**
     * Element 0 stays null until a callback answers; element 1 then holds a Boolean, true when
     * that callback ran on the main looper.
     */
    private final Object[] reply = new Object[2]; // answer text, thread was main

    @Before
    public void startRecorder() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build base; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                // The whole body is read before answering, so seen holds the complete form data.
                for (int b = in.read(); b != -1; b = in.read()) {
                    body.write(b);
                }
                seen.put("method", ex.getRequestMethod());
                // getRawQuery gives null for a URL without a query, and that is stored as the text
                // "null", which the POST check expects.
                seen.put("query", String.valueOf(ex.getRequestURI().getRawQuery()));
                seen.put("type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                seen.put("body", body.toString("UTF-8"));
                byte[] out = "{\"code\":0}".getBytes("UTF-8");
                // Only /missing gets 404; the same JSON body is written with either status.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopRecorder() {
        server.stop(0);
    }

    @Test
    public void getSendsParamsInTheQueryAndPostSendsFormFields() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keyword", "翠苑 一区");
        // Request code 4097 must produce a GET with the params appended to the URL's own query,
        // and 4098 below must produce a form POST.
        OkhttpFactory.getInstance().start(4097, base + "/list?token=t1", params, ok(), fail());
        await();
        assertEquals("GET", seen.get("method"));
        // The token already in the URL comes first and the keyword follows it, its space and
        // Chinese characters intact once fields() decodes them.
        assertEquals("{token=t1, keyword=翠苑 一区}", fields(seen.get("query")).toString());
        assertEquals("{\"code\":0}", reply[0]);
        assertEquals(true, reply[1]);

        // params is reused, so the POST carries keyword too; "a&b=c" checks that & and = inside a
        // value are encoded and do not split the field.
        params.put("content", "a&b=c");
        OkhttpFactory.getInstance().start(4098, base + "/save", params, ok(), fail());
        await();
        assertEquals("POST", seen.get("method"));
        assertTrue(seen.get("type"), seen.get("type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("null", seen.get("query"));
        assertEquals("{keyword=翠苑 一区, content=a&b=c}", fields(seen.get("body")).toString());
    }

    @Test
    public void httpErrorAndUnreachableServerReachFailOnTheMainThread() throws Exception {
        // A null params map is passed for a GET with no extra fields.
        OkhttpFactory.getInstance().start(4097, base + "/missing", null, ok(), fail());
        await();
        assertEquals("fail: 服务器错误（404）", reply[0]);
        assertEquals(true, reply[1]);

        // With the server stopped the connection is refused, which must reach fail with the
        // network message rather than an HTTP status; @After stops the server again.
        server.stop(0);
        OkhttpFactory.getInstance().start(4098, base + "/save", new LinkedHashMap<String, String>(), ok(), fail());
        await();
        assertEquals("fail: 网络连接失败，请检查网络", reply[0]);
        assertEquals(true, reply[1]);
    }

    /**
     * Clearing the previous answer here works because ok() is evaluated as an argument before
     * start runs, so await cannot see the earlier text.
     */
    private SuccessfulCallback ok() {
        reply[0] = null;
        return new SuccessfulCallback() {
            @Override
            public void success(String str) {
                answer(str);
            }

            @Override
            public void success(InputStream ism, long contentLength) {
                answer("stream");
            }
        };
    }

    private FailCallback fail() {
        return new FailCallback() {
            @Override
            public void fail(String message) {
                answer("fail: " + message);
            }
        };
    }

    private void answer(String text) {
        // The thread flag is written before the text because await stops as soon as reply[0] is
        // non-null.
        reply[1] = Looper.myLooper() == Looper.getMainLooper();
        reply[0] = text;
    }

    private void await() throws Exception {
        Jobs.waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
    }

    /** The decoded fields of a query or form body, in order. */
    private static Map<String, String> fields(String raw) throws Exception {
        // Splits at each & and then at the first = of each pair, so every pair must contain =.
        // URLDecoder also turns + into a space. For "keyword=a%20b&content=a%26b%3Dc" the map is
        // {keyword=a b, content=a&b=c}.
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            map.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"),
                    URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        return map;
    }
}
