/*
 * Talks to the WeChat HTTP API through one OkHttp client with 15-second connect and read timeouts.
 * exchangeCode trades an auth code for an access token, then fetchUserInfo requests the profile
 * and hands the reply to WeChatProfileCallback; every step reports through the same
 * WeChatTokenSaver. pendingCallback and state are set by AccountManager around the SendAuth
 * request and cleared on launch failure or logout.
 */
package account;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import java.io.IOException;

import app.wxshare.WxConfig;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class WeChatClient {
    public final OkHttpClient httpClient;
    /**
     * Holds the WeChatTokenSaver of the attempt in flight; AccountManager sets it before sendReq
     * and clears it with compareAndSet on launch failure or set(null) on logout.
     */
    public final AtomicReference pendingCallback = new AtomicReference();
    /**
     * Random state of the current SendAuth request, null when no attempt is pending.
     */
    public volatile String state;

    public WeChatClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.httpClient = builder.connectTimeout(15L, timeUnit).readTimeout(15L, timeUnit).build();
    }

    /**
     * Only the access token and openid go into the request; the remaining arguments travel to
     * WeChatProfileCallback so the profile reply is saved together with the token data.
     */
    public static void fetchUserInfo(WeChatClient weChatClient, String str, String str2, String str3, String str4, String str5, long j, String str6, WeChatTokenSaver weChatTokenSaver) {
        weChatClient.getClass();
        Request build = new Request.Builder().url(HttpUrl.get(apiBase()).newBuilder().addPathSegments("sns/userinfo").addQueryParameter("access_token", str).addQueryParameter("openid", str3).build()).get().build();
        OkHttpClient okHttpClient = weChatClient.httpClient;
        okHttpClient.newCall(build).enqueue(new WeChatProfileCallback(weChatTokenSaver, str3, str6, str, str2, j, str4, str5));
    }

    /** WeChat's API host; the talsarex.wechat.url setting points it at the loopback stand-in. */
    public static String apiBase() {
        return System.getProperty("talsarex.wechat.url", "https://api.weixin.qq.com");
    }

    /**
     * Trades the code from WeChat's SendAuth reply for the access token, then reads the profile
     * with fetchUserInfo; every failure ends the login through the saver.
     */
    public static void exchangeCode(WeChatClient weChatClient, String code, WeChatTokenSaver saver) {
        Request request = new Request.Builder().url(HttpUrl.get(apiBase()).newBuilder().addPathSegments("sns/oauth2/access_token")
                .addQueryParameter("appid", WxConfig.wxAppId).addQueryParameter("secret", WxConfig.wxAppSecret)
                .addQueryParameter("code", code).addQueryParameter("grant_type", "authorization_code").build()).get().build();
        weChatClient.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                saver.fail(SoftApplication.appContext.getString(R.string.account_wechat_profile_failed));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text even on error statuses so errcode can be seen; a
                // missing body becomes empty text, which fails to parse and ends in the
                // invalid-profile message.
                String body = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    String token = json.optString("access_token");
                    String openId = json.optString("openid");
                    // Success needs a 2xx status, no errcode field and non-empty access_token and
                    // openid; optString yields empty text for absent fields, so a reply lacking
                    // either is rejected.
                    if (!response.isSuccessful() || json.has("errcode") || token.isEmpty() || openId.isEmpty()) {
                        saver.fail(SoftApplication.appContext.getString(R.string.account_wechat_profile_failed));
                        return;
                    }
                    // expires_in is in seconds and optLong gives 0 when it is absent; refresh
                    // token, unionid and scope may be empty.
                    fetchUserInfo(weChatClient, token, json.optString("refresh_token"), openId, json.optString("unionid"),
                            json.optString("scope"), json.optLong("expires_in"), "", saver);
                } catch (Exception e) {
                    saver.fail(SoftApplication.appContext.getString(R.string.account_wechat_profile_invalid));
                }
            }
        });
    }
}
