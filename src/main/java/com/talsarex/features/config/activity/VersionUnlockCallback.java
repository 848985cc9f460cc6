/*
 * Routes dialog results and unlock codes back to a UserSpaceActivity. The mode fixed at
 * construction picks the dispatchResult handler: 0 logs out, 1 opens the member agreement and any
 * other value confirms account deletion. unlockVersionWithCode forwards to
 * handleShareCodeConfirmResult whatever the mode.
 */
package com.talsarex.features.config.activity;

import com.talsarex.network.VersionManager;

import callback.ItemCallback;

public final class VersionUnlockCallback implements ItemCallback, VersionManager.UnlockVersionToUICallBack {
    public final UserSpaceActivity activity;
    public final int mode;

    public VersionUnlockCallback(UserSpaceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void dispatchResult(int result) {
        switch (this.mode) {
            case 0:
                activity.logoutFromDialog(result);
                return;
            case 1:
                activity.openMemberAgreementFromDialog(result);
                return;
            default:
                activity.confirmDeleteAccountFromDialog(result);
        }
    }

    @Override
    public void unlockVersionWithCode(int code) {
        activity.handleShareCodeConfirmResult(code);
    }
}
