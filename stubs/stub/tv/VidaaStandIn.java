// Stand-in Hisense VIDAA TV for VidaaRemoteClient: its MQTT 3.1.1 broker over TLS on 127.0.0.1:36669.
package stub.tv;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

/**
 * CONNECT with the TV's service user and password is accepted (CONNACK 0), any other gets CONNACK 4 (bad user
 * name or password). Each PUBLISH to a .../actions/sendkey topic is kept as its payload in keys; DISCONNECT
 * ends the link.
 */
public final class VidaaStandIn {
    public static final int PORT = 36669;

    public final List<String> keys = new CopyOnWriteArrayList<>();
    private final SSLServerSocket server;

    private VidaaStandIn(SSLServerSocket server) {
        this.server = server;
    }

    public static VidaaStandIn start() throws Exception {
        // the TV's certificate: a self-signed one made as the app makes its own
        KeyStore identity = store.Container.Companion.makeKeyStore();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(identity, new char[0]);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        VidaaStandIn tv = new VidaaStandIn((SSLServerSocket) tls.getServerSocketFactory()
                .createServerSocket(PORT, 4, InetAddress.getLoopbackAddress()));
        Thread accept = new Thread(() -> {
            while (!tv.server.isClosed()) {
                try {
                    SSLSocket socket = (SSLSocket) tv.server.accept();
                    new Thread(() -> tv.serve(socket), "tv-standin-mqtt").start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "tv-standin-mqtt-accept");
        accept.setDaemon(true);
        accept.start();
        return tv;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(SSLSocket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            boolean accepted = false;
            while (true) {
                int type = in.read();
                if (type < 0) {
                    return;
                }
                int length = 0;
                for (int shift = 0; ; shift += 7) {
                    int digit = in.read();
                    length |= (digit & 0x7F) << shift;
                    if ((digit & 0x80) == 0) {
                        break;
                    }
                }
                byte[] body = in.readNBytes(length);
                int at = 0;
                switch (type & 0xF0) {
                    case 0x10: {
                        at = 10 + 2 + str(body, 10).length;             // protocol name, level, flags, keep-alive, client id
                        String user = (body[7] & 0x80) != 0 ? new String(str(body, at), StandardCharsets.UTF_8) : "";
                        at += 2 + str(body, at).length;
                        String password = (body[7] & 0x40) != 0 ? new String(str(body, at), StandardCharsets.UTF_8) : "";
                        accepted = user.equals("hisenseservice") && password.equals("multimqttservice");
                        out.write(new byte[]{0x20, 2, 0, (byte) (accepted ? 0 : 4)});
                        out.flush();
                        if (!accepted) {
                            return;
                        }
                        break;
                    }
                    case 0x30: {
                        String topic = new String(str(body, 0), StandardCharsets.UTF_8);
                        at = 2 + str(body, 0).length + ((type & 0x06) != 0 ? 2 : 0);
                        if (accepted && topic.endsWith("/actions/sendkey")) {
                            keys.add(new String(body, at, body.length - at, StandardCharsets.UTF_8));
                        }
                        break;
                    }
                    case 0xE0:
                        return;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // the link ended
        }
    }

    /** The bytes of the length-prefixed MQTT string at offset. */
    private static byte[] str(byte[] body, int offset) {
        int length = ((body[offset] & 0xFF) << 8) | (body[offset + 1] & 0xFF);
        byte[] bytes = new byte[length];
        System.arraycopy(body, offset + 2, bytes, 0, length);
        return bytes;
    }
}
