// Stand-in for WeChat's sign-in servers (sns/oauth2/access_token and sns/userinfo) that WeChatClient calls; loopback only.
package stub.wechat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * A user approved in the (absent) WeChat app gets a one-time code from approve(); the code is
 * traded once for an access token, and the token with its open id reads the user's profile.
 * Anything else gets a WeChat style errcode answer.
 */
public final class WeChatApiStandIn {
    private final HttpServer server;
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();

    private WeChatApiStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on 127.0.0.1 at port (0 picks a free one). */
    public static WeChatApiStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WeChatApiStandIn standIn = new WeChatApiStandIn(server);
        server.createContext("/sns/", standIn::handle);
        server.start();
        return standIn;
    }

    /** The base URL to put into the talsarex.wechat.url system property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The user openId (nickname) approves the sign-in: returns the one-time code WeChat hands back. */
    public String approve(String openId, String nickname) {
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[] {openId, nickname});
        return code;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        JSONObject out = new JSONObject();
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/sns/oauth2/access_token") && "authorization_code".equals(q.get("grant_type"))
                    && q.get("appid") != null && q.get("code") != null && codes.containsKey(q.get("code"))) {
                String[] user = codes.remove(q.get("code"));
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                out.put("access_token", token).put("expires_in", 7200).put("refresh_token", UUID.randomUUID().toString())
                        .put("openid", user[0]).put("scope", "snsapi_userinfo");
            } else if (path.equals("/sns/userinfo") && tokens.containsKey(String.valueOf(q.get("access_token")))
                    && tokens.get(q.get("access_token"))[0].equals(q.get("openid"))) {
                String[] user = tokens.get(q.get("access_token"));
                out.put("openid", user[0]).put("nickname", user[1]).put("headimgurl", "");
            } else {
                out.put("errcode", 40029).put("errmsg", "invalid code or token");
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
