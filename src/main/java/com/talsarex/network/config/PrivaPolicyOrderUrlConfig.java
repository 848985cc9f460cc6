package com.talsarex.network.config;

// Config table entry with the url of the order policy page shown from the privacy dialog.
public class PrivaPolicyOrderUrlConfig {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PrivaPolicyOrderUrlConfig{url=" + url + "}";
    }
}
