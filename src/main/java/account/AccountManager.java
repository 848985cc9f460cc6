/*
 * Keeps the app's single signed-in account, stored through AccountSessionStore and mirrored by
 * Google and WeChat profile keys in SettingsStore. Construction reconciles the two: an expired or
 * orphaned session is dropped, a missing one is rebuilt from profile keys, and WeChat accounts get
 * their legacy unscoped settings copied into keys scoped by the session id. getSession rechecks
 * WeChat expiry on every read. loginWithWeChat allows one attempt at a time through
 * loginInProgress, registers a WeChatTokenSaver as the client's pending callback and sends a
 * SendAuth request; the saver or logout later clears the flag.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;
import com.talsarex.network.vip.LocalVipStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.dispatch.TaskRunnable;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import prefkeys.PrefKeys;

import app.prefs2.SettingsStore;

import text.StringUtils;

import app.assist.MainThreadHandler;

import app.wxshare.WxConfig;

public final class AccountManager {
    /**
     * Singleton set only by getInstance; the constructor itself never assigns it.
     */
    public static AccountManager instance;
    public final AccountSessionStore store;
    public final WeChatClient wechatClient;
    public final CopyOnWriteArrayList<AccountListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by a successful compareAndSet in loginWithWeChat and cleared by WeChatTokenSaver on
     * success or failure, or by logout; while it is true, further login calls are refused.
     */
    public final AtomicBoolean loginInProgress = new AtomicBoolean(false);
    public final Context context;

    public AccountManager(Context context) {
        this.context = context;
        this.wechatClient = new WeChatClient();
        this.store = new AccountSessionStore(context);
        SettingsStore prefs = SettingsStore.getInstance(context);
        AccountSession loadSession = this.store.loadSession();
        // A stored WeChat session whose token and activity have both lapsed is dropped together
        // with all account data.
        if (loadSession != null && "wechat".equals(loadSession.provider) && isWeChatExpired()) {
            clearSessionData();
            loadSession = null;
        }
        // A session survives only if its identifying key is still present: google_id for provider
        // google, wx_auth_open_id for any other provider. Otherwise only the stored session is
        // cleared and the profile keys stay, so the block below can rebuild from them, for example
        // a google session with no google_id can be rebuilt as a WeChat one.
        if (loadSession != null && TextUtils.isEmpty("google".equals(loadSession.provider) ? prefs.getString("google_id", "") : prefs.getString("wx_auth_open_id", ""))) {
            this.store.clearSession();
            loadSession = null;
        }
        // With no usable session, one is rebuilt from profile keys, Google first; a save exception
        // is swallowed, leaving the manager with no stored session.
        if (loadSession == null) {
            String string = prefs.getString("google_id", "");
            if (!TextUtils.isEmpty(string)) {
                try {
                    this.store.saveSession(createSession("google", string, prefs.getString("google_nick", ""), prefs.getString("google_avatar", "")));
                    // Returning here means a rebuilt Google session skips migrateAdvancedSettings.
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            String string2 = prefs.getString("wx_auth_open_id", "");
            if (TextUtils.isEmpty(string2)) {
                return;
            }
            // Repeated here because this path is reached when no session was stored, so the check
            // above never ran.
            if (isWeChatExpired()) {
                clearSessionData();
                return;
            }
            try {
                AccountSession createSession = createSession("wechat", string2, prefs.getString("wx_auth_nick", ""), prefs.getString("wx_auth_avatar", ""));
                this.store.saveSession(createSession);
                migrateAdvancedSettings(createSession.id);
            } catch (Exception unused2) {
            }
        } else if ("wechat".equals(loadSession.provider)) {
            // An existing WeChat session gets the migration on every construction; repeats do no
            // harm because the helpers never overwrite a scoped value.
            migrateAdvancedSettings(loadSession.id);
        }
    }

    /**
     * Copies legacy boolean str2 into its key scoped by str only when the legacy value is true and
     * the scoped one is not yet true; a false legacy value is never written.
     */
    public static void migrateBooleanFlag(SettingsStore settingsStore, String str, String str2) {
        String scopedKey = PrefKeys.scoped(str, str2);
        if (settingsStore.getBoolean(scopedKey, false) || !settingsStore.getBoolean(str2, false)) {
            return;
        }
        settingsStore.put(Boolean.TRUE, scopedKey);
    }

    /**
     * Copies the legacy string into the scoped key only when the scoped value is empty and the
     * legacy value is not, so existing scoped values are never overwritten and a second call
     * changes nothing.
     */
    public static void migrateStringPref(SettingsStore settingsStore, String str, String str2) {
        String scopedKey = PrefKeys.scoped(str, str2);
        if (TextUtils.isEmpty(settingsStore.getString(scopedKey, ""))) {
            String string = settingsStore.getString(str2, "");
            if (TextUtils.isEmpty(string)) {
                return;
            }
            settingsStore.put(string, scopedKey);
        }
    }

    /**
     * Builds the singleton lazily from the application context, not the caller's; later calls
     * ignore their context and return the first instance.
     */
    public static synchronized AccountManager getInstance(Context context) {
        AccountManager accountManager;
        synchronized (AccountManager.class) {
            if (instance == null) {
                instance = new AccountManager(context.getApplicationContext());
            }
            accountManager = instance;
        }
        return accountManager;
    }

    /**
     * An empty provider or a null or empty subject throws IllegalArgumentException, which the
     * constructor's rebuild paths swallow.
     */
    public static AccountSession createSession(String str, String str2, String str3, String str4) {
        if (str.isEmpty() || str2 == null || str2.isEmpty()) {
            throw new IllegalArgumentException("provider and subject are required");
        }
        // The id is a name-based UUID of the text talsarex:provider:subject, so wechat with
        // subject o123 always yields the same id and the keys scoped by it are found again after
        // re-login. expiresAt is Long.MAX_VALUE, so WeChat sessions end only through
        // isWeChatExpired.
        return new AccountSession(UUID.nameUUIDFromBytes(StringUtils.concat("talsarex:", str, ":", str2).getBytes(StandardCharsets.UTF_8)).toString(), str, str3, str4, "direct-cloud-session", "", Long.MAX_VALUE);
    }

    /**
     * Full wipe used on WeChat expiry: the stored session, the legacy unscoped advanced and share
     * settings, and every profile key; copies scoped by session id are not in this list and
     * remain.
     */
    public final void clearSessionData() {
        this.store.clearSession();
        for (String str : new String[]{"advancedEndTime", "advancedVersion", "syncAdvancedEndTimeFlag", "needSyncAdvancedFlag", "needSyncConfigAdvancedDays", "needSyncConfigVersionName", "invitedCode", "syncShareCodeFlag", "share_account_code"}) {
            SettingsStore.getInstance(this.context).remove2(str);
        }
        clearProfileKeys();
    }

    /**
     * Removes every key the constructor uses to rebuild a session, so after this a restart finds
     * nothing to recreate.
     */
    public final void clearProfileKeys() {
        SettingsStore prefs = SettingsStore.getInstance(this.context);
        prefs.remove2("google_id");
        prefs.remove2("google_nick");
        prefs.remove2("google_avatar");
        prefs.remove2("wx_auth_access_token");
        prefs.remove2("wx_auth_refresh_token");
        prefs.remove2("wx_auth_scope");
        prefs.remove2("wx_auth_expire_time");
        prefs.remove2("wx_auth_open_id");
        prefs.remove2("wx_auth_union_id");
        prefs.remove2("wx_auth_nick");
        prefs.remove2("wx_auth_avatar");
    }

    /**
     * Empty string rather than null when there is no session or it has just expired.
     */
    public final String getSessionId() {
        AccountSession session = getSession();
        return session == null ? "" : session.id;
    }

    /**
     * Reads the store on every call instead of caching, so expiry is checked each time; an expired
     * WeChat session is wiped and null returned.
     */
    public final AccountSession getSession() {
        AccountSession loadSession = this.store.loadSession();
        if (loadSession != null && "wechat".equals(loadSession.provider) && isWeChatExpired()) {
            clearSessionData();
            return null;
        }
        return loadSession;
    }

    // Expired only when the token has lapsed and the app has also been inactive longer than the max age
    public final boolean isWeChatExpired() {
        SettingsStore prefs = SettingsStore.getInstance(this.context);
        long j = prefs.getLong("wx_auth_expire_time");
        long j2 = prefs.getLong("app_last_active_time");
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = j > 0 && j < currentTimeMillis;
        // With sessionMaxAge at 1,296,000,000 ms and the token lapsed an hour ago, last activity
        // 16 days ago gives true and 14 days ago gives false; a stored time of 0 or less never
        // counts as lapsed.
        boolean z2 = j2 > 0 && currentTimeMillis - j2 > AccountConstants.sessionMaxAge;
        return z && z2;
    }

    /**
     * Copies each legacy advanced or share setting into PrefKeys.scoped(id, name), leaving values
     * that are already scoped untouched.
     */
    public final void migrateAdvancedSettings(String str) {
        SettingsStore prefs = SettingsStore.getInstance(this.context);
        String scopedKey = PrefKeys.scoped(str, "advancedEndTime");
        if (prefs.getLong(scopedKey) <= 0) {
            Long l = prefs.getLong("advancedEndTime");
            if (l.longValue() > 0) {
                prefs.put(l, scopedKey);
            }
        }
        migrateStringPref(prefs, str, "advancedVersion");
        migrateBooleanFlag(prefs, str, "syncAdvancedEndTimeFlag");
        migrateBooleanFlag(prefs, str, "needSyncAdvancedFlag");
        String daysKey = PrefKeys.scoped(str, "needSyncConfigAdvancedDays");
        // For the long and int values a scoped value of 0 or less counts as unset, and only a
        // positive legacy value is copied.
        if (prefs.getInt(0, daysKey).intValue() <= 0) {
            Integer days = prefs.getInt(0, "needSyncConfigAdvancedDays");
            if (days.intValue() > 0) {
                prefs.put(days, daysKey);
            }
        }
        migrateStringPref(prefs, str, "needSyncConfigVersionName");
        migrateStringPref(prefs, str, "invitedCode");
        migrateBooleanFlag(prefs, str, "syncShareCodeFlag");
        migrateStringPref(prefs, str, "share_account_code");
    }

    public final void loginWithWeChat(Activity activity) {
        // A second call while a login runs posts the in-progress message and leaves the running
        // attempt untouched.
        if (!this.loginInProgress.compareAndSet(false, true)) {
            MainThreadHandler.getInstance().mainHandler.post(new TaskRunnable(19, this, this.context.getString(R.string.account_login_in_progress)));
            return;
        }
        WeChatClient weChatClient = this.wechatClient;
        WeChatTokenSaver weChatTokenSaver = new WeChatTokenSaver(this);
        weChatClient.getClass();
        WxConfig.loadConfig(activity.getApplicationContext());
        // A missing app id or secret fails through the saver, which also resets loginInProgress.
        if (TextUtils.isEmpty(WxConfig.wxAppId) || TextUtils.isEmpty(WxConfig.wxAppSecret)) {
            weChatTokenSaver.fail(SoftApplication.appContext.getString(R.string.account_wechat_not_configured));
            return;
        }
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WxConfig.wxAppId, true);
        createWXAPI.registerApp(WxConfig.wxAppId);
        // WeChat must be installed to receive the SendAuth request; otherwise the attempt fails at
        // once.
        if (!createWXAPI.isWXAppInstalled()) {
            weChatTokenSaver.fail(SoftApplication.appContext.getString(R.string.wechat_failed_toast));
            return;
        }
        // Twenty-four random bytes give a 32-character Base64 state; the same value is kept on the
        // client and sent with the request.
        byte[] bArr = new byte[24];
        new SecureRandom().nextBytes(bArr);
        String encodeToString = Base64.encodeToString(bArr, 11);
        weChatClient.state = encodeToString;
        // The saver is registered before sendReq so it is already in place when the reply arrives.
        weChatClient.pendingCallback.set(weChatTokenSaver);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = encodeToString;
        // On a successful launch loginInProgress stays true until the saver finishes.
        if (createWXAPI.sendReq(req)) {
            return;
        }
        // compareAndSet removes the callback only if it is still this attempt's saver; fail then
        // resets loginInProgress.
        weChatClient.pendingCallback.compareAndSet(weChatTokenSaver, null);
        weChatClient.state = null;
        weChatTokenSaver.fail(SoftApplication.appContext.getString(R.string.account_wechat_launch_failed));
    }

    /**
     * Clears the login flag, pending callback and state, then the VIP cache, stored session and
     * profile keys; unlike clearSessionData it keeps the legacy advanced and share settings.
     */
    public final void logout() {
        this.loginInProgress.set(false);
        WeChatClient weChatClient = this.wechatClient;
        weChatClient.pendingCallback.set(null);
        weChatClient.state = null;
        new LocalVipStore(this.context).clearActiveAndLegacyCache();
        this.store.clearSession();
        clearProfileKeys();
        MainThreadHandler.getInstance().mainHandler.post(new TaskRunnable(20, this, null));
    }
}
