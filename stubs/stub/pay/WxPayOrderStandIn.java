// Stand-in for WeChat Pay's unified order API that UserPayActivity calls; loopback only, never pays.
package stub.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers POST /pay/unifiedorder on 127.0.0.1 with a FAIL result: no order is created and nothing
 * is paid, so every purchase stays unpaid. A body that is not an order XML gets 400.
 */
public final class WxPayOrderStandIn {
    public static final int DEFAULT_PORT = 18090;
    public static final String PATH = "/pay/unifiedorder";

    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();

    private WxPayOrderStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on 127.0.0.1 at port (0 picks a free one). */
    public static WxPayOrderStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WxPayOrderStandIn standIn = new WxPayOrderStandIn(server);
        server.createContext(PATH, standIn::handle);
        server.start();
        return standIn;
    }

    /** The URL to put into the talsarex.wxpay.url system property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** How many well-formed orders arrived (each answered unpaid). */
    public int orders() {
        return orders.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String xml;
        int code;
        if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("<xml>") || !body.contains("<out_trade_no>")) {
            code = 400;
            xml = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[bad request]]></return_msg></xml>";
        } else {
            code = 200;
            orders.incrementAndGet();
            xml = "<xml><return_code><![CDATA[FAIL]]></return_code>"
                    + "<return_msg><![CDATA[payment not available in this build]]></return_msg></xml>";
        }
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in until the process ends: java stub.pay.WxPayOrderStandIn [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println("WeChat Pay order stand-in at " + start(port).url());
    }
}
