package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the signed-in AccountSession in the "account_session" preferences file: load, save and
 * clear. An empty id reads as no session.
 */
public final class AccountSessionStore {
    private final SharedPreferences prefs;

    public AccountSessionStore(Context context) {
        this.prefs = context.getSharedPreferences("account_session", Context.MODE_PRIVATE);
    }

    public AccountSession loadSession() {
        String id = prefs.getString("id", "");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return new AccountSession(id, prefs.getString("provider", ""), prefs.getString("nickname", ""),
                prefs.getString("avatar", ""), prefs.getString("sessionType", ""), prefs.getString("scope", ""),
                prefs.getLong("expiresAt", 0L));
    }

    public void saveSession(AccountSession session) {
        prefs.edit()
                .putString("id", session.id)
                .putString("provider", session.provider)
                .putString("nickname", session.nickname)
                .putString("avatar", session.avatar)
                .putString("sessionType", session.sessionType)
                .putString("scope", session.scope)
                .putLong("expiresAt", session.expiresAt)
                .commit();
    }

    public void clearSession() {
        prefs.edit().clear().commit();
    }
}
