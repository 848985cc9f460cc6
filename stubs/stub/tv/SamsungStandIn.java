// Stand-in Samsung Tizen TV for SamsungTvRemote and the discovery probe: its remote control WebSocket and /api/v2/ on 127.0.0.1:8001.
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
 * GET /api/v2/ describes the TV. A link to /api/v2/channels/samsung.remote.control with a token the TV gave
 * out is let in at once (ms.channel.connect); one without waits until the user allows it on the TV (allow(),
 * which hands out a new token). ms.remote.control messages from a link let in are kept as "Cmd:KEY" in keys.
 */
public final class SamsungStandIn implements WebSocketStandIn.Handler {
    public static final int PORT = 8001;

    public final String name;
    public final List<String> keys = new CopyOnWriteArrayList<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<WebSocketStandIn.Link> allowed = ConcurrentHashMap.newKeySet();
    private WebSocketStandIn server;

    private SamsungStandIn(String name) {
        this.name = name;
    }

    public static SamsungStandIn start(String name) throws IOException {
        SamsungStandIn tv = new SamsungStandIn(name);
        tv.server = WebSocketStandIn.start(PORT, tv);
        return tv;
    }

    public void stop() throws IOException {
        server.stop();
    }

    /** True while a link waits for the user to allow it on the TV. */
    public boolean asking() {
        return server.links.size() > allowed.size();
    }

    /** The user allows the waiting links on the TV. */
    public void allow() throws IOException {
        for (WebSocketStandIn.Link link : server.links) {
            if (!allowed.contains(link)) {
                String token = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
                tokens.add(token);
                letIn(link, token);
            }
        }
    }

    private void letIn(WebSocketStandIn.Link link, String token) throws IOException {
        allowed.add(link);
        link.send("{\"event\":\"ms.channel.connect\",\"data\":{\"id\":\"" + UUID.randomUUID() + "\",\"token\":\"" + token + "\"}}");
    }

    @Override
    public void onOpen(WebSocketStandIn.Link link) {
        if (!link.target.startsWith("/api/v2/channels/samsung.remote.control")) {
            return;
        }
        int at = link.target.indexOf("token=");
        String token = at < 0 ? null : link.target.substring(at + 6).split("&")[0];
        if (token != null && tokens.contains(token)) {
            try {
                letIn(link, token);
            } catch (IOException e) {
                // the link ended
            }
        }
    }

    @Override
    public void onText(WebSocketStandIn.Link link, String text) throws IOException {
        try {
            JSONObject message = new JSONObject(text);
            if (allowed.contains(link) && "ms.remote.control".equals(message.optString("method"))) {
                JSONObject params = message.getJSONObject("params");
                keys.add(params.getString("Cmd") + ":" + params.getString("DataOfCmd"));
            }
        } catch (JSONException e) {
            link.send("{\"event\":\"ms.error\",\"data\":{\"message\":\"bad message\"}}");
        }
    }

    @Override
    public String http(String target) {
        return target.startsWith("/api/v2/") ? "{\"device\":{\"type\":\"Samsung SmartTV\",\"name\":\"" + name
                + "\",\"modelName\":\"QE55Q60\"},\"id\":\"uuid:" + name.hashCode() + "\",\"name\":\"" + name + "\"}" : null;
    }
}
