/*
 * Finishes a WeChat login by turning the userinfo reply into a WeChatAuthInfo for
 * WeChatTokenSaver. Token fields from the earlier code exchange arrive through the constructor;
 * nickname and avatar come from the reply. Network errors, non-2xx replies and errcode bodies fail
 * with the profile-failed text, and an unparsable body with the profile-invalid text.
 */
package account;

import animation.WeChatAuthInfo;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class WeChatProfileCallback implements Callback {
    public final String accessToken;
    public final WeChatTokenSaver callback;
    public final long expiresIn;
    public final String openId;
    public final String refreshToken;
    public final String scope;
    public final String unionId;

    public WeChatProfileCallback(WeChatTokenSaver weChatTokenSaver, String str, String str2, String str3, String str4, long j, String str5, String str6) {
        this.callback = weChatTokenSaver;
        this.openId = str;
        this.accessToken = str3;
        this.refreshToken = str4;
        this.expiresIn = j;
        this.unionId = str5;
        this.scope = str6;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        this.callback.fail(SoftApplication.appContext.getString(R.string.account_wechat_profile_failed));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        WeChatTokenSaver weChatTokenSaver = this.callback;
        // A missing body becomes empty text, which JSONObject rejects, so it ends in the
        // invalid-profile branch.
        String string = response.body() == null ? "" : response.body().string();
        try {
            JSONObject jSONObject = new JSONObject(string);
            // An errcode field fails the login even when the HTTP status is 2xx.
            if (response.isSuccessful() && !jSONObject.has("errcode")) {
                String str = this.openId;
                String optString = jSONObject.optString("nickname");
                String optString2 = jSONObject.optString("headimgurl");
                String str2 = this.accessToken;
                String str3 = this.refreshToken;
                long currentTimeMillis = System.currentTimeMillis();
                // Example: expires_in 7200 gives now plus 7,200,000 ms, but the floor of now plus
                // 1,296,000,000 ms wins; a negative expires_in is treated as 0.
                long j = this.expiresIn;
                // Keep the session for at least the max age even if the token expires sooner
                long max = Math.max(Math.max(0L, j) * 1000L + currentTimeMillis, currentTimeMillis + AccountConstants.sessionMaxAge);
                weChatTokenSaver.saveSession(new WeChatAuthInfo(str, optString, optString2, str2, str3, max, this.unionId, this.scope));
                return;
            }
            weChatTokenSaver.fail(SoftApplication.appContext.getString(R.string.account_wechat_profile_failed));
        } catch (Exception unused) {
            weChatTokenSaver.fail(SoftApplication.appContext.getString(R.string.account_wechat_profile_invalid));
        }
    }
}
