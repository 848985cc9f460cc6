/*
 * Immutable record of a signed-in account; every field is final and set once by the constructor.
 */
package account;

public final class AccountSession {
    public final String avatar;
    public final long expiresAt;
    public final String id;
    public final String nickname;
    public final String provider;
    public final String scope;
    public final String sessionType;

    /**
     * createSession fills sessionType and scope with fixed values and expiresAt with
     * Long.MAX_VALUE.
     */
    public AccountSession(String id, String provider, String nickname, String avatar, String sessionType, String scope, long expiresAt) {
        this.id = id;
        this.provider = provider;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sessionType = sessionType;
        this.scope = scope;
        this.expiresAt = expiresAt;
    }
}
