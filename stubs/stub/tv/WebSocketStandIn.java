// A small WebSocket (RFC 6455) server on 127.0.0.1 that the Samsung and LG stand-in TVs speak through.
package stub.tv;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Text frames only (plus close and ping). A request with "Upgrade: websocket" becomes a link handed to
 * handler; any other request is answered by handler.http as plain HTTP.
 */
public final class WebSocketStandIn {
    /** What a stand-in TV does with its links and plain HTTP requests. */
    public interface Handler {
        void onOpen(Link link);

        void onText(Link link, String text) throws IOException;

        /** The body of a plain HTTP GET of target, or null for 404. */
        String http(String target);
    }

    /** One open WebSocket link. */
    public static final class Link {
        public final String target;
        private final Socket socket;
        private final OutputStream out;

        Link(String target, Socket socket) throws IOException {
            this.target = target;
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public synchronized void send(String text) throws IOException {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            out.write(0x81);
            if (data.length < 126) {
                out.write(data.length);
            } else {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xFF);
            }
            out.write(data);
            out.flush();
        }
    }

    public final Set<Link> links = ConcurrentHashMap.newKeySet();
    private final ServerSocket server;
    private final Handler handler;

    private WebSocketStandIn(ServerSocket server, Handler handler) {
        this.server = server;
        this.handler = handler;
    }

    public static WebSocketStandIn start(int port, Handler handler) throws IOException {
        ServerSocket server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        WebSocketStandIn ws = new WebSocketStandIn(server, handler);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> ws.serve(socket), "tv-standin-ws").start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "tv-standin-ws-accept");
        accept.setDaemon(true);
        accept.start();
        return ws;
    }

    public void stop() throws IOException {
        server.close();
        for (Link link : links) {
            link.socket.close();
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            OutputStream out = socket.getOutputStream();
            if (!"websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                String body = handler.http(request[1]);
                byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
                out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: application/json"
                        + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(bytes);
                out.flush();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Link link = new Link(request[1], socket);
            links.add(link);
            handler.onOpen(link);
            while (true) {
                int first = in.read();
                int second = in.read();
                if (first < 0 || second < 0) {
                    break;
                }
                long length = second & 0x7F;
                if (length == 126) {
                    length = (in.read() << 8) | in.read();
                } else if (length == 127) {
                    length = 0;
                    for (int i = 0; i < 8; i++) {
                        length = (length << 8) | in.read();
                    }
                }
                byte[] mask = (second & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
                byte[] data = in.readNBytes((int) length);
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
                int opcode = first & 0x0F;
                if (opcode == 8) {
                    synchronized (link) {
                        out.write(new byte[]{(byte) 0x88, 0});
                        out.flush();
                    }
                    break;
                } else if (opcode == 9) {
                    synchronized (link) {
                        out.write(new byte[]{(byte) 0x8A, 0});
                        out.flush();
                    }
                } else if (opcode == 1) {
                    handler.onText(link, new String(data, StandardCharsets.UTF_8));
                }
            }
            links.remove(link);
        } catch (Exception e) {
            // the link ended
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
