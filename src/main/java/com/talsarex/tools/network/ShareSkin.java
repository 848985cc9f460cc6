/*
 * Holds one shared-skin record that postSkin serializes with Gson, with each field name becoming a
 * JSON key.
 */
package com.talsarex.tools.network;

public class ShareSkin {
    private String shareCode;
    private String invitedCode;
    private String skin;
    /**
     * The three-argument constructor does not set shareTime, so it stays 0 and Gson writes 0
     * unless setShareTime runs first.
     */
    private long shareTime;

    public ShareSkin() {
    }

    public ShareSkin(String shareCode, String invitedCode, String skin) {
        this.shareCode = shareCode;
        this.invitedCode = invitedCode;
        this.skin = skin;
    }

    public String getInvitedCode() {
        return invitedCode;
    }

    public String getShareCode() {
        return shareCode;
    }

    public long getShareTime() {
        return shareTime;
    }

    public String getSkin() {
        return skin;
    }

    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    @Override
    public String toString() {
        return "ShareSkin [shareCode=" + shareCode + ", invitedCode="
                + invitedCode + ", skin=" + skin + ", shareTime=" + shareTime
                + "]";
    }
}
