// Stand-in for the AI chat server (chat completions API) that AiTalkLayout talks to; loopback only.
package stub.ai;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers POST /api/paas/v4/chat/completions on 127.0.0.1 with one assistant choice (markdown) that
 * quotes the last user message and counts the turns the request carried.
 * A request without a Bearer token gets 401, one without messages 400.
 */
public final class AiChatStandIn {
    public static final int DEFAULT_PORT = 18089;
    public static final String PATH = "/api/paas/v4/chat/completions";

    private static final Pattern USER_CONTENT =
            Pattern.compile("\"role\"\\s*:\\s*\"user\"\\s*,\\s*\"content\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private static final Pattern ROLE = Pattern.compile("\"role\"\\s*:");

    private final HttpServer server;
    private int served;

    private AiChatStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on 127.0.0.1 at port (0 picks a free one). */
    public static AiChatStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AiChatStandIn standIn = new AiChatStandIn(server);
        server.createContext(PATH, standIn::handle);
        server.start();
        return standIn;
    }

    /** The URL to put into the talsarex.ai.url system property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "\"method not allowed\"");
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            reply(exchange, 401, "{\"error\":{\"message\":\"missing token\"}}");
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The last user turn is the one the app just added.
        Matcher m = USER_CONTENT.matcher(body);
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        if (last == null) {
            reply(exchange, 400, "{\"error\":{\"message\":\"no user message\"}}");
            return;
        }
        int turns = 0;
        for (Matcher r = ROLE.matcher(body); r.find(); ) {
            turns++;
        }
        int id;
        synchronized (this) {
            id = ++served;
        }
        String json = "{\"id\":\"standin-" + id + "\",\"choices\":[{\"index\":0,\"message\":{\"role\":\"assistant\","
                + "\"content\":\"**You said:** " + last + " (" + turns + " turns)\"}}],\"usage\":{}}";
        reply(exchange, 200, json);
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in until the process ends: java stub.ai.AiChatStandIn [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        AiChatStandIn standIn = start(port);
        System.out.println("AI chat stand-in at " + standIn.url());
    }
}
