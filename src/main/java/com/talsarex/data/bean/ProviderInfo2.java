/*
 * Public-field record of a provider entry, holding authority, path, title, summary, name, url,
 * type and icon.
 */
package com.talsarex.data.bean;

import android.content.Context;

import app.assist.PanelUtils;

public final class ProviderInfo2 {
    public String name;
    public String url;
    public int type;
    public String authority;
    public String path;
    public String title;
    public String summary;
    public Object icon;

    public ProviderInfo2(Context context, String authority, String path, String title, String summary) {
        this.authority = authority;
        this.path = path;
        this.title = title;
        this.summary = summary;
        // The icon is loaded once here from the authority and path; name, url and type stay unset.
        this.icon = PanelUtils.loadItemIcon(0, context, authority, path);
    }

    public ProviderInfo2() {
    }
}
