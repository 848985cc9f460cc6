/*
 * Hosts a SimpleWebView that is created lazily, inside a panel page with back, forward, home,
 * refresh, pin and share buttons. Each button gets a NavClickListener with its own action code.
 * The panel receives web events as the view's WebViewCallback and ignores events from any view
 * other than its current one. activeBusiness creates the view if needed and loads a URL, and
 * inactiveBusiness pauses it. destroy saves the page into lastUrl before tearing the view down.
 * lastUrl, loadingUrl, pendingUrl and retryCount let a crashed renderer be replaced and its page
 * reloaded, now or on the next activation.
 */
package app.webtool;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ralderel.talsarex.R;
import com.talsarex.features.web.SimpleWebView;

import java.util.function.Supplier;

import app.assist.ActionUtils;
import app.assist.PanelRegistry;
import app.event.EventBus;
import app.event.EventType;
import app.pageview.PageView;

public final class SingleWebPanel extends PageView implements WebViewCallback {
    public final View backButton;
    public final FrameLayout webContainer;
    public final View forwardButton;
    public final ProgressBar progressBar;
    public SimpleWebView webView;
    /**
     * Decides in onRenderProcessGone whether to reload at once or defer the reload through
     * pendingUrl.
     */
    public boolean active;
    public String panelId;
    /**
     * Title events are published only when this is zero or more; this class never sets it.
     */
    public int panelIndex = -1;
    /**
     * The mIntentData seen at the last activation, used to detect a changed home target.
     */
    public String lastIntentData;
    /**
     * Last known page, normalized; on activation it is preferred over the intent data.
     */
    public String lastUrl;
    /**
     * Set by loadUrl and onPageLoadStarted, cleared once a page becomes visible; a crash before
     * that reloads this URL.
     */
    public String loadingUrl;
    /**
     * Counts renderer crashes since a page last became visible or refresh was pressed.
     */
    public int retryCount;
    /**
     * Set only when the renderer dies while inactive; the next activation consumes it with a
     * forced reload.
     */
    public String pendingUrl;

    public SingleWebPanel(Context context, Supplier supplier) {
        super(context, supplier);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_panel_single_web, this);

        this.webContainer = view.findViewById(R.id.single_web_container);
        this.backButton = view.findViewById(R.id.single_web_back);
        this.forwardButton = view.findViewById(R.id.single_web_forward);
        this.progressBar = view.findViewById(R.id.single_web_progress);


