/*
 * Ends a WeChat login attempt either way: saveSession writes token and profile keys to
 * SettingsStore and stores a wechat AccountSession, while fail posts an error message. Every path
 * clears AccountManager.loginInProgress before posting a TaskRunnable to the main thread, so a new
 * login can start as soon as the result is delivered.
 */
package account;

import android.text.TextUtils;

import animation.WeChatAuthInfo;

import com.ralderel.talsarex.R;

import app.dispatch.TaskRunnable;

import java.util.concurrent.atomic.AtomicBoolean;

import app.prefs2.SettingsStore;

import app.assist.MainThreadHandler;

public final class WeChatTokenSaver {
    public final AccountManager manager;

    public WeChatTokenSaver(AccountManager accountManager) {
        this.manager = accountManager;
    }

    public final void saveSession(WeChatAuthInfo authInfo) {
        AccountManager accountManager = this.manager;
        AtomicBoolean atomicBoolean = accountManager.loginInProgress;
        String str = (String) authInfo.openId;
        // An empty openId rejects the login before anything is written.
        if (TextUtils.isEmpty("wechat") || TextUtils.isEmpty(str)) {
            atomicBoolean.set(false);
            MainThreadHandler.getInstance().mainHandler.post(new TaskRunnable(19, accountManager, accountManager.context.getString(R.string.account_invalid_identity)));
            return;
        }
        SettingsStore prefs = SettingsStore.getInstance(accountManager.context);
        // Token and openId keys are always written; the optional values below are written only
        // when non-empty, so an empty one leaves any earlier stored value in place.
        prefs.put((String) authInfo.accessToken, "wx_auth_access_token");
        prefs.put((String) authInfo.refreshToken, "wx_auth_refresh_token");
        prefs.put(str, "wx_auth_open_id");
        String str2 = (String) authInfo.unionId;
        if (!TextUtils.isEmpty(str2)) {
            prefs.put(str2, "wx_auth_union_id");
        }
        String str3 = (String) authInfo.scope;
        if (!TextUtils.isEmpty(str3)) {
            prefs.put(str3, "wx_auth_scope");
        }
        // This is the time isWeChatExpired compares with the clock.
        prefs.put(authInfo.expireTime, "wx_auth_expire_time");
        String str4 = (String) authInfo.nickname;
        if (!TextUtils.isEmpty(str4)) {
            prefs.put(str4, "wx_auth_nick");
        }
        String str5 = (String) authInfo.avatar;
        if (!TextUtils.isEmpty(str5)) {
            prefs.put(str5, "wx_auth_avatar");
        }
        // The same openId gives the same session id as the constructor's rebuild, so settings
        // scoped by that id line up.
        AccountSession createSession = AccountManager.createSession("wechat", str, str4, str5);
        try {
            accountManager.store.saveSession(createSession);
            atomicBoolean.set(false);
            MainThreadHandler.getInstance().mainHandler.post(new TaskRunnable(20, accountManager, createSession));
        } catch (Exception unused) {
            atomicBoolean.set(false);
            MainThreadHandler.getInstance().mainHandler.post(new TaskRunnable(19, accountManager, accountManager.context.getString(R.string.account_session_save_failed)));
        }
    }

    public final void fail(String message) {
        this.manager.loginInProgress.set(false);
        MainThreadHandler.getInstance().mainHandler.post(new TaskRunnable(19, this.manager, message));
    }
}
