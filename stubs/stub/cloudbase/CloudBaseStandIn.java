// Stand-in for the Tencent CloudBase data-model gateway that CloudBaseClient talks to; loopback only.
package stub.cloudbase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps tables of JSON records in memory and answers the gateway's model API on 127.0.0.1:
 * POST /v1/model/prod/{table}/list|get|create and PUT .../update. Bodies are the client's
 * {"filter":{"where":...},"orderBy":[{field:"asc"|"desc"}],"pageSize":n,"pageNumber":n,
 * "getCount":b,"data":{...}}. Where supports field operators $eq $ne $gt $gte $lt $lte $in $nin,
 * a plain value as $eq, and $and / $or lists. Answers are {"data":{"records":[...],"total":n}} for
 * list, {"data":record} for get ({} when none), {"data":{"id":...}} for create and
 * {"data":{"count":n}} for update (the first match); failures are {"error":{"code","message"}}.
 * A request without a Bearer key gets 401.
 */
public final class CloudBaseStandIn {
    public static final int DEFAULT_PORT = 8787;
    private static final String PREFIX = "/v1/model/prod/";

    private final HttpServer server;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private long nextId = 1;
    private int requests;

    private CloudBaseStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on 127.0.0.1 at port (0 picks a free one). */
    public static CloudBaseStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CloudBaseStandIn standIn = new CloudBaseStandIn(server);
        server.createContext(PREFIX, standIn::handle);
        server.start();
        return standIn;
    }

    /** The base URL to put into the talsarex.cloudbase.url system property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores a record as the gateway's console would; returns its _id. */
    public synchronized String insert(String table, JSONObject record) {
        try {
            JSONObject row = new JSONObject(record.toString());
            long now = System.currentTimeMillis();
            String id = row.optString("_id", "");
            if (id.isEmpty()) {
                id = Long.toHexString(now) + "-" + (nextId++);
                row.put("_id", id);
            }
            if (!row.has("createdAt")) row.put("createdAt", now);
            row.put("updatedAt", now);
            tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
            return id;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A copy of a table's records, in insertion order. */
    public synchronized List<JSONObject> rows(String table) {
        List<JSONObject> copy = new ArrayList<>();
        for (JSONObject row : tables.getOrDefault(table, new ArrayList<>())) {
            try {
                copy.add(new JSONObject(row.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return copy;
    }

    /** Number of requests answered so far. */
    public synchronized int requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int code = 200;
        JSONObject answer;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        int slash = path.lastIndexOf('/');
        try {
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
                code = 401;
                answer = error("UNAUTHORIZED", "missing api key");
            } else if (slash <= 0 || path.indexOf('/') != slash) {
                code = 404;
                answer = error("NOT_FOUND", "no such path");
            } else {
                String table = path.substring(0, slash);
                String op = path.substring(slash + 1);
                String method = exchange.getRequestMethod();
                JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                answer = answer(table, op, method, request);
                if (answer.has("error")) code = 400;
            }
        } catch (JSONException | RuntimeException e) {
            code = 400;
            answer = error("INVALID_PARAM", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String table, String op, String method, JSONObject request)
            throws JSONException {
        requests++;
        JSONObject filter = request.optJSONObject("filter");
        JSONObject where = filter == null ? null : filter.optJSONObject("where");
        List<JSONObject> rows = tables.getOrDefault(table, new ArrayList<>());
        JSONObject data = new JSONObject();
        if ("list".equals(op) && "POST".equals(method)) {
            List<JSONObject> found = select(rows, where);
            sort(found, request.optJSONArray("orderBy"));
            int pageSize = Math.max(1, request.optInt("pageSize", 10));
            int page = Math.max(1, request.optInt("pageNumber", 1));
            JSONArray records = new JSONArray();
            for (int i = (page - 1) * pageSize; i < found.size() && i < page * pageSize; i++) {
                records.put(new JSONObject(found.get(i).toString()));
            }
            data.put("records", records);
            if (request.optBoolean("getCount", false)) data.put("total", found.size());
        } else if ("get".equals(op) && "POST".equals(method)) {
            List<JSONObject> found = select(rows, where);
            data = found.isEmpty() ? new JSONObject() : new JSONObject(found.get(0).toString());
        } else if ("create".equals(op) && "POST".equals(method)) {
            JSONObject record = request.optJSONObject("data");
            if (record == null) return error("INVALID_PARAM", "data is required");
            record.remove("_id");
            data.put("id", insert(table, record));
        } else if ("update".equals(op) && "PUT".equals(method)) {
            JSONObject patch = request.optJSONObject("data");
            if (patch == null) return error("INVALID_PARAM", "data is required");
            List<JSONObject> found = select(rows, where);
            if (!found.isEmpty()) {
                JSONObject row = found.get(0);
                for (Iterator<String> keys = patch.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!"_id".equals(key)) row.put(key, patch.get(key));
                }
                row.put("updatedAt", System.currentTimeMillis());
            }
            data.put("count", found.isEmpty() ? 0 : 1);
        } else {
            return error("NOT_FOUND", "unknown operation " + method + " " + op);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        answer.put("requestId", Integer.toString(requests));
        return answer;
    }

    private static List<JSONObject> select(List<JSONObject> rows, JSONObject where) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) {
            if (where == null || matches(row, where)) found.add(row);
        }
        return found;
    }

    private static boolean matches(JSONObject row, JSONObject where) throws JSONException {
        for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object cond = where.get(key);
            if ("$and".equals(key) || "$or".equals(key)) {
                JSONArray parts = (JSONArray) cond;
                boolean any = false;
                boolean all = true;
                for (int i = 0; i < parts.length(); i++) {
                    boolean m = matches(row, parts.getJSONObject(i));
                    any |= m;
                    all &= m;
                }
                if ("$and".equals(key) ? !all : !any) return false;
            } else if (cond instanceof JSONObject) {
                JSONObject ops = (JSONObject) cond;
                for (Iterator<String> names = ops.keys(); names.hasNext(); ) {
                    String op = names.next();
                    if (!test(row.opt(key), op, ops.get(op))) return false;
                }
            } else if (!test(row.opt(key), "$eq", cond)) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(Object value, String op, Object arg) {
        switch (op) {
            case "$eq":
                return same(value, arg);
            case "$ne":
                return !same(value, arg);
            case "$gt":
                return compare(value, arg) > 0;
            case "$gte":
                return value != null && compare(value, arg) >= 0;
            case "$lt":
                return value != null && compare(value, arg) < 0;
            case "$lte":
                return value != null && compare(value, arg) <= 0;
            case "$in":
            case "$nin":
                JSONArray list = (JSONArray) arg;
                boolean in = false;
                for (int i = 0; i < list.length(); i++) in |= same(value, list.opt(i));
                return "$in".equals(op) == in;
            default:
                throw new IllegalArgumentException("unsupported operator " + op);
        }
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a != null && a.equals(b);
    }

    /** Numbers by value, anything else by its text; a missing value sorts first. */
    private static int compare(Object a, Object b) {
        if (a == null || a == JSONObject.NULL) return b == null || b == JSONObject.NULL ? 0 : -1;
        if (b == null || b == JSONObject.NULL) return 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    private static void sort(List<JSONObject> rows, JSONArray orderBy) throws JSONException {
        if (orderBy == null) return;
        for (int i = orderBy.length() - 1; i >= 0; i--) {
            JSONObject order = orderBy.getJSONObject(i);
            for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
                String field = keys.next();
                int sign = "desc".equalsIgnoreCase(order.optString(field)) ? -1 : 1;
                rows.sort((x, y) -> sign * compare(x.opt(field), y.opt(field)));
            }
        }
    }

    private static JSONObject error(String code, String message) {
        try {
            JSONObject error = new JSONObject();
            error.put("code", code);
            error.put("message", message);
            return new JSONObject().put("error", error);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the stand-in until the process ends: java stub.cloudbase.CloudBaseStandIn [port]
     * [tables.json], where tables.json is {"Table":[record, ...], ...} loaded at start.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        CloudBaseStandIn standIn = start(port);
        if (args.length > 1) {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
            for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
                String table = names.next();
                JSONArray records = seed.getJSONArray(table);
                for (int i = 0; i < records.length(); i++) standIn.insert(table, records.getJSONObject(i));
            }
        }
        System.out.println("CloudBase stand-in at " + standIn.url());
    }
}
