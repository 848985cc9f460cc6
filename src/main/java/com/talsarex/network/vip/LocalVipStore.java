/*
 * Keeps the signed-in user's membership state in SettingsStore under plain key names, with each
 * call fetching the store again. A purchase via applyPaySuccess extends the end time and raises
 * the need-sync flag; preparePendingVipForUpload works out the end time to upload, and
 * markVipUploadSucceeded or replaceMembershipFromCloud then mark the local copy as synced. Plan
 * kind is read from the stored version string, cut at its first "|". It also keeps an invite code
 * and a share code, and clears all of these keys on request.
 */
package com.talsarex.network.vip;

import android.content.Context;
import android.text.TextUtils;

import app.prefs2.SharpFuncs;
import app.prefs2.SettingsStore;

import device.DeviceUtils;

import account.AccountManager;
import account.AccountSession;

import app.webtool.UiHelper;

import billing.SubscriptionPeriod;

public final class LocalVipStore {

    /**
     * Held as the application context so the store does not hold on to the Context it was created
     * from.
     */
    private final Context context;

    public LocalVipStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public String accountId() {
        return AccountManager.getInstance(context).getSessionId();
    }

    public boolean hasAccount() {
        return !TextUtils.isEmpty(accountId());
    }

    public String localUserId() {
        // Derived from the device id, so it stays the same across accounts on one device.
        return "acmeapp" + DeviceUtils.getDeviceId(context);
    }

    public String loginType() {
        AccountSession session = AccountManager.getInstance(context).getSession();
        return session == null ? "" : session.provider;
    }

    /**
     * Reads the stored subject id for Google or WeChat sessions; any other provider, or no
     * session, gives an empty string.
     */
    public String providerSubject() {
        AccountManager accountManager = AccountManager.getInstance(context);
        SettingsStore store = SettingsStore.getInstance(accountManager.context);
        AccountSession session = accountManager.getSession();
        String provider = session == null ? "" : session.provider;
        if ("google".equals(provider)) {
            return store.getString("google_id", "");
        }
        if ("wechat".equals(provider)) {
            return store.getString("wx_auth_open_id", "");
        }
        return "";
    }

    public long advancedEndTime() {
        return data().getLong(key("advancedEndTime"));
    }

    public boolean isVipValid() {
        // Strictly later than now, so an end time equal to the current millisecond already counts
        // as expired.
        return advancedEndTime() > System.currentTimeMillis();
    }

    public String advancedVersion() {
        String advanced = rawAdvancedVersion();
        // Falls back to the pending purchase's version name when no version has been applied yet.
        return TextUtils.isEmpty(advanced) ? data().getString(key("needSyncConfigVersionName"), "") : advanced;
    }

    public boolean hasActivePlaySubscription() {
        return false;
    }

    public boolean hasActivePlayLifetime() {
        return false;
    }

    public long playLeaseEndTime() {
        // Returns 0 when the current version is not a Play plan SKU, so callers can treat 0 as no
        // lease.
        return UiHelper.isPlayPlanSku(advancedVersion()) ? advancedEndTime() : 0L;
    }

    public SubscriptionPeriod playOfferKind() {
        if (!UiHelper.isPlayPlanSku(advancedVersion())) {
            return null;
        }
        // e.g. "PerYear|abc" normalizes to "PerYear" and gives ANNUAL; the comparisons below
        // ignore case.
        String sku = normalizedSkuCode(advancedVersion());
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        if ("play_monthly".equalsIgnoreCase(sku)
                || "HalfMonth".equalsIgnoreCase(sku)) {
            return SubscriptionPeriod.MONTHLY;
        }
        if ("play_annual".equalsIgnoreCase(sku)
                || "HalfYear".equalsIgnoreCase(sku)
                || "PerYear".equalsIgnoreCase(sku)) {
            return SubscriptionPeriod.ANNUAL;
        }
        if ("play_lifetime".equalsIgnoreCase(sku)
                || "ForeverDevice".equalsIgnoreCase(sku)) {
            return SubscriptionPeriod.LIFETIME;
        }
        return null;
    }