        this.backButton.setOnClickListener(new NavClickListener(this, 0));
        this.forwardButton.setOnClickListener(new NavClickListener(this, 1));
        view.findViewById(R.id.single_web_home).setOnClickListener(new NavClickListener(this, 2));
        view.findViewById(R.id.single_web_refresh).setOnClickListener(new NavClickListener(this, 3));
        view.findViewById(R.id.single_web_pin).setOnClickListener(new NavClickListener(this, 4));
        view.findViewById(R.id.single_web_share).setOnClickListener(new NavClickListener(this, 5));
        // No web view exists yet, so both buttons start disabled at alpha 0.35.
        refreshNavButtons();
    }

    @Override
    public final void activeBusiness() {
        this.active = true;

        // mIntentData 变化时清除已保存的地址与重试状态
        if (lastIntentData != null && !TextUtils.equals(lastIntentData, mIntentData)) {
            lastUrl = null;
            pendingUrl = null;
            retryCount = 0;
        }
        lastIntentData = mIntentData;

        String url;
        boolean forceReload;

        // The URL is chosen in priority order: pendingUrl with a forced reload, then lastUrl, then
        // the normalized intent data. For example, after an inactive crash the pending URL wins
        // even if lastUrl is set.
        if (!TextUtils.isEmpty(pendingUrl)) {
            url = pendingUrl;
            forceReload = true;
            pendingUrl = null;
        } else if (!TextUtils.isEmpty(lastUrl)) {
            url = lastUrl;
            forceReload = false;
            pendingUrl = null;
        } else {
            url = SimpleWebView.normalizeUrl(mIntentData);
            forceReload = false;
            pendingUrl = null;
        }
        // 确保 WebView 存在
        ensureWebView();
        if (this.webView != null) {
            this.webView.activate();
            // Skips loading when the view already shows that URL, so reactivating does not reload
            // the page.
            if (!TextUtils.isEmpty(url) && !TextUtils.equals(SimpleWebView.normalizeUrl(this.webView.getUrl()), url)) {
                loadUrl(url, forceReload);
            }
        }

    }

    @Override
    public final void destroy() {
        this.active = false;
        this.pendingUrl = null;
        destroyWebView(true);
        super.destroy();
    }

    @Override
    public final void inactiveBusiness() {
        this.active = false;
        PanelRegistry.onPanelInactive(this);
        SimpleWebView simpleWebView = this.webView;
        if (simpleWebView != null) {
            // The pending selection request is cancelled so that no copy or paste result lands on
            // a hidden panel.
            simpleWebView.cancelSelectionRequest();
            simpleWebView.active = false;
            simpleWebView.updateRendererState();
        }
    }


    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        if (webView == this.webView && this.panelIndex >= 0 && !TextUtils.isEmpty(str)) {
            EventBus.getInstance().publish(EventType.WebPanelTabTitle, this.panelIndex, str);
        }
    }

    /**
     * 按需创建 WebView
     */
    public final void ensureWebView() {
        if (this.webView == null && this.webContainer != null) {
            this.webView = new SimpleWebView(this.mContext, null);
            this.webView.setWebViewCallback(this);
            this.webContainer.addView(this.webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.progressBar.setProgress(0);
            this.progressBar.setVisibility(View.INVISIBLE);
            refreshNavButtons();
        }
    }

    /**
     * 销毁 WebView 并释放资源
     *
     * @param saveLastUrl 是否先将当前URL保存到 lastUrl
     */
    public final void destroyWebView(boolean saveLastUrl) {
        if (this.webView == null) {
            return;
        }
        if (saveLastUrl) {
            String currentUrl = this.webView.getUrl();
            if (!TextUtils.isEmpty(currentUrl) && !"about:blank".equalsIgnoreCase(currentUrl.trim())) {
                this.lastUrl = SimpleWebView.normalizeUrl(currentUrl);
            }
        }
        SimpleWebView view = this.webView;
        // The field is cleared and the callback detached before destroy, so late events from the
        // old view reach no panel. Exceptions thrown by destroy are swallowed.
        this.webView = null;
        this.loadingUrl = null;
        view.setWebViewCallback(null);
        try {
            view.destroy();
        } catch (Throwable ignored) {
        }
        refreshNavButtons();
    }

    public final void loadUrl(String url, boolean forceReload) {
        String normalized = SimpleWebView.normalizeUrl(url);
        if (this.webView == null || TextUtils.isEmpty(normalized)) {
            return;
        }
        // lastUrl is updated before the page loads, so a crash or deactivation mid-load still
        // returns to this URL.
        this.loadingUrl = normalized;
        this.lastUrl = normalized;
        if (forceReload) {
            this.webView.scheduleLoad(normalized, true, true);
        } else {
            this.webView.scheduleLoad(normalized, false, true);
        }
    }

    public final void refreshNavButtons() {
        boolean canBack = this.webView != null && this.webView.canGoBack();
        boolean canForward = this.webView != null && this.webView.canGoForward();
        this.backButton.setEnabled(canBack);
        this.backButton.setAlpha(canBack ? 1.0f : 0.35f);
        this.forwardButton.setEnabled(canForward);
        this.forwardButton.setAlpha(canForward ? 1.0f : 0.35f);
    }

    public final String currentUrl() {
        // Returns an empty string when there is no view, no URL or about:blank; otherwise the
        // normalized URL.
        return (this.webView == null || TextUtils.isEmpty(this.webView.getUrl()) || "about:blank".equalsIgnoreCase(this.webView.getUrl().trim())) ? "" : SimpleWebView.normalizeUrl(this.webView.getUrl());
    }

    @Override
    public final void onWebViewIdle() {
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (view != this.webView) {
            return;
        }
        // The value is clamped to 0 to 100; for example 120 hides the bar at 100, and -5 shows it
        // at 0.
        int progress = Math.max(0, Math.min(newProgress, 100));
        this.progressBar.setProgress(progress);
        this.progressBar.setVisibility(progress >= 100 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view) {
        if (view == this.webView) {
            refreshNavButtons();
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                onReceivedTitle(view, title);
            }
        }
    }

    @Override
    public final void onPageLoadStarted(SimpleWebView view, String url) {
        if (view == this.webView && !TextUtils.isEmpty(url)) {
            this.loadingUrl = url;
            this.progressBar.setProgress(0);
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRenderProcessGone(WebView view) {
        if (view != this.webView) {
            return;
        }
        String url;
        // The URL to restore falls back from the in-flight load to the live page, then lastUrl,
        // then the normalized intent data.
        if (!TextUtils.isEmpty(this.loadingUrl)) {
            url = this.loadingUrl;
        } else {
            url = currentUrl();
            if (TextUtils.isEmpty(url)) {
                url = !TextUtils.isEmpty(this.lastUrl) ? this.lastUrl : SimpleWebView.normalizeUrl(mIntentData);
            }
        }
        if (!TextUtils.isEmpty(url) && !"about:blank".equalsIgnoreCase(url.trim())) {
            this.lastUrl = SimpleWebView.normalizeUrl(url);
        }
        destroyWebView(false);
        // Deferring here does not touch retryCount.
        if (!this.active) {
            // 未激活时留待下次激活再加载
            this.pendingUrl = url;
            return;
        }
        // 渲染进程多次崩溃后不再自动加载
        if (this.retryCount++ >= 2) {
            String giveUp = mContext.getString(R.string.web_renderer_giveup);
            ActionUtils.showToast(mContext, giveUp);
            ensureWebView();
            if (this.webView != null) {
                this.webView.activate();
            }
        } else {
            String retry = mContext.getString(R.string.web_renderer_retry);
            ActionUtils.showToast(mContext, retry);
            ensureWebView();
            if (this.webView != null) {
                this.webView.activate();
                loadUrl(url, false);
            }
        }
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        if (view != this.webView) {
            return;
        }
        if (!TextUtils.isEmpty(url) && !"about:blank".equalsIgnoreCase(url.trim())) {
            this.lastUrl = SimpleWebView.normalizeUrl(url);
        }
        this.loadingUrl = null;
        // A page that becomes visible resets the crash counter, so only consecutive crashes lead
        // to giving up.
        this.retryCount = 0;
        refreshNavButtons();
    }

}
