package com.talsarex.features.config;

/**
 * One tip of the user space page (title and text), read from the cloud config's tips list.
 */
public class TipInfo {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
