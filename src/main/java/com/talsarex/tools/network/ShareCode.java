/*
 * Holds one share-code record that OkHttpClientManager turns into JSON with Gson for post and put.
 * The no-argument constructor and the setters let it be filled field by field.
 */
package com.talsarex.tools.network;

/**
 * 分享码数据，以JSON形式提交到Bmob的ShareCode表
 */
public class ShareCode {
    /**
     * Gson uses the field names as the JSON keys, so renaming a field changes the key sent. Gson
     * leaves out null strings by default, while skinNum is always written, as 0 if never set.
     */
    private String shareCode;
    private String invitedCode;
    private String invitedCodeId;
    private int skinNum;

    public ShareCode() {
    }

    public ShareCode(String shareCode, String invitedCode, String invitedCodeId, int skinNum) {
        this.shareCode = shareCode;
        this.invitedCode = invitedCode;
        this.invitedCodeId = invitedCodeId;
        this.skinNum = skinNum;
    }

    public String getInvitedCode() {
        return invitedCode;
    }

    public String getInvitedCodeId() {
        return invitedCodeId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public int getSkinNum() {
        return skinNum;
    }

    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }

    public void setInvitedCodeId(String invitedCodeId) {
        this.invitedCodeId = invitedCodeId;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setSkinNum(int skinNum) {
        this.skinNum = skinNum;
    }

    @Override
    public String toString() {
        return "ShareCode{" +
                "shareCode='" + shareCode + '\'' +
                ", invitedCode='" + invitedCode + '\'' +
                ", invitedCodeId='" + invitedCodeId + '\'' +
                ", skinNum=" + skinNum +
                '}';
    }
}
