// Stand-in LG webOS TV for LgTvConnection: its SSAP WebSocket and pointer input socket on 127.0.0.1:3000.
package stub.tv;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A register with a client key the TV gave out is answered "registered" at once; one without waits until the
 * user accepts it on the TV (accept(), which hands out a new key). A registered link may ask for the pointer
 * input socket (ws://127.0.0.1:3000/pointer) and send ssap requests; the TV keeps each request's uri and each
 * pointer "type:button" name in keys.
 */
public final class LgStandIn implements WebSocketStandIn.Handler {
    public static final int PORT = 3000;

    public final List<String> keys = new CopyOnWriteArrayList<>();
    private final Set<String> clientKeys = ConcurrentHashMap.newKeySet();
    private final Set<WebSocketStandIn.Link> registered = ConcurrentHashMap.newKeySet();
    private final Set<WebSocketStandIn.Link> waiting = ConcurrentHashMap.newKeySet();
    private WebSocketStandIn server;

    public static LgStandIn start() throws IOException {
        LgStandIn tv = new LgStandIn();
        tv.server = WebSocketStandIn.start(PORT, tv);
        return tv;
    }

    public void stop() throws IOException {
        server.stop();
    }

    public boolean asking() {
        return !waiting.isEmpty();
    }

    /** The user accepts the waiting requests on the TV. */
    public void accept() throws IOException {
        for (WebSocketStandIn.Link link : waiting) {
            String key = UUID.randomUUID().toString();
            clientKeys.add(key);
            register(link, key);
        }
        waiting.clear();
    }

    private void register(WebSocketStandIn.Link link, String key) throws IOException {
        registered.add(link);
        link.send("{\"type\":\"registered\",\"id\":\"register\",\"payload\":{\"client-key\":\"" + key + "\"}}");
    }

    @Override
    public void onOpen(WebSocketStandIn.Link link) {
    }

    @Override
    public void onText(WebSocketStandIn.Link link, String text) throws IOException {
        if (link.target.equals("/pointer")) {
            for (String line : text.split("\n")) {
                if (line.startsWith("name:")) {
                    keys.add(line.substring(5));
                }
            }
            return;
        }
        try {
            JSONObject message = new JSONObject(text);
            String id = message.optString("id");
            if ("register".equals(message.optString("type"))) {
                String key = message.getJSONObject("payload").optString("client-key", null);
                if (key != null && clientKeys.contains(key)) {
                    register(link, key);
                } else {
                    waiting.add(link);
                }
            } else if (!registered.contains(link)) {
                link.send("{\"type\":\"error\",\"id\":\"" + id + "\",\"error\":\"401 insufficient permissions (not registered)\"}");
            } else if ("ssap://com.webos.service.networkinput/getPointerInputSocket".equals(message.optString("uri"))) {
                link.send("{\"type\":\"response\",\"id\":\"" + id + "\",\"payload\":{\"returnValue\":true,"
                        + "\"socketPath\":\"ws://127.0.0.1:" + PORT + "/pointer\"}}");
            } else {
                keys.add(message.optString("uri"));
                link.send("{\"type\":\"response\",\"id\":\"" + id + "\",\"payload\":{\"returnValue\":true}}");
            }
        } catch (JSONException e) {
            link.send("{\"type\":\"error\",\"error\":\"400 bad request\"}");
        }
    }

    @Override
    public String http(String target) {
        return null;
    }
}
