/*
 * Stores navigation arguments so a load can be posted and run later; run passes them unchanged,
 * with the owning panel, to SimpleWebView.navigate.
 */
package app.webtool;

import com.talsarex.features.web.SimpleWebView;

public final class LoadUrlTask implements Runnable {
    public final boolean preserveScroll;
    public final SimpleWebView owner;
    public final int position;
    public final String pageName;
    public final String url;

    public LoadUrlTask(SimpleWebView panel, String url, String pageName, boolean preserveScroll, int position) {
        this.owner = panel;
        this.url = url;
        this.pageName = pageName;
        this.preserveScroll = preserveScroll;
        this.position = position;
    }

    @Override
    public final void run() {
        SimpleWebView.navigate(this.owner, this.url, this.pageName, this.preserveScroll, this.position);
    }
}
