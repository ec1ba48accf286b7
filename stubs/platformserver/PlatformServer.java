/*
 * Stand-in for the game's platform server (sign-in, billing and game links), which can't be had
 * here. A small HTTP server on loopback; the app reaches it through the JVM's http.proxyHost and
 * http.proxyPort settings, so the host names in the app stay as written. It answers by the
 * request's "action" parameter, from the request's values and what it has issued.
 */
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PlatformServer {
    private static final String HOST = "http://m.gamehost.example";

    private final String bannedSid;
    private final boolean webPay;
    /** token -> uid of each sign-in it verified */
    private final Map<String, String> uids = new ConcurrentHashMap<String, String>();
    private int issued;
    private HttpServer server;

    /**
     * @param bannedSid a sid whose sign-in is refused as banned (errorno 3), or null
     * @param webPay    orders are paid on the server's pay page instead of the SDK
     */
    public PlatformServer(String bannedSid, boolean webPay) {
        this.bannedSid = bannedSid;
        this.webPay = webPay;
    }

    /** Starts on a free loopback port and points the JVM's HTTP proxy settings at it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String reply;
                String type = "application/json";
                try {
                    if (exchange.getRequestURI().getPath().equals("/pay")) {
                        reply = payPage();
                        type = "text/html";
                    } else {
                        reply = answer(params(exchange)).toString();
                    }
                } catch (Exception e) {
                    reply = "server error: " + e;
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject answer(Map<String, String> params) throws Exception {
        String action = String.valueOf(params.get("action"));
        JSONObject reply = new JSONObject();
        if (action.equals("game.local_config")) {
            JSONObject config = new JSONObject();
            config.put("feedbackStr", HOST + "/feedback?id=" + params.get("id"));
            config.put("storeStr", "market://details?id=com.gm88.gamedemo");
            return reply.put("status", "true").put("local_config", config.toString());
        }
        if (action.equals("user.login_by_third_token")) {
            String sid = new JSONObject(params.get("validate_info")).optString("sid");
            if (sid.isEmpty()) {
                return failure("1", "sid is empty");
            }
            if (sid.equals(bannedSid)) {
                return failure("3", "账号 " + sid + " 已被封禁");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            String uid = String.valueOf(10000 + next());
            uids.put(token, uid);
            return reply.put("status", "true").put("token", token).put("uid", uid).put("nickname", "player" + uid);
        }
        String uid = uids.get(String.valueOf(params.get("token")));
        if (action.equals("game.game_url")) {
            if (uid == null) {
                return failure("2", "token is not valid");
            }
            return reply.put("status", "true").put("uid", uid)
                    .put("url", HOST + "/game/index.html?accessToken=" + params.get("token"));
        }
        if (action.equals("order.create")) {
            if (uid == null) {
                return reply.put("order_id", "0");
            }
            String orderId = "order" + next();
            if (webPay) {
                return reply.put("order_id", "0").put("message", HOST + "/pay?order_id=" + orderId);
            }
            JSONObject sdkParams = new JSONObject();
            sdkParams.put("amount", params.get("coins"));
            sdkParams.put("cpOrderId", orderId);
            sdkParams.put("accountId", uid);
            sdkParams.put("callbackInfo", params.get("developerinfo"));
            sdkParams.put("notifyUrl", HOST + "/pay/notify");
            sdkParams.put("signType", "MD5");
            sdkParams.put("sign", md5(orderId + uid + params.get("coins")));
            return reply.put("order_id", orderId).put("sdk_params", sdkParams);
        }
        return failure("404", "unknown action " + action);
    }

    private synchronized int next() {
        return ++issued;
    }

    private static JSONObject failure(String errorno, String errortext) throws Exception {
        return new JSONObject().put("status", "false").put("errorno", errorno).put("errortext", errortext);
    }

    /** The web pay page: its buttons report the result to the app's GMPayResult. */
    private static String payPage() {
        return "<html><body>"
                + "<button onclick=\"GMPayResult.paySucc()\">pay</button>"
                + "<button onclick=\"GMPayResult.payFailed()\">fail</button>"
                + "<button onclick=\"GMPayResult.payCancel()\">cancel</button>"
                + "</body></html>";
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pairs : new String[] {query, body.toString(StandardCharsets.UTF_8)}) {
            if (pairs == null || pairs.isEmpty()) {
                continue;
            }
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
