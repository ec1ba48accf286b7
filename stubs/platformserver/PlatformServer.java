/*
 * Stand-in for the game's platform server (sign-in, billing and game links), which can't be had
 * here. A small HTTP and HTTPS server on loopback; the app reaches it through the JVM's
 * http.proxyHost/http.proxyPort and https.proxyHost/https.proxyPort settings (HTTPS through a
 * CONNECT tunnel), so the host names in the app stay as written. Its key and certificate are made
 * by keytool once per run, and the JVM's HTTPS connections trust that certificate. It answers by
 * the request's "action" parameter, from the request's values and what it has issued; it takes a
 * sign-in over HTTPS only.
 */
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class PlatformServer {
    private static final String HOST = "http://m.gamehost.example";
    private static final char[] STORE_PASSWORD = "platform".toCharArray();
    private static SSLContext sContext;

    private final String bannedSid;
    private final boolean webPay;
    /** token -> uid of each sign-in it verified */
    private final Map<String, String> uids = new ConcurrentHashMap<String, String>();
    private int issued;
    private HttpServer server;
    private HttpsServer secureServer;
    private ServerSocket tunnel;

    /**
     * @param bannedSid a sid whose sign-in is refused as banned (errorno 3), or null
     * @param webPay    orders are paid on the server's pay page instead of the SDK
     */
    public PlatformServer(String bannedSid, boolean webPay) {
        this.bannedSid = bannedSid;
        this.webPay = webPay;
    }

    /** Starts on free loopback ports and points the JVM's HTTP and HTTPS proxy settings at them. */
    public int start() throws Exception {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String reply;
                String type = "application/json";
                try {
                    if (exchange.getRequestURI().getPath().equals("/pay")) {
                        reply = payPage();
                        type = "text/html";
                    } else {
                        reply = answer(params(exchange), exchange instanceof HttpsExchange).toString();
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
        };
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(context()));
        secureServer.createContext("/", handler);
        secureServer.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        tunnel(tunnel.accept());
                    }
                } catch (IOException closed) {
                    // stopped
                }
            }
        });
        HttpsURLConnection.setDefaultSSLSocketFactory(context().getSocketFactory());
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        return port;
    }

    public void stop() {
        server.stop(0);
        secureServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The stand-in's key and certificate (for api.example), made by the JDK's keytool once. */
    private static synchronized SSLContext context() throws Exception {
        if (sContext == null) {
            File store = File.createTempFile("platformserver", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(STORE_PASSWORD),
                    "-alias", "platform", "-keyalg", "RSA", "-dname", "CN=api.example", "-ext", "SAN=dns:api.example",
                    "-validity", "2").redirectErrorStream(true).start();
            keytool.getInputStream().transferTo(System.err);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, STORE_PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, STORE_PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            sContext = SSLContext.getInstance("TLS");
            sContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return sContext;
    }

    /** Answers a proxy's CONNECT and joins the client to the HTTPS server. */
    private void tunnel(final Socket client) {
        daemon(new Runnable() {
            @Override
            public void run() {
                try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), secureServer.getAddress().getPort())) {
                    InputStream in = client.getInputStream();
                    for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) {
                        last = last << 8 | c;
                    }
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    final InputStream back = upstream.getInputStream();
                    daemon(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                back.transferTo(client.getOutputStream());
                                client.close();
                            } catch (IOException closed) {
                                // the client went away
                            }
                        }
                    });
                    in.transferTo(upstream.getOutputStream());
                } catch (IOException closed) {
                    // the client or the server went away
                }
            }
        });
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private JSONObject answer(Map<String, String> params, boolean secure) throws Exception {
        String action = String.valueOf(params.get("action"));
        JSONObject reply = new JSONObject();
        if (action.equals("game.local_config")) {
            JSONObject config = new JSONObject();
            config.put("feedbackStr", HOST + "/feedback?id=" + params.get("id"));
            config.put("storeStr", "market://details?id=com.gm88.gamedemo");
            return reply.put("status", "true").put("local_config", config.toString());
        }
        if (action.equals("user.login_by_third_token")) {
            if (!secure) {
                return failure("1", "sign-in takes https only");
            }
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
