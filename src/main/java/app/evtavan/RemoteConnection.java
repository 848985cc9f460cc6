package app.evtavan;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;
import va.ConnectionError;

/**
 * Connection that sends Command values. connect declares I/O, interruption and TLS key-setup
 * exceptions plus ConnectionError. The four transmit methods throw IOException and JSONException,
 * while disconnect and sendText declare none.
 */
public interface RemoteConnection {
    void connect() throws IOException, InterruptedException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, ConnectionError;

    void disconnect();

    long getLatency();

    boolean isConnected();

    void sendText(String text);

    void transmit(Command command) throws IOException, JSONException;

    void transmitAction(Command command) throws IOException, JSONException;

    void transmitConfig(Command command) throws IOException, JSONException;

    void transmitRaw(Command command) throws IOException, JSONException;
}
