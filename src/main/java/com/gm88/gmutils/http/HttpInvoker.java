/*
 * Runs one HTTP request per call on a new thread. getAsync appends the encoded parameters to the
 * URL and postAsync sends them as a form body; both go through request, which uses POST only when
 * there is a body. The listener runs once per request on that worker thread and gets "" on any
 * failure, so callers must move to the main thread before touching views.
 */
package com.gm88.gmutils.http;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 异步HTTP请求, 在新线程上请求并回调; 请求失败时回调 ""
 */
public class HttpInvoker {
    private static final String TAG = HttpInvoker.class.getSimpleName();

    public interface OnResponsetListener {
        void OnResponse(String result);
    }

    public void getAsync(String url, Map<String, String> params, OnResponsetListener listener) {
        request(UCommUtil.buildUrl(url, params), null, listener);
    }

    public void postAsync(String url, Map<String, String> params, OnResponsetListener listener) {
        request(url, UCommUtil.encodeParams(params), listener);
    }

    private void request(final String stringUrl, final String body, final OnResponsetListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(stringUrl).openConnection();
                    // Each timeout is 10000 ms, one for connecting and one for each read; running
                    // past either one throws into the catch, and the result is "".
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // getInputStream throws for error statuses such as 404, so those replies also
                    // end as "".
                    result = UCommUtil.readText(connection.getInputStream());
                } catch (Exception e) {
                    SDKLog.e(TAG, "request failed: " + stringUrl, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // This call sits outside the try, so an exception in the listener is not logged as
                // a failed request, and the listener is not called twice.
                listener.OnResponse(result);
            }
        }).start();
    }
}
