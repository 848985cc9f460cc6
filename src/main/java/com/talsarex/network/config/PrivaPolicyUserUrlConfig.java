package com.talsarex.network.config;

// Config table entry with the url of the user agreement page shown from the privacy dialog.
public class PrivaPolicyUserUrlConfig {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PrivaPolicyUserUrlConfig{url=" + url + "}";
    }
}
