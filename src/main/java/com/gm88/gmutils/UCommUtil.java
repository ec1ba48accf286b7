/*
 * Static helpers that log a parameter map, form-encode parameters, read a whole stream as UTF-8
 * text, look up resources by name and check screen orientation. HttpInvoker uses buildUrl and
 * encodeParams to build requests and readText to read the replies.
 */
package com.gm88.gmutils;

import android.content.Context;
import android.content.res.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UCommUtil {
    private static final String TAG = UCommUtil.class.getSimpleName();

    /**
     * 打印参数
     */
    public static void testMapInfo(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Writes one debug line per entry in key = value form, in the map's own iteration
            // order.
            SDKLog.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }

    /**
     * url?k=v&k2=v2, 参数经过URL编码
     */
    public static String buildUrl(String url, Map<String, String> params) {
        // An empty map gives the url followed by a bare "?".
        return url + "?" + encodeParams(params);
    }

    public static String encodeParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // URLEncoder turns a space into + and & into %26, and a null value is sent empty,
                // so {a=null} becomes "a=". Pairs follow the map's iteration order.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            SDKLog.e(TAG, "encode params failed", e);
        }
        return builder.toString();
    }

    /**
     * 读完并关闭流, 按UTF-8转为文字
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        // Decoding waits until all bytes are read, so a multi-byte character split across two
        // 1024-byte reads still comes out whole.
        return bytes.toString("UTF-8");
    }

    /**
     * 按名字查找资源id, 没有时为0
     */
    public static int readResources(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean getIsLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
