/*
 * Tests under Robolectric that HttpUtil.checkUrl reports each URL through exactly one callback,
 * and that HttpRequestCallback passes the raw response to onSuccess. A loopback HttpServer answers
 * each request with the status code written in its path, so one server covers every outcome. The
 * check helper collects callback names, waits for the first one, and then waits a little longer so
 * that a second, unwanted callback would also appear in the result.
 */
package com.gm.kjfzd.jiuyou.httputils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /** Checks the URL and returns the callbacks that came. */
    private static List<String> check(String url) throws Exception {
        // Synchronized because the callbacks may be appended from another thread while this thread
        // reads the list.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        HttpUtil.checkUrl(url, new HttpUtil.UrlCheckCallback() {
            @Override
            public void Failed() {
                calls.add("Failed");
            }

            @Override
            public void Succ() {
                calls.add("Succ");
            }
        });
        // Polls for the first callback at most 100 times, 20 ms apart, so it gives up after about
        // 2 seconds.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The extra 200 ms lets a duplicate callback arrive, which would make the list longer than
        // the single element asserted.
        Thread.sleep(200);
        return calls;
    }

    @Test
    public void checkUrlCallsBackOnceBySuccessOrFailure() throws Exception {
        // Port 0 lets the system choose a free port, read back below; backlog 0 asks for the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The path "/404" becomes "404" after substring(1), so the reply has status 404; a
                // non-numeric path would throw NumberFormatException.
                int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
                // Length -1 sends the headers with no body.
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // The expected results treat 204 and 302 as success and 404 and 500 as failure.
            assertEquals(Arrays.asList("Succ"), check(base + "204"));
            assertEquals(Arrays.asList("Succ"), check(base + "302"));
            assertEquals(Arrays.asList("Failed"), check(base + "404"));
            assertEquals(Arrays.asList("Failed"), check(base + "500"));
            // An empty URL never reaches the server and must still give exactly one Failed.
            assertEquals(Arrays.asList("Failed"), check(""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void callbackHandsEveryResponseToOnSuccess() {
        final List<String> got = new ArrayList<String>();
        // Only onSuccess is overridden, so the assertion shows that onResponse forwards even a
        // body whose status is "false" to onSuccess unchanged.
        new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                got.add(response);
            }
        }.onResponse("{\"status\":\"false\"}");
        assertEquals(Arrays.asList("{\"status\":\"false\"}"), got);
    }
}
