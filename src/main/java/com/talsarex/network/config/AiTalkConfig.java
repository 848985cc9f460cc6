package com.talsarex.network.config;

// Config table entry for the AI chat: API key and the daily chat limits (0 keeps the built-in limit).
public class AiTalkConfig {
    private String apiKey;
    private int maxNum;
    private int vipMaxNum;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getVipMaxNum() {
        return vipMaxNum;
    }

    public void setVipMaxNum(int vipMaxNum) {
        this.vipMaxNum = vipMaxNum;
    }

    @Override
    public String toString() {
        return "AiTalkConfig{maxNum=" + maxNum + ", vipMaxNum=" + vipMaxNum + "}";
    }
}
