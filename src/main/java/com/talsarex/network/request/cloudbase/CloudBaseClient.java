/*
 * Wraps a REST data-model gateway with asynchronous JSON calls and reports each outcome to a
 * callback on the Android main thread. Callers configure the shared instance with init, then call
 * list, get, create or update, usually with filters built by the static where and orderBy helpers.
 * Each call builds a JSON body, goes through doPost or doPut to enqueue on one shared OkHttp
 * client, and parses the reply in enqueue. Both success and failure pass through deliverSuccess or
 * deliverError, which hand the callback to the main looper, so no callback runs on an OkHttp
 * thread.
 */
package com.talsarex.network.request.cloudbase;

import app.dispatch.TaskRunnable;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ErrorLogger;

public class CloudBaseClient {

    /**
     * Log tag, also passed to ErrorLogger for parse failures and by the callback's default
     * onError.
     */
    private static final String TAG = "CloudBaseClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created lazily by getInstance; guarded only by that method's synchronized lock.
     */
    private static CloudBaseClient sInstance;

    /**
     * One OkHttp client for all requests, so calls share its connection pool and dispatcher
     * threads.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Bound to the main looper so results posted from OkHttp's background threads reach callers on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both stay null until init runs, which is what isInitialized tests.
     */
    private String baseUrl;
    private String apiKey;

    private CloudBaseClient() {
    }

    public static synchronized CloudBaseClient getInstance() {
        if (sInstance == null) {
            sInstance = new CloudBaseClient();
        }
        return sInstance;
    }

    /**
     * A system property that, when set, replaces the gateway's base URL (scheme, host, port); runs and
     * tests point it at the stand-in gateway on this machine.
     */
    public static final String BASE_URL_PROPERTY = "talsarex.cloudbase.url";

    /**
     * Must run before any request. Until both values are non-empty, every request method fails at
     * once through the callback. The subdomain becomes the first host label of the base URL, unless
     * the BASE_URL_PROPERTY setting names another.
     */
    public void init(String subdomain, String apiKey) {
        this.baseUrl = System.getProperty(BASE_URL_PROPERTY, "https://" + subdomain + ".api.tcloudbasegateway.com");
        this.apiKey = apiKey;
    }

    public boolean isInitialized() {
        // After init the base URL is non-empty unless the property is set to an empty string, so
        // in practice the API key decides this.
        return baseUrl != null && !baseUrl.isEmpty() && apiKey != null && !apiKey.isEmpty();
    }

    /**
     * Posts {"filter":{"where":...},"orderBy":...,"pageSize":n,"getCount":true} to
     * <base>/v1/model/prod/<collection>/list; the filter and orderBy keys are left out when their
     * arguments are null.
     */
    public void list(String collection, JSONObject queryCondition, JSONArray orderBy,
                     int pageSize, CloudBaseCallback callback) {
        // Failing here still goes through the main-thread handler, so the callback never runs
        // inside this call.
        if (!isInitialized()) {
            deliverError(callback, new IllegalStateException("CloudBaseClient not initialized"));
            return;
        }
        try {
            JSONObject requestBody = new JSONObject();
            if (queryCondition != null) {
                JSONObject filter = new JSONObject();
                filter.put("where", queryCondition);
                requestBody.put("filter", filter);
            }
            if (orderBy != null) {
                requestBody.put("orderBy", orderBy);
            }
            requestBody.put("pageSize", pageSize);
            requestBody.put("getCount", true);

            String url = baseUrl + "/v1/model/prod/" + collection + "/list";
            doPost(url, requestBody.toString(), callback);
        } catch (Exception e) {
            deliverError(callback, e);
        }
    }

