package com.talsarex.network.config;

// Config table entry for sharing the app: link, title and description ("1234567" stands for the share code).
public class ShareUrlConfig {
    private String url;
    private String title;
    private String description;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "ShareUrlConfig{url=" + url + ", title=" + title + ", description=" + description + "}";
    }
}