    /**
     * An empty version keeps the stored version; the end time is marked as already in sync.
     */
    public void applyVip(long endTime, String version) {
        data().put(endTime, key("advancedEndTime"));
        if (!TextUtils.isEmpty(version)) {
            data().put(version, key("advancedVersion"));
        }
        data().put(Boolean.TRUE, key("syncAdvancedEndTimeFlag"));
    }

    public void applyPlayLease(long expiresAtMillis, String version) {
    }

    public void applyPaySuccess(int advancedDay, String version) {
        data().put(advancedDay, key("needSyncConfigAdvancedDays"));
        data().put(version, key("needSyncConfigVersionName"));
        // Extends from the later of the current end and now, e.g. 30 days with 5 days left gives
        // 35 days from now, while an expired membership gives now plus 30 days.
        long baseTime = Math.max(advancedEndTime(), System.currentTimeMillis());
        long endTime = baseTime + advancedDay * SharpFuncs.ONE_DAY_MILLIS;
        data().put(endTime, key("advancedEndTime"));
        if (!TextUtils.isEmpty(version)) {
            data().put(version, key("advancedVersion"));
        }
        // Clearing the synced flag and raising needSync queues this purchase for upload.
        data().put(Boolean.FALSE, key("syncAdvancedEndTimeFlag"));
        data().put(Boolean.TRUE, key("needSyncAdvancedFlag"));
    }

    public boolean needSyncAdvanced() {
        return data().getBoolean(key("needSyncAdvancedFlag"), false);
    }

    public boolean syncAdvancedFlag() {
        return data().getBoolean(key("syncAdvancedEndTimeFlag"), false);
    }

    public long preparePendingVipForUpload() {
        // getInt takes its default first; 0 pending days means nothing to rebuild.
        int days = data().getInt(0, key("needSyncConfigAdvancedDays"));
        String version = data().getString(key("needSyncConfigVersionName"), "");
        long end = advancedEndTime();
        // Only rebuilds an end time when none is stored; applyVip marks it synced, which the next
        // step undoes so a retry still uploads.
        if (end <= 0 && days > 0) {
            end = System.currentTimeMillis() + days * SharpFuncs.ONE_DAY_MILLIS;
            applyVip(end, version);
        }
        markVipSyncPendingForRetry();
        // May return 0 or less when there is neither an end time nor pending days.
        return end;
    }

    public void markVipSyncPendingForRetry() {
        data().put(Boolean.FALSE, key("syncAdvancedEndTimeFlag"));
    }

    public void markVipUploadSucceeded() {
        // Clears the pending purchase flag and marks the stored end time as matching the cloud.
        data().put(Boolean.FALSE, key("needSyncAdvancedFlag"));
        data().put(Boolean.TRUE, key("syncAdvancedEndTimeFlag"));
    }

    public void replaceMembershipFromCloud(long cloudEndTime, String version) {
        // Overwrites local state with the cloud's values: a negative end time becomes 0 and a null
        // version becomes empty. The need-sync flag is left unchanged.
        replaceMembershipMetadata(cloudEndTime, version, true);
    }

    public boolean revokePlayEntitlement(String productId) {
        return false;
    }

    public String invitedCode() {
        return data().getString(key("invitedCode"), "");
    }

    public boolean hasBoundInvitedCode() {
        String invitedCode = invitedCode();
        // Spaces are ignored when measuring, so "ab cd" (4 characters) counts as bound and "a b c"
        // (3) does not.
        return !TextUtils.isEmpty(invitedCode) && invitedCode.replaceAll(" ", "").length() > 3;
    }

    public void saveInvitedCode(String invitedCode) {
        data().put(invitedCode != null ? invitedCode.replaceAll(" ", "") : "", key("invitedCode"));
    }

