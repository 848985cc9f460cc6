package animation;

/**
 * The result of a WeChat login: the profile fetched with the access token, and the token data
 * (expireTime is an absolute time in milliseconds). WeChatTokenSaver stores it.
 */
public final class WeChatAuthInfo {
    public final String openId;
    public final String nickname;
    public final String avatar;
    public final String accessToken;
    public final String refreshToken;
    public final long expireTime;
    public final String unionId;
    public final String scope;

    public WeChatAuthInfo(String openId, String nickname, String avatar, String accessToken,
                          String refreshToken, long expireTime, String unionId, String scope) {
        this.openId = openId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;
        this.unionId = unionId;
        this.scope = scope;
    }
}
