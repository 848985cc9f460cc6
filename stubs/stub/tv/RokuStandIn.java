// Stand-in Roku TV for RokuRemote and the discovery probe: its External Control Protocol (HTTP) on 127.0.0.1:8060.
package stub.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers GET /query/device-info with its name and model, and takes POST /keypress|keydown|keyup/KEY,
 * keeping each key it took as "action:KEY" in keys. Anything else gets 404.
 */
public final class RokuStandIn {
    public static final int PORT = 8060;

    public final String name;
    public final List<String> keys = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private RokuStandIn(String name, HttpServer server) {
        this.name = name;
        this.server = server;
    }

    /** Starts the TV on 127.0.0.1:8060 (the port Roku TVs use). */
    public static RokuStandIn start(String name) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        RokuStandIn tv = new RokuStandIn(name, server);
        server.createContext("/", tv::handle);
        server.start();
        return tv;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().split("/");
        exchange.getRequestBody().readAllBytes();
        if ("GET".equals(method) && exchange.getRequestURI().getPath().equals("/query/device-info")) {
            reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<device-info>\n<vendor-name>Roku</vendor-name>\n"
                    + "<model-name>Stand-in Roku TV</model-name>\n<user-device-name>" + name + "</user-device-name>\n</device-info>\n");
        } else if ("POST".equals(method) && path.length == 3
                && (path[1].equals("keypress") || path[1].equals("keydown") || path[1].equals("keyup"))) {
            keys.add(path[1] + ":" + path[2]);
            reply(exchange, 200, "");
        } else {
            reply(exchange, 404, "");
        }
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
