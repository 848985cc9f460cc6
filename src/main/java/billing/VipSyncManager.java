/*
 * Decides when Google membership state is due for a sync and records the account and time of each
 * check it lets through. Activity start and stop callbacks count started activities, so only the
 * move from none to one triggers an ordinary check. A switch to a Google account forces a check
 * instead. Both paths end in syncIfNeeded, which reads the session and the locally stored lease
 * end.
 */
package billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import account.AccountListener;
import account.AccountManager;
import account.AccountSession;

import com.talsarex.network.vip.LocalVipStore;

/**
 * 账号切换或应用回到前台时，按租约剩余时间和同步间隔决定是否需要同步 Google Play 会员状态。
 */
public final class VipSyncManager implements Application.ActivityLifecycleCallbacks,
        AccountListener, BillingListener {
    /**
     * A lease ending more than 12 hours from now needs no sync unless forced.
     */
    private static final long NEAR_EXPIRY_MILLIS = 12 * 60 * 60 * 1000L;
    private static final long SYNC_INTERVAL_MILLIS = 15 * 60 * 1000L;

    public static VipSyncManager instance;

    public final BillingProvider syncTimer = new BillingProvider();
    public final LocalVipStore vipStore;
    public final AccountManager accountManager;
    /**
     * Number of currently started activities; 0 means none is visible.
     */
    public int startedCount;
    public String lastAccountId = "";
    public long lastSyncTime;

    public VipSyncManager(Context context) {
        this.accountManager = AccountManager.getInstance(context);
        this.vipStore = new LocalVipStore(context);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean firstStarted = startedCount == 0;
        startedCount++;
        if (firstStarted) {
            syncIfNeeded(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching start cannot make the count negative.
        startedCount = Math.max(0, startedCount - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onAccountChanged(AccountSession account) {
        if (account != null && "google".equals(account.provider)) {
            syncIfNeeded(true);
        }
    }

    public void syncIfNeeded(boolean force) {
        AccountSession account = accountManager.getSession();
        if (account == null || !"google".equals(account.provider)) {
            return;
        }

        long now = System.currentTimeMillis();
        synchronized (this) {
            // An account other than the last recorded one counts as never synced, so its 15-minute
            // window is closed.
            long lastSyncForAccount = account.id.equals(lastAccountId) ? lastSyncTime : 0L;
            long leaseEnd = vipStore.playLeaseEndTime();
            boolean farFromExpiry = leaseEnd - now > NEAR_EXPIRY_MILLIS;
            // The now >= last test keeps a clock that moved backwards from holding the window
            // open.
            boolean syncWindowOpen = lastSyncForAccount > 0L
                    && now >= lastSyncForAccount
                    && now - lastSyncForAccount < SYNC_INTERVAL_MILLIS;
            // Example: the lease ends in 2 h and the last sync was 20 min ago, so neither
            // condition holds and the time is recorded. With 10 min since the last sync, or with
            // 13 h left on the lease, it returns.
            if (!force && (farFromExpiry || syncWindowOpen)) {
                return;
            }

            // Both values are written under the same lock, so concurrent callers always see an
            // account id paired with its own time.
            lastAccountId = account.id;
            lastSyncTime = now;
        }
    }
}
