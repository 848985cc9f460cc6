/*
 * Builds JSON patches that extend a UserInfo row's VIP end time and set its version when an invite
 * code is bound or a recommendation reward is granted, and checks whether an invited code counts
 * as bound.
 */
package com.talsarex.network.vip;

import android.text.TextUtils;

import app.prefs2.SharpFuncs;

import org.json.JSONException;
import org.json.JSONObject;

/** Shared VIP reward calculations. */
public final class VipRewardPolicy {
    private VipRewardPolicy() {
    }

    /**
     * The new end is 30 days after the latest of the row's own end, the inviter's end and now. The
     * version keeps the row's value, else the preferred one, else "HalfMonth".
     */
    public static JSONObject buildMineInviteUpdate(
            JSONObject mine, String inviteCode, long inviterEndTime, String preferredVersion) throws JSONException {
        long inviteeEndTime = Math.max(mine.optLong("advancedEndTime"), inviterEndTime);
        JSONObject update = new JSONObject();
        update.put("invitedCode", inviteCode);
        update.put("advancedEndTime", Math.max(inviteeEndTime, System.currentTimeMillis())
                + 30L * SharpFuncs.ONE_DAY_MILLIS);
        String existingVersion = mine.optString("advancedVersion");
        update.put("advancedVersion", TextUtils.isEmpty(existingVersion)
                ? (TextUtils.isEmpty(preferredVersion) ? "HalfMonth" : preferredVersion)
                : existingVersion);
        return update;
    }

    public static JSONObject buildRecommendRewardUpdate(JSONObject mine) throws JSONException {
        long existingEndTime = mine.optLong("advancedEndTime");
        long remaining = existingEndTime - System.currentTimeMillis();
        long days;
        // Less remaining time earns more days: over 50 days left adds 15, over 30 adds 20,
        // otherwise 30. With 40 days left, 20 days are added to the existing end.
        if (remaining > 50L * SharpFuncs.ONE_DAY_MILLIS) {
            days = 15;
        } else if (remaining > 30L * SharpFuncs.ONE_DAY_MILLIS) {
            days = 20;
        } else {
            days = 30;
        }
        JSONObject update = new JSONObject();
        update.put("advancedEndTime", Math.max(existingEndTime, System.currentTimeMillis())
                + days * SharpFuncs.ONE_DAY_MILLIS);
        String version = mine.optString("advancedVersion");
        update.put("advancedVersion", TextUtils.isEmpty(version) ? "HalfMonth" : version);
        return update;
    }

    /**
     * Spaces are removed before the length check, so "ab c d" becomes "abcd", length 4, and counts
     * as bound.
     */
    public static boolean isBoundInvitedCode(String invitedCode) {
        return !TextUtils.isEmpty(invitedCode) && invitedCode.replace(" ", "").length() > 3;
    }
}
