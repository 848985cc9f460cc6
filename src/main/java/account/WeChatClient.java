package account;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the HTTP client (15 s connect and read timeouts), the saver for the pending login, and the
 * state string sent with it.
 */
public final class WeChatClient {
    public final OkHttpClient httpClient;
    public final AtomicReference pendingCallback = new AtomicReference();
    /**
     * volatile so a value written on one thread is seen by the others.
     */
    public volatile String state;

    public WeChatClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.httpClient = builder.connectTimeout(15L, timeUnit).readTimeout(15L, timeUnit).build();
    }

    /**
     * Queries WeChat's sns/userinfo with the access token and open id. The reply is handled
     * asynchronously by WeChatProfileCallback, whose constructor takes its arguments in a
     * different order than this method.
     */
    public static void fetchUserInfo(WeChatClient weChatClient, String str, String str2, String str3, String str4, String str5, long j, String str6, WeChatTokenSaver weChatTokenSaver) {
        weChatClient.getClass();
        Request build = new Request.Builder().url(new HttpUrl.Builder().scheme("https").host("api.weixin.qq.com").addPathSegments("sns/userinfo").addQueryParameter("access_token", str).addQueryParameter("openid", str3).build()).get().build();
        OkHttpClient okHttpClient = weChatClient.httpClient;
        okHttpClient.newCall(build).enqueue(new WeChatProfileCallback(weChatTokenSaver, str3, str6, str, str2, j, str4, str5));
    }
}
