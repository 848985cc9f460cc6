// Stand-in Sony Bravia TV for the Sony IRCC client (hisense.HisenseRemote) and the discovery probe: HTTP on 127.0.0.1:80.
package stub.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /sony/system answers getSystemInformation to anyone and other methods (getPowerStatus) only with
 * the pre-shared key set on the TV in X-Auth-PSK; POST /sony/IRCC takes X_SendIRCC with that key and keeps
 * each IRCC code it took in codes. A wrong or missing key gets 403.
 */
public final class SonyStandIn {
    public static final int PORT = 80;
    private static final Pattern METHOD = Pattern.compile("\"method\"\\s*:\\s*\"(\\w+)\"");
    private static final Pattern IRCC = Pattern.compile("<IRCCCode>([^<]+)</IRCCCode>");

    public final String model;
    public final String psk;
    public final List<String> codes = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private SonyStandIn(String model, String psk, HttpServer server) {
        this.model = model;
        this.psk = psk;
        this.server = server;
    }

    /** Starts the TV on 127.0.0.1:80 with psk as the key set in its network settings. */
    public static SonyStandIn start(String model, String psk) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        SonyStandIn tv = new SonyStandIn(model, psk, server);
        server.createContext("/sony/", tv::handle);
        server.start();
        return tv;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean keyOk = psk.equals(exchange.getRequestHeaders().getFirst("X-Auth-PSK"));
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            RokuStandIn.reply(exchange, 405, "");
        } else if (path.equals("/sony/system")) {
            Matcher m = METHOD.matcher(body);
            String method = m.find() ? m.group(1) : "";
            if (method.equals("getSystemInformation")) {
                RokuStandIn.reply(exchange, 200, "{\"result\":[{\"product\":\"TV\",\"model\":\"" + model
                        + "\",\"macAddr\":\"00:00:00:00:00:00\"}],\"id\":1}");
            } else if (!keyOk) {
                RokuStandIn.reply(exchange, 403, "{\"error\":[403,\"Forbidden\"],\"id\":1}");
            } else if (method.equals("getPowerStatus")) {
                RokuStandIn.reply(exchange, 200, "{\"result\":[{\"status\":\"active\"}],\"id\":1}");
            } else {
                RokuStandIn.reply(exchange, 200, "{\"error\":[12,\"No Such Method\"],\"id\":1}");
            }
        } else if (path.equals("/sony/IRCC")) {
            Matcher m = IRCC.matcher(body);
            if (!keyOk) {
                RokuStandIn.reply(exchange, 403, "");
            } else if (!m.find()) {
                RokuStandIn.reply(exchange, 500, "");
            } else {
                codes.add(m.group(1));
                RokuStandIn.reply(exchange, 200, "<s:Envelope><s:Body><u:X_SendIRCCResponse/></s:Body></s:Envelope>");
            }
        } else {
            RokuStandIn.reply(exchange, 404, "");
        }
    }
}
