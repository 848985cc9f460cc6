package com.talsarex.network.config;

import java.util.Arrays;
import java.util.List;

// Config table entry with the recommended web tool links and the device brands that must not use them.
public class RecommendUrlListConfig {
    private List<UrlConfig> urlConfigs;
    private String[] blacklistDevices;

    public List<UrlConfig> getUrlConfigs() {
        return urlConfigs;
    }

    public void setUrlConfigs(List<UrlConfig> urlConfigs) {
        this.urlConfigs = urlConfigs;
    }

    public String[] getBlacklistDevices() {
        return blacklistDevices;
    }

    public void setBlacklistDevices(String[] blacklistDevices) {
        this.blacklistDevices = blacklistDevices;
    }

    @Override
    public String toString() {
        return "RecommendUrlListConfig{urlConfigs=" + urlConfigs + ", blacklistDevices="
                + Arrays.toString(blacklistDevices) + "}";
    }
}