    public boolean hasLocalShareCode() {
        // A share code counts only after saveShareCode has marked it synced; codes from
        // createLocalShareCode or rotateShareCode alone do not set that flag.
        return hasAccount()
                && !TextUtils.isEmpty(peekShareCode())
                && data().getBoolean(key("syncShareCodeFlag"), false);
    }

    public String peekShareCode() {
        return data().getString(key("share_account_code"), "");
    }

    /**
     * Returns the existing code if there is one, so repeated calls keep one code per store.
     */
    public String createLocalShareCode() {
        if (!hasAccount()) {
            return "";
        }
        String shareCode = peekShareCode();
        if (!TextUtils.isEmpty(shareCode)) {
            return shareCode;
        }
        shareCode = DeviceUtils.generateShareCode();
        data().put(shareCode, key("share_account_code"));
        return shareCode;
    }

    /**
     * Always replaces the code, leaving the synced flag as it was.
     */
    public String rotateShareCode() {
        if (!hasAccount()) {
            return "";
        }
        String shareCode = DeviceUtils.generateShareCode();
        data().put(shareCode, key("share_account_code"));
        return shareCode;
    }

    public void saveShareCode(String shareCode) {
        if (!hasAccount() || TextUtils.isEmpty(shareCode)) {
            return;
        }
        data().put(shareCode, key("share_account_code"));
        data().put(Boolean.TRUE, key("syncShareCodeFlag"));
    }

    public String membershipVersionForUpload() {
        return advancedVersion();
    }

    public void clearActiveAccountCache() {
        // Without an account nothing is removed.
        if (!hasAccount()) {
            return;
        }
        data().remove2(key("advancedEndTime"));
        data().remove2(key("advancedVersion"));
        data().remove2(key("syncAdvancedEndTimeFlag"));
        data().remove2(key("needSyncAdvancedFlag"));
        data().remove2(key("needSyncConfigAdvancedDays"));
        data().remove2(key("needSyncConfigVersionName"));
        data().remove2(key("invitedCode"));
        data().remove2(key("syncShareCodeFlag"));
        data().remove2(key("share_account_code"));
    }

    public void clearActiveAndLegacyCache() {
        clearActiveAccountCache();
        // Because key returns names unchanged, these remove the same entries as the call above,
        // but they run even when there is no account.
        data().remove2("advancedEndTime");
        data().remove2("advancedVersion");
        data().remove2("syncAdvancedEndTimeFlag");
        data().remove2("needSyncAdvancedFlag");
        data().remove2("needSyncConfigAdvancedDays");
        data().remove2("needSyncConfigVersionName");
        data().remove2("invitedCode");
        data().remove2("syncShareCodeFlag");
        data().remove2("share_account_code");
    }

    // Storage keys are used as-is, without per-account scoping.
    private String key(String name) {
        return name;
    }

    private String rawAdvancedVersion() {
        return data().getString(key("advancedVersion"), "");
    }

    private void replaceMembershipMetadata(long cloudEndTime, String version, boolean markSynced) {
        // Negative cloud values are clamped, e.g. -1 is stored as 0, which isVipValid treats as
        // expired.
        long normalizedEndTime = Math.max(0L, cloudEndTime);
        data().put(normalizedEndTime, key("advancedEndTime"));
        data().put(version == null ? "" : version, key("advancedVersion"));
        data().put(markSynced, key("syncAdvancedEndTimeFlag"));
    }

    private SettingsStore data() {
        return SettingsStore.getInstance(context);
    }

    private static String normalizedSkuCode(String advanced) {
        if (TextUtils.isEmpty(advanced)) {
            return "";
        }
        String normalized = advanced;
        // Keeps the part before the first "|", e.g. "play_monthly|x" gives "play_monthly"; with no
        // "|" the whole string is kept.
        int idx = normalized.indexOf("|");
        if (idx >= 0) {
            normalized = normalized.substring(0, idx);
        }
        return normalized;
    }
}
