/*
 * Holds a user's share code, version name, invited code and advanced end time, and toString prints
 * those four fields. The *_name constants are string keys kept beside the fields; userId,
 * wxopenid, google_id and createdAt have no matching field in this class.
 */
package com.talsarex.features.config;

public class UserInfo {
    private String shareCode = null;
    private String versionName = null;
    private String invitedCode = null;
    /**
     * Stays 0 until set; no check is applied to the value.
     */
    private long advancedEndTime = 0;
    public static final String userId_name = "userId";
    public static final String advancedVersion_name = "advancedVersion";
    public static final String invitedCode_name = "invitedCode";
    public static final String shareCode_name = "shareCode";
    /**
     * The key spellings differ from the constant names: this one is all lower case and
     * googleId_name uses "google_id".
     */
    public static final String wxOpenId_name = "wxopenid";
    public static final String googleId_name = "google_id";
    public static final String advancedEndTime_name = "advancedEndTime";
    public static final String createdAt_name = "createdAt";

    public UserInfo() {
    }

    /**
     * Arguments are stored as given, with nulls allowed; the parameter order matches the order
     * toString prints.
     */
    public UserInfo(String shareCode, String version, String invitedCode, long time) {
        this.shareCode = shareCode;
        this.versionName = version;
        this.invitedCode = invitedCode;
        this.advancedEndTime = time;
    }

    public long getAdvancedEndTime() {
        return advancedEndTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getInvitedCode() {
        return invitedCode;
    }

    public void setAdvancedEndTime(long advancedEndTime) {
        this.advancedEndTime = advancedEndTime;
    }

    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "shareCode='" + shareCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", invitedCode='" + invitedCode + '\'' +
                ", advancedEndTime=" + advancedEndTime +
                '}';
    }
}
