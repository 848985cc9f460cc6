package com.talsarex.network.config;

// One web link of the web tool (title, url, category such as "op_slot"); read from the
// "RecommendUrlListConfig" config table and kept in the "web_tool_urls" preference list.
public class UrlConfig {
    private String title;
    private String url;
    private String category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return "UrlConfig{title=" + title + ", url=" + url + ", category=" + category + "}";
    }
}
