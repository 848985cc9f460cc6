package com.talsarex.network;

import android.content.Context;

import com.talsarex.SoftApplication;
import com.talsarex.network.vip.LocalVipStore;
import com.talsarex.network.vip.MembershipSession;
import com.talsarex.network.vip.RedeemInviteUseCase;

/**
 * The app's single entry for membership (VIP): whether the paid functions may be used, syncing the
 * membership with the cloud UserInfo table, redeeming an invite code, and recording a payment.
 * The state lives in LocalVipStore; MembershipSession and RedeemInviteUseCase do the cloud work.
 */
public final class VersionManager {

    private static volatile VersionManager instance;

    private final LocalVipStore store;
    private final MembershipSession session;
    private final RedeemInviteUseCase redeemInvite;

    private VersionManager(Context context) {
        store = new LocalVipStore(context);
        session = new MembershipSession(context, store);
        redeemInvite = new RedeemInviteUseCase(session);
    }

    public static VersionManager getInstance() {
        if (instance == null) {
            synchronized (VersionManager.class) {
                if (instance == null) {
                    instance = new VersionManager(SoftApplication.appContext);
                }
            }
        }
        return instance;
    }

    /** True while the membership end time lies in the future. */
    public boolean canUserVersionFunc() {
        return store.isVipValid();
    }

    /** True when a membership existed and has run out. */
    public boolean isVersionTimesUp() {
        long endTime = store.advancedEndTime();
        return endTime != 0 && endTime - System.currentTimeMillis() < 0;
    }

    /** Shows the local state, then syncs with the cloud; forceRefresh asks the cloud even when in sync. */
    public void syncUserInfoWithCloud(UserInfoToUICallBack callBack, boolean forceRefresh) {
        session.refresh(callBack, forceRefresh);
    }

    /** Resumes a pending sync (an unsent payment, a missing share code) without forcing one. */
    public void resumeToSyncAdvancedInfo(UserInfoToUICallBack callBack) {
        session.refresh(callBack, false);
    }

    /** Redeems the invite code of another user for the signed-in account identity. */
    public void confirmShareCode(String shareCode, String identity, UnlockVersionToUICallBack callBack) {
        redeemInvite.execute(shareCode, identity, callBack);
    }

    /** Records a successful payment of advancedDays days of versionName and uploads it. */
    public void onPaySuccess(int advancedDays, String versionName) {
        session.onPaySuccess(advancedDays, versionName);
    }

    public interface UserInfoToUICallBack {
        void updatePricesWithAdvanced(long advancedEndTime);

        void showShareCode();

        void showInvitedInput(String invitedCode);
    }

    /** Result of an invite code: 1 unlocked, 2 refused (own or unknown code, already bound), -1 failed. */
    public interface UnlockVersionToUICallBack {
        void unlockVersionWithCode(int code);
    }
}
