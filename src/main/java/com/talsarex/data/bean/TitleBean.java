/*
 * Adds a mutable title to JsonBean; each subclass supplies getName.
 */
package com.talsarex.data.bean;

public abstract class TitleBean extends JsonBean {
    private String mTitle = null;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public abstract String getName();
}
