// Stand-in Android TV for TvRemoteSession: its pairing port (TLS, 6467) and remote port (TLS, 6466) on 127.0.0.1.
package stub.tv;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.UnknownFieldSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Pairing: every message is a varint-length-prefixed OuterMessage (1 version, 2 status 200 = OK); the TV
 * acks the pairing request (10 with 11), options (20 with 20) and configuration (30 with 31), then shows a
 * six-hex-digit code: the first byte of the secret, then the two-byte nonce, where the secret is SHA-256 of
 * the client's RSA modulus and exponent, its own, and the nonce. A secret (40) that matches is acked (41) and
 * pairs the client's certificate; a wrong one gets status 402. Remote: only a paired certificate may connect
 * (the TV closes any other link); the TV sends
 * its configure (RemoteMessage 1), takes the client's configure and set-active, and keeps each key inject
 * (10: key code 1, direction 2) as "code:direction" in keys.
 */
public final class AndroidTvStandIn {
    public static final int PAIRING_PORT = 6467;
    public static final int REMOTE_PORT = 6466;

    /** The code the TV shows while a client pairs, null otherwise. */
    public volatile String code;
    public final List<String> keys = new CopyOnWriteArrayList<>();
    private final Set<Certificate> paired = ConcurrentHashMap.newKeySet();
    private final Set<Socket> remotes = ConcurrentHashMap.newKeySet();
    private final SSLServerSocket pairingServer;
    private final SSLServerSocket remoteServer;
    private final RSAPublicKey ownKey;

    private AndroidTvStandIn() throws Exception {
        // the TV's own identity: an RSA key and a self-signed certificate made as the app makes its own
        KeyStore identity = store.Container.Companion.makeKeyStore();
        ownKey = (RSAPublicKey) identity.getCertificate(identity.aliases().nextElement()).getPublicKey();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(identity, new char[0]);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, new SecureRandom());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        pairingServer = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(PAIRING_PORT, 4, loopback);
        remoteServer = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(REMOTE_PORT, 4, loopback);
        pairingServer.setNeedClientAuth(true);
        remoteServer.setNeedClientAuth(true);
    }

    /** Starts the TV on 127.0.0.1:6467 and 6466. */
    public static AndroidTvStandIn start() throws Exception {
        AndroidTvStandIn tv = new AndroidTvStandIn();
        tv.accept(tv.pairingServer, true);
        tv.accept(tv.remoteServer, false);
        return tv;
    }

    public void stop() throws IOException {
        pairingServer.close();
        remoteServer.close();
        dropRemotes();
    }

    /** The TV ends its remote links (as when it is switched off or leaves the network). */
    public void dropRemotes() throws IOException {
        for (Socket socket : remotes) {
            socket.close();
        }
        remotes.clear();
    }

    private void accept(SSLServerSocket server, boolean pairing) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    SSLSocket socket = (SSLSocket) server.accept();
                    new Thread(() -> serve(socket, pairing), "tv-standin-link").start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "tv-standin-accept");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(SSLSocket socket, boolean pairing) {
        try (socket) {
            socket.startHandshake();
            Certificate client = socket.getSession().getPeerCertificates()[0];
            if (pairing) {
                pair(socket.getInputStream(), socket.getOutputStream(), client);
            } else if (paired.contains(client)) {
                remotes.add(socket);
                remote(socket.getInputStream(), socket.getOutputStream());
            }
        } catch (Exception e) {
            // the link ended
        }
    }

    private void pair(InputStream in, OutputStream out, Certificate client) throws Exception {
        byte[] nonce = null;
        byte[] frame;
        while ((frame = readFrame(in)) != null) {
            UnknownFieldSet message = UnknownFieldSet.parseFrom(frame);
            if (message.hasField(10)) {
                send(out, outer(200, 11, field(1, ByteString.copyFromUtf8("Stand-in Android TV"))));
            } else if (message.hasField(20)) {
                send(out, outer(200, 20, message.getField(20).getLengthDelimitedList().get(0)));
            } else if (message.hasField(30)) {
                send(out, outer(200, 31, ByteString.EMPTY));
                nonce = new byte[2];
                new SecureRandom().nextBytes(nonce);
                code = String.format("%02X%02X%02X", secret(client, nonce)[0], nonce[0], nonce[1]);
            } else if (message.hasField(40)) {
                ByteString secret = UnknownFieldSet.parseFrom(message.getField(40).getLengthDelimitedList().get(0))
                        .getField(1).getLengthDelimitedList().get(0);
                if (nonce == null || !Arrays.equals(secret.toByteArray(), secret(client, nonce))) {
                    send(out, outer(402, 0, null));
                    return;
                }
                paired.add(client);
                code = null;
                send(out, outer(200, 41, field(1, secret)));
            } else {
                send(out, outer(400, 0, null));
                return;
            }
        }
    }

    private void remote(InputStream in, OutputStream out) throws IOException {
        send(out, field(1, field(1, 622)));
        byte[] frame;
        while ((frame = readFrame(in)) != null) {
            UnknownFieldSet message = UnknownFieldSet.parseFrom(frame);
            if (message.hasField(10)) {
                UnknownFieldSet inject = UnknownFieldSet.parseFrom(message.getField(10).getLengthDelimitedList().get(0));
                keys.add(varint(inject, 1) + ":" + varint(inject, 2));
            }
        }
    }

    private static long varint(UnknownFieldSet set, int field) {
        return set.hasField(field) ? set.getField(field).getVarintList().get(0) : 0;
    }

    private byte[] secret(Certificate certificate, byte[] nonce) throws Exception {
        RSAPublicKey client = (RSAPublicKey) certificate.getPublicKey();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (BigInteger value : new BigInteger[]{client.getModulus(), client.getPublicExponent(),
                ownKey.getModulus(), ownKey.getPublicExponent()}) {
            byte[] bytes = value.toByteArray();
            int start = 0;
            while (start < bytes.length - 1 && bytes[start] == 0) {
                start++;
            }
            digest.update(bytes, start, bytes.length - start);
        }
        digest.update(nonce);
        return digest.digest();
    }

    /** OuterMessage: version 2, the status, and body in field (none when field is 0). */
    private static ByteString outer(int status, int field, ByteString body) {
        UnknownFieldSet.Builder outer = UnknownFieldSet.newBuilder()
                .addField(1, UnknownFieldSet.Field.newBuilder().addVarint(2).build())
                .addField(2, UnknownFieldSet.Field.newBuilder().addVarint(status).build());
        if (field != 0) {
            outer.addField(field, UnknownFieldSet.Field.newBuilder().addLengthDelimited(body).build());
        }
        return outer.build().toByteString();
    }

    private static ByteString field(int number, ByteString value) {
        return UnknownFieldSet.newBuilder()
                .addField(number, UnknownFieldSet.Field.newBuilder().addLengthDelimited(value).build()).build().toByteString();
    }

    private static ByteString field(int number, long value) {
        return UnknownFieldSet.newBuilder()
                .addField(number, UnknownFieldSet.Field.newBuilder().addVarint(value).build()).build().toByteString();
    }

    private static synchronized void send(OutputStream out, ByteString message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream coded = CodedOutputStream.newInstance(bytes);
        coded.writeUInt32NoTag(message.size());
        coded.writeRawBytes(message);
        coded.flush();
        out.write(bytes.toByteArray());
        out.flush();
    }

    /** One varint-length-prefixed message, or null at the end of the stream. */
    private static byte[] readFrame(InputStream in) throws IOException {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        byte[] body = in.readNBytes(length);
        return body.length == length ? body : null;
    }
}
