/*
 * Sends requests for share codes and shared skins to a remote REST service and hands each reply
 * back as a string. Every public call builds a request for the ShareCode or ShareSkin URL, most of
 * them adding the same content type, application ID and API key values, then passes it to
 * deliveryResult. deliveryResult gives the request to mOkHttpClient and posts the outcome through
 * mDelivery, so ResultCallback methods run on the main thread. getInstance supplies the single
 * instance. get is additionally rate-limited by a static timestamp that isGetTimeEnabled reads and
 * updates.
 */
package com.talsarex.tools.network;

import android.os.Handler;
import android.os.Looper;

import com.b.a.af;
import com.b.a.ag;
import com.b.a.aj;
import com.b.a.ak;
import com.b.a.al;
import com.b.a.ao;
import com.b.a.i;
import com.b.a.w;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class OkHttpClientManager {
    private static OkHttpClientManager sInstance = null;
    private static final af JSON = af.a("application/json; charset=utf-8");//http中或者Android请求时 请求数据中的Content-type为application/json
    private static final String APPLICATION_ID = "YOUR_BMOB_APPLICATION_ID";
    private static final String API_KEY = "YOUR_BMOB_REST_API_KEY";

    private static final String URL_SHARECODE = "https://api.bmob.cn/1/classes/ShareCode";
    private static final String URL_SHARESKIN = "https://api.bmob.cn/1/classes/ShareSkin";

    /**
     * Time of the last get accepted by isGetTimeEnabled; because it starts at 0, the first get
     * goes through.
     */
    private static long lastGetTimeMillis = 0;
    private static final long MIN_GET_INTERVAL = 5000;

    private ag mOkHttpClient;
    private Handler mDelivery;
    private static final Gson gson = new Gson();

    private OkHttpClientManager() {
        mOkHttpClient = new ag();
        // Handler bound to the main looper; every callback is posted through it.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Both paths end in one of the two send methods, so the caller only ever hears back through
     * callback on the main thread.
     */
    private void deliveryResult(final ResultCallback callback, aj request) {
        mOkHttpClient.a(request).a(new i() {
            @Override
            public void onFailure(aj request, IOException e) {
                sendFailedStringCallback(request, e, callback);
            }

            @Override
            public void onResponse(final ao response) {
                try {
                    // A response that is not successful has its body closed and becomes an
                    // IOException carrying response.b() in its message, so it reaches onError just
                    // like a transport failure.
                    if (!response.c()) {
                        response.f().close();
                        throw new IOException("response code :" + response.b());
                    }
                    // Only the resulting string is posted, so callbacks never receive the response
                    // object.
                    String text = response.f().d();
                    sendSuccessResultCallback(text, callback);
                } catch (IOException e) {
                    // Here onError receives response.a() as its request argument.
                    sendFailedStringCallback(response.a(), e, callback);
                }
            }
        });

    }

    /**
     * Creates the instance lazily, checking sInstance again inside the lock so that two threads
     * racing past the first check do not both construct one.
     */
    public static OkHttpClientManager getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpClientManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Posting instead of calling directly makes onError run on the main thread; with a null
     * callback the result is dropped.
     */
    final void sendFailedStringCallback(final aj request, final Exception e, final ResultCallback callback) {//给予回调
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    final void sendSuccessResultCallback(final String str, final ResultCallback callback) {//给予回调
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(str);
                }
            }
        });
    }

    /**
     * Sends "DELETE" with an empty byte body to the ShareSkin URL with objectId appended directly.
     */
    public void delete(String objectId, ResultCallback callback) {//删除方法
        aj request = new ak().a(URL_SHARESKIN + objectId)
                .b("Content-Type", "application/json")
                .b("X-Bmob-Application-Id", APPLICATION_ID)
                .b("X-Bmob-REST-API-Key", API_KEY)
                .a("DELETE", al.a(null, new byte[0])).b();
        // Exceptions thrown by deliveryResult itself are only printed here and never reach
        // callback.
        try {
            deliveryResult(callback, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void get(String objectId, ResultCallback callback) {
        // A call inside the throttle window returns without sending anything and without calling
        // callback.
        if (isGetTimeEnabled()) {
            aj request = new ak().a(URL_SHARECODE + objectId)
                    .b("Content-Type", "application/json")
                    .b("X-Bmob-Application-Id", APPLICATION_ID)
                    .b("X-Bmob-REST-API-Key", API_KEY).a().b();
            try {
                deliveryResult(callback, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getSkin(String objectId, ResultCallback callback) {
        aj request = new ak().a(URL_SHARESKIN + objectId)
                .b("Content-Type", "application/json")
                .b("X-Bmob-Application-Id", APPLICATION_ID)
                .b("X-Bmob-REST-API-Key", API_KEY).a().b();
        try {
            deliveryResult(callback, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when more than MIN_GET_INTERVAL has passed since the last accepted call,
     * and records the new time when it does. With the last accepted call at 10000, a call at 15000
     * is refused (a gap of exactly 5000) and does not move the timestamp, while a call at 15001 is
     * accepted.
     */
    protected boolean isGetTimeEnabled() {
        boolean result = false;
        long curTime = System.currentTimeMillis();
        if (curTime - lastGetTimeMillis > MIN_GET_INTERVAL) {
            lastGetTimeMillis = curTime;
            result = true;
        }
        return result;
    }

    /**
     * Gson serializes the whole ShareCode as the JSON body. The URL gets no objectId, unlike get,
     * put and updateNum.
     */
    public void post(ShareCode sharecode, ResultCallback callback) {
        String jsonContent = gson.toJson(sharecode);
        al body = al.a(JSON, jsonContent);
        aj request = new ak().a(URL_SHARECODE)
                .b("Content-Type", "application/json")
                .b("X-Bmob-Application-Id", APPLICATION_ID)
                .b("X-Bmob-REST-API-Key", API_KEY).a(body).b();
        try {
            deliveryResult(callback, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, and never calls callback, when params is null. Each entry goes to builder.a in
     * the map's key-set iteration order, and none of the ID or key values are added.
     */
    public void post(String url, Map<String, String> params, ResultCallback callback) {
        if (params != null) {
            w builder = new w();
            for (String key : params.keySet()) {
                builder.a(key, params.get(key));
            }
            aj request = new ak().a(url)
                    .a(builder.a())
                    .b();
            deliveryResult(callback, request);
        }
    }

    public void postSkin(ShareSkin sharedSkin, ResultCallback callback) {
        String jsonContent = gson.toJson(sharedSkin);
        al body = al.a(JSON, jsonContent);
        aj request = new ak().a(URL_SHARESKIN)
                .b("Content-Type", "application/json")
                .b("X-Bmob-Application-Id", APPLICATION_ID)
                .b("X-Bmob-REST-API-Key", API_KEY).a(body).b();
        try {
            deliveryResult(callback, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same JSON body as post(ShareCode), but targets the ShareCode URL with objectId
     * appended and passes the body through b(body) rather than a(body).
     */
    public void put(String objectId, ShareCode sharecode, ResultCallback callback) {
        String jsonContent = gson.toJson(sharecode);
        al body = al.a(JSON, jsonContent);
        aj request = new ak().a(URL_SHARECODE + objectId)
                .b("Content-Type", "application/json")
                .b("X-Bmob-Application-Id", APPLICATION_ID)
                .b("X-Bmob-REST-API-Key", API_KEY).b(body).b();
        try {
            deliveryResult(callback, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateNum(String objectId, int amount, ResultCallback callback) {
        // Sends only an Increment operation on skinNum instead of a whole ShareCode; amount 3
        // yields {"skinNum":{"__op":"Increment","amount":3}}, and a negative amount is written
        // with its minus sign.
        String jsonContent = "{\"skinNum\":{\"__op\":\"Increment\",\"amount\":" + amount + "}}";
        al body = al.a(JSON, jsonContent);
        aj request = new ak().a(URL_SHARECODE + objectId)
                .b("Content-Type", "application/json")
                .b("X-Bmob-Application-Id", APPLICATION_ID)
                .b("X-Bmob-REST-API-Key", API_KEY).b(body).b();
        try {
            deliveryResult(callback, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass this to receive results; each method is reached only through the main-thread
     * handler and only when the callback passed in is not null.
     */
    public static abstract class ResultCallback {
        public abstract void onError(aj request, Exception e);//请求失败时在主线程回调

        public abstract void onResponse(String str);//请求成功时在主线程回调
    }
}