    /**
     * Wraps the record as {"data":...}.
     */
    public void create(String collection, JSONObject data, CloudBaseCallback callback) {
        if (!isInitialized()) {
            deliverError(callback, new IllegalStateException("CloudBaseClient not initialized"));
            return;
        }
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("data", data);

            String url = baseUrl + "/v1/model/prod/" + collection + "/create";
            doPost(url, requestBody.toString(), callback);
        } catch (Exception e) {
            deliverError(callback, e);
        }
    }

    /**
     * Same filter shape as list but with no paging or ordering keys; a null condition sends an
     * empty object.
     */
    public void get(String collection, JSONObject queryCondition, CloudBaseCallback callback) {
        if (!isInitialized()) {
            deliverError(callback, new IllegalStateException("CloudBaseClient not initialized"));
            return;
        }
        try {
            JSONObject requestBody = new JSONObject();
            if (queryCondition != null) {
                JSONObject filter = new JSONObject();
                filter.put("where", queryCondition);
                requestBody.put("filter", filter);
            }
            String url = baseUrl + "/v1/model/prod/" + collection + "/get";
            doPost(url, requestBody.toString(), callback);
        } catch (Exception e) {
            deliverError(callback, e);
        }
    }

    /**
     * Only method that sends PUT; the body carries the same filter shape as get plus the new data.
     */
    public void update(String collection, JSONObject queryCondition, JSONObject data,
                       CloudBaseCallback callback) {
        if (!isInitialized()) {
            deliverError(callback, new IllegalStateException("CloudBaseClient not initialized"));
            return;
        }
        try {
            JSONObject requestBody = new JSONObject();
            if (queryCondition != null) {
                JSONObject filter = new JSONObject();
                filter.put("where", queryCondition);
                requestBody.put("filter", filter);
            }
            requestBody.put("data", data);

            String url = baseUrl + "/v1/model/prod/" + collection + "/update";
            doPut(url, requestBody.toString(), callback);
        } catch (Exception e) {
            deliverError(callback, e);
        }
    }

    /**
     * e.g. whereOr(a, b) gives {"$or":[a, b]}; called with no arguments it gives {"$or":[]}.
     */
    public static JSONObject whereOr(JSONObject... conditions) {
        try {
            JSONObject result = new JSONObject();
            JSONArray orArray = new JSONArray();
            for (JSONObject c : conditions) {
                orArray.put(c);
            }
            result.put("$or", orArray);
            return result;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * e.g. whereEq("age", 3) gives {"age":{"$eq":3}}; if building fails an empty object is
     * returned, which matches with no condition.
     */
    public static JSONObject whereEq(String field, Object value) {
        try {
            JSONObject condition = new JSONObject();
            JSONObject fieldCondition = new JSONObject();
            fieldCondition.put("$eq", value);
            condition.put(field, fieldCondition);
            return condition;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Matches on the record's "_id" field.
     */
    public static JSONObject whereById(String id) {
        return whereEq("_id", id);
    }

    /**
     * e.g. orderByDesc("createdAt") gives [{"createdAt":"desc"}], the array form list expects for
     * orderBy.
     */
    public static JSONArray orderByDesc(String field) {
        try {
            JSONArray orderBy = new JSONArray();
            JSONObject order = new JSONObject();
            order.put(field, "desc");
            orderBy.put(order);
            return orderBy;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private void doPost(String url, String jsonBody, CloudBaseCallback callback) {
        Log.i(TAG, "POST " + url);
        Log.i(TAG, "Body: " + jsonBody);
        // Sends the API key as a bearer token on every request.
        RequestBody body = RequestBody.create(jsonBody, JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + apiKey)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        enqueue(request, callback);
    }

    private void doPut(String url, String jsonBody, CloudBaseCallback callback) {
        RequestBody body = RequestBody.create(jsonBody, JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + apiKey)
                .addHeader("Content-Type", "application/json")
                .put(body)
                .build();
        enqueue(request, callback);
    }

    private void enqueue(final Request request, final CloudBaseCallback callback) {
        // OkHttp runs both overrides on its own worker threads, never on the main thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "request failed: " + e.getMessage());
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // An absent body is treated as empty text, which then fails JSON parsing below
                    // and is reported as an error.
                    String responseText = "";
                    if (response.body() != null) {
                        // string() consumes the body, so it can be read only this once.
                        responseText = response.body().string();
                    }
                    Log.i(TAG, "URL: " + request.url());
                    // Logs at most the first 500 characters of the reply.
                    Log.i(TAG, "HTTP " + response.code() + " Response: " +
                            responseText.substring(0, Math.min(responseText.length(), 500)));
                    JSONObject json = new JSONObject(responseText);

                    // The HTTP status code is not checked: any reply that parses as JSON without
                    // an "error" key is delivered as success, even a 4xx or 5xx.
                    if (json.has("error")) {
                        JSONObject errorJson = json.optJSONObject("error");
                        // An object-valued error is passed on as its JSON text; any other value is
                        // passed on as a string.
                        String errorMsg = errorJson != null ? errorJson.toString() : json.optString("error", "unknown error");
                        Log.i(TAG, "CloudBase error: " + errorMsg);
                        deliverError(callback, new Exception(errorMsg));
                        return;
                    }
                    deliverSuccess(callback, json);
                } catch (Exception e) {
                    ErrorLogger.log(e, new StringBuilder("Parse error: "), TAG);
                    deliverError(callback, e);
                }
            }
        });
    }

    private void deliverSuccess(final CloudBaseCallback callback, final JSONObject result) {
        // A null callback makes delivery a no-op, so fire-and-forget calls are allowed.
        if (callback == null) return;
        mainHandler.post(new TaskRunnable(11, callback, result));
    }

    private static void invokeOnSuccess(CloudBaseCallback callback, JSONObject result) {
        callback.onSuccess(result);
    }

    /**
     * Used both for failures before a request is sent and for network or parse failures
     * afterwards.
     */
    private void deliverError(final CloudBaseCallback callback, final Exception e) {
        if (callback == null) return;
        mainHandler.post(new TaskRunnable(10, callback, e));
    }

    private static void invokeOnError(CloudBaseCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Static entry points for code that has only a client reference: the deliver forms post
     * through the main handler, while the notify forms call the callback at once on the current
     * thread with no null check.
     */
    public static void deliverSuccessOn(CloudBaseClient client, CloudBaseCallback callback, JSONObject result) {
        client.deliverSuccess(callback, result);
    }

    public static void notifySuccess(CloudBaseCallback callback, JSONObject result) {
        invokeOnSuccess(callback, result);
    }

    public static void deliverErrorOn(CloudBaseClient client, CloudBaseCallback callback, Exception e) {
        client.deliverError(callback, e);
    }

    public static void notifyFailure(CloudBaseCallback callback, Exception e) {
        invokeOnError(callback, e);
    }

    /**
     * Only onSuccess must be implemented; when onError is not overridden, failures are just
     * logged.
     */
    public interface CloudBaseCallback {
        void onSuccess(JSONObject result);

        default void onError(Exception e) {
            ErrorLogger.log(e, new StringBuilder("CloudBase error: "), TAG);
        }
    }

}
