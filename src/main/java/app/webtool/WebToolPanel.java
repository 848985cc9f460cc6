/*
 * A PageView panel that hosts a lazily built SimpleWebView along with the WebToolBar wrapped
 * around it, and receives that view's callbacks. It tracks a page through three URL fields.
 * pendingUrl holds a load in progress, savedUrl is set when a page becomes visible, and
 * deferredUrl is kept when the renderer dies while the panel is inactive. activeBusiness builds
 * the view if needed and restores one of those URLs. releaseWebView detaches every listener and
 * observer, then destroys the toolbar and the view. onRenderProcessGone uses both to rebuild after
 * a crash, giving up after a retry limit.
 */
package app.webtool;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralderel.talsarex.R;
import com.talsarex.features.web.SimpleWebView;
import com.talsarex.network.config.RecommendUrlListConfig;
import com.talsarex.network.request.RequestDataHelper;
import com.talsarex.ui.view.blur.BlurLinearLayout;

import app.assist.ActionUtils;
import app.assist.PanelRegistry;
import app.camera.ViewAnimator;
import app.event.EventBus;
import app.event.EventType;
import app.handler.TaskRunnable;
import app.pageview.PageView;

import java.util.function.Supplier;

public final class WebToolPanel extends PageView implements WebViewCallback {
    public SimpleWebView webView;
    public WebToolBar tool;
    /**
     * -1 means no adapter position is known yet; title events are not published until one is set.
     */
    public int panelPosition = -1;

    /** 最近一次提交显示的页面 URL，用于重建 WebView 后恢复。 */
    public String savedUrl;

    /** 上次加载过的 Intent URL，用于检测新的 Intent 请求。 */
    public String lastIntentUrl;

    /** Panel 当前是否处于活跃状态。 */
    public boolean businessActive;

    /** 正在加载、尚未提交显示的 URL。 */
    public String pendingUrl;

    /** 渲染进程崩溃重试计数；页面成功提交显示后清零。达到上限时放弃自动重试。 */
    public int retryCount;

    /** 渲染崩溃时若 Panel 不活跃，暂存 URL，等待下次激活时再加载。 */
    public String deferredUrl;

    public WebToolPanel(Context context, Supplier supplier) {
        super(context, supplier);
        LayoutInflater.from(context).inflate(R.layout.layout_panel_webview, this);
    }

    public void setPanelAdapterPosition(int position) {
        this.panelPosition = position;
    }

    /**
     * Panel 变为活跃时调用：
     * 1. Intent URL 变化时丢弃已保存的页面；
     * 2. 确保 Web 视图已创建并恢复；
     * 3. 加载待恢复 URL：优先使用 deferredUrl，其次 savedUrl；
     * 4. 激活工具栏并同步推荐链接列表。
     */
    @Override
    public final void activeBusiness() {
        businessActive = true;

        // Intent URL 变化时，丢弃上次保存的页面
        String intentUrl = lastIntentUrl;
        // On the first activation lastIntentUrl is null, so nothing is discarded. After that, a
        // different intent URL resets every restore state.
        if (intentUrl != null && !TextUtils.equals(intentUrl, mIntentData)) {
            savedUrl = null;
            deferredUrl = null;
            retryCount = 0;
        }
        lastIntentUrl = mIntentData;

        // 优先处理渲染崩溃导致的待加载 URL，其次是最近一次显示的 URL
        String urlToLoad = TextUtils.isEmpty(deferredUrl) ? savedUrl : deferredUrl;
        deferredUrl = null;

        ensureWebView();
        SimpleWebView wv = webView;
        WebToolBar tb = tool;
        // ensureWebView leaves both fields null when the layout has no container, and then the
        // panel stays without a page.
        if (wv == null || tb == null) {
            return;
        }

        wv.activate();

        // 当前页面与待恢复 URL 不同时才重新加载
        if (!TextUtils.isEmpty(urlToLoad)
                && !TextUtils.equals(SimpleWebView.normalizeUrl(wv.getUrl()), urlToLoad)) {
            // Set before scheduling so resolveCurrentUrl and crash recovery report this URL while
            // it loads.
            pendingUrl = urlToLoad;
            wv.scheduleLoad(urlToLoad, false, false);
        }

        tb.active = true;

        tb.loadSelectedTabUrl();

        WebToolLinksAdapter adapter = tb.linksAdapter;
        // Adapters marked dirty, which releaseWebView does, are not synced with the recommended
        // URL config.
        if (adapter != null && !adapter.dirty) {
            RequestDataHelper.getInstance().syncConfig(RecommendUrlListConfig.class,
                    new RecommendUrlCallback(adapter));
        }

        ViewAnimator anim = tb.animController;
        if (anim != null) {
            anim.needsRefresh = true;
        }
        View layout = tb.toolLayout;
    }

    /** 通过 EventBus 通知当前位置的页签更新标题；仅对当前视图有效。 */
    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // Callbacks from a WebView that has since been released or replaced fail the identity
        // check and are dropped.
        if (view != webView || panelPosition < 0 || TextUtils.isEmpty(title)) {
            return;
        }
        EventBus.getInstance().publish(EventType.WebPanelTabTitle, panelPosition, title);
    }

    /** 懒创建 SimpleWebView（含 WebViewCallback 监听），并创建 WebToolBar。 */
    public final void ensureWebView() {
        // The view and the toolbar are created together, so after this call either both are new or
        // both keep their previous values.
        if (webView == null) {
            FrameLayout container = findViewById(R.id.webViewContainer);
            if (container == null) {
                return;
            }
            webView = new SimpleWebView(mContext, null);
            webView.setWebViewCallback(this);
            container.addView(webView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tool = new WebToolBar(mContext, this, webView,
                    new TaskRunnable(this, 4));
        }
    }

    /** 工具栏请求的 URL 开始加载后，记录其实际加载地址。 */
    @Override
    public final void onPageStarted(WebView view, String url) {
        // Only runs while the toolbar has a URL of its own waiting to load.
        if (view == webView && tool != null && !TextUtils.isEmpty(tool.pendingUrl)
                && !TextUtils.isEmpty(url)) {
            WebToolBar tb = tool;
            String startedUrl = SimpleWebView.normalizeUrl(url);
            // The first start must match the toolbar's pendingUrl. After that, pendingUrlFlag is
            // set and later starts, such as redirects, only update pendingTitle. Example:
            // pendingUrl "a" starts as "a" and then redirects to "b", which leaves pendingTitle as
            // "b" for onPageCommitVisible to match.
            if (!tb.pendingUrlFlag) {
                if (!WebToolBar.isSameUrl(startedUrl, tb.pendingUrl)) {
                    return;
                }
                tb.pendingUrlFlag = true;
            }
            tb.pendingTitle = startedUrl;
        }
    }

    @Override
    public final void destroy() {
        businessActive = false;
        // Cleared before release so no crash recovery URL survives destruction. The current page
        // is still captured into savedUrl.
        deferredUrl = null;
        releaseWebView(true);
        super.destroy();
    }

    public final void hideToolPanel() {
        WebToolBar tb = tool;
        if (tb != null && tb.isToolVisible()) {
            tool.animateToolbar(false);
        }
    }

    /** 销毁所有工具栏资源和 WebView；若 saveUrl 为 true，先抓取当前 URL 供恢复使用。 */
    public final void releaseWebView(boolean saveUrl) {
        WebToolBar tb = tool;
        // The toolbar is torn down first and all its view references are nulled. tool is then null
        // until ensureWebView builds a new one.
        if (tb != null) {
            tb.active = false;
            tb.pendingUrl = null;
            tb.pendingTitle = null;
            tb.pendingUrlFlag = false;
            WebToolLinksAdapter la = tb.linksAdapter;
            if (la != null) {
                if (tb.tabObserver != null) {
                    // Unregistering an observer that the adapter does not hold throws
                    // IllegalStateException, so each removal is guarded on its own.
                    try {
                        la.unregisterAdapterDataObserver(tb.tabObserver);
                    } catch (Throwable ignored) {
                    }
                }
                try {
                    la.unregisterAdapterDataObserver(tb.adapterObserver);
                } catch (Throwable ignored) {
                }
                // Marking the adapter dirty keeps activeBusiness and onRenderProcessGone from
                // syncing the config into it.
                la.dirty = true;
                la.hasChanges = false;
                if (la.itemTouchHelper != null) {
                    la.itemTouchHelper.attachToRecyclerView(null);
                    la.itemTouchHelper = null;
                }
                if (la.dragCallback != null) {
                    try {
                        la.unregisterAdapterDataObserver(la.dragCallback);
                    } catch (Throwable ignored) {
                    }
                    la.dragCallback = null;
                }
                RecyclerView attachedList = la.recyclerView;
                if (attachedList != null && la.listener != null) {
                    try {
                        attachedList.removeItemDecoration(la.listener);
                    } catch (Throwable ignored) {
                    }
                }
                la.listener = null;
                la.recyclerView = null;
            }
            RecyclerView list = tb.linksList;
            if (list != null) {
                if (tb.scrollListener != null) {
                    list.removeOnScrollListener(tb.scrollListener);
                }
                list.setOnTouchListener(null);
                // The adapter is detached only if the list still shows this toolbar's adapter.
                if (list.getAdapter() == tb.linksAdapter) {
                    list.setAdapter(null);
                }
            }
            TabLayout tabs = tb.tabLayout;
            if (tabs != null && tb.tabSelectedListener != null) {
                tabs.removeOnTabSelectedListener(tb.tabSelectedListener);
            }
            View layout = tb.toolLayout;
            if (layout != null) {
                layout.removeCallbacks(tb.layoutRunnable);
                layout.setOnTouchListener(null);
                if (layout instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) layout;
                    if (vg.getChildCount() > 0) {
                        vg.getChildAt(0).setOnTouchListener(null);
                    }
                }
            }
            View container = tb.container;
            if (container != null && tb.pendingRunnable != null) {
                container.removeCallbacks(tb.pendingRunnable);
            }
            tb.pendingRunnable = null;
            if (tb.addTabButton != null) {
                tb.addTabButton.setOnClickListener(null);
            }
            if (tb.backButton != null) {
                tb.backButton.setOnClickListener(null);
            }
            if (container != null) {
                View refreshButton = container.findViewById(R.id.web_refresh);
                View shareButton = container.findViewById(R.id.url_share);
                if (refreshButton != null) {
                    refreshButton.setOnClickListener(null);
                }
                if (shareButton != null) {
                    shareButton.setOnClickListener(null);
                }
            }
            ViewAnimator anim = tb.animController;
            if (anim != null) {
                anim.release();
            }
            BlurLinearLayout blur = tb.blurView;
            if (blur != null) {
                blur.setVisibility(View.INVISIBLE);
                blur.release();
            }
            // Nulling these drops the toolbar's references to its views and listeners.
            tb.scrollListener = null;
            tb.tabObserver = null;
            tb.tabSelectedListener = null;
            tb.linksAdapter = null;
            tb.webView = null;
            tb.animController = null;
            tb.linksList = null;
            tb.tabLayout = null;
            tb.addTabButton = null;
            tb.backButton = null;
            tb.blurView = null;
            tb.systemBlurLayout = null;
            tb.toolLayout = null;
            tb.container = null;
            tool = null;
        }

        // With no WebView there is no URL to save, and only pendingUrl is reset.
        SimpleWebView wv = webView;
        if (wv == null) {
            pendingUrl = null;
            return;
        }

        if (saveUrl) {
            String url = wv.getUrl();
            // about:blank is never saved, so the previous savedUrl is kept in that case.
            if (!TextUtils.isEmpty(url) && !"about:blank".equalsIgnoreCase(url.trim())) {
                savedUrl = SimpleWebView.normalizeUrl(url);
            }
        }

        // The field is cleared and the callback detached before destroy, so callbacks fired during
        // teardown fail the identity checks.
        webView = null;
        pendingUrl = null;
        wv.setWebViewCallback(null);
        try {
            wv.destroy();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 按优先级解析当前应显示的 URL：
     * pendingUrl -> WebView -> savedUrl -> 选中页签 URL -> mIntentData。
     */
    public final String resolveCurrentUrl() {
        // Every source except savedUrl is normalized on return; savedUrl is already stored
        // normalized.
        if (!TextUtils.isEmpty(pendingUrl)) {
            return SimpleWebView.normalizeUrl(pendingUrl);
        }
        SimpleWebView wv = webView;
        if (wv != null) {
            String url = wv.getUrl();
            if (!TextUtils.isEmpty(url) && !"about:blank".equalsIgnoreCase(url.trim())) {
                return SimpleWebView.normalizeUrl(webView.getUrl());
            }
        }
        if (!TextUtils.isEmpty(savedUrl)) {
            return savedUrl;
        }
        String tabUrl = null;
        WebToolBar tb = tool;
        if (tb != null) {
            TabLayout tabs = tb.tabLayout;
            TabLayout.Tab tab = null;
            if (tabs != null) {
                int pos = tabs.getSelectedTabPosition();
                if (pos >= 0) {
                    tab = tb.tabLayout.getTabAt(pos);
                }
            }
            String desc = WebToolBar.getTabDescription(tab);
            if (!TextUtils.isEmpty(desc)) {
                tabUrl = desc;
            }
        }
        if (!TextUtils.isEmpty(tabUrl)) {
            return SimpleWebView.normalizeUrl(tabUrl);
        }
        // If no other source gives a URL, the intent data is used.
        return SimpleWebView.normalizeUrl(mIntentData);
    }

    @Override
    public final void onWebViewIdle() {
        hideToolPanel();
    }

    @Override
    public final void inactiveBusiness() {
        businessActive = false;
        // Unregisters before hiding the panel and marking the toolbar and WebView inactive.
        PanelRegistry.unregister(this);
        hideToolPanel();
        WebToolBar tb = tool;
        if (tb != null) {
            tb.active = false;
        }
        SimpleWebView wv = webView;
        if (wv != null) {
            wv.cancelSelectionRequest();
            wv.active = false;
            // Called after active is cleared, so the renderer state reflects the inactive panel.
            wv.updateRendererState();
        }
    }

    @Override
    public final boolean isToolPanelShow() {
        WebToolBar tb = tool;
        return tb != null && tb.isToolVisible();
    }

    @Override
    public final void toggleToolPanel() {
        WebToolBar tb = tool;
        if (tb != null) {
            tb.animateToolbar(true);
        }
    }

    @Override
    public final void onPageCommitVisible(WebView view, String finalUrl) {
        if (view != webView) {
            return;
        }
        // about:blank commits do not overwrite savedUrl, but they still end the pending load and
        // reset the retry count.
        if (!TextUtils.isEmpty(finalUrl) && !"about:blank".equalsIgnoreCase(finalUrl.trim())) {
            savedUrl = SimpleWebView.normalizeUrl(finalUrl);
        }
        pendingUrl = null;
        // A page that reaches the screen proves the renderer is working, so the crash retry count
        // starts over.
        retryCount = 0;

        WebToolBar tb = tool;
        // When the page the toolbar asked for, after any redirects, is shown, history is cleared
        // so Back cannot return to earlier pages. The toolbar's request state is then reset.
        if (tb != null && tb.pendingUrlFlag && WebToolBar.isSameUrl(finalUrl, tb.pendingTitle)) {
            try {
                WebView webview = tb.webView;
                if (webview != null) {
                    webview.clearHistory();
                }
            } catch (Throwable ignored) {
            }
            tb.pendingUrl = null;
            tb.pendingTitle = null;
            tb.pendingUrlFlag = false;
        }
    }

    @Override
    public final void onPageFinished(WebView view) {
        if (view != webView) {
            return;
        }
        WebToolBar tb = tool;
        if (tb != null && tb.webView != null && tb.backButton != null) {
            // Removing any earlier posted task keeps at most one navigation update queued when
            // several pages finish in a row.
            if (tb.pendingRunnable != null && tb.container != null) {
                tb.container.removeCallbacks(tb.pendingRunnable);
            }
            tb.pendingRunnable = new ToolPanelTask(tb, ToolPanelTask.ACTION_UPDATE_NAV_BUTTONS);
            tb.container.post(tb.pendingRunnable);
        }
        // Titles are re-published on finish, because onReceivedTitle may not fire for every load.
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title)) {
            onReceivedTitle(view, title);
        }
    }

    /** 记录开始加载的新 URL，并隐藏工具面板。 */
    @Override
    public final void onPageLoadStarted(SimpleWebView sw, String url) {
        if (sw == webView && !TextUtils.isEmpty(url)) {
            pendingUrl = url;
            hideToolPanel();
        }
    }

    /** 渲染进程崩溃后重建 WebView 并尝试恢复页面；重试达到上限后放弃自动加载。 */
    @Override
    public final void onRenderProcessGone(WebView view) {
        if (view != webView) {
            return;
        }
        // A load still in flight takes priority over the other sources in resolveCurrentUrl.
        String recoveryUrl = !TextUtils.isEmpty(pendingUrl) ? pendingUrl : resolveCurrentUrl();
        if (!TextUtils.isEmpty(recoveryUrl) && !"about:blank".equalsIgnoreCase(recoveryUrl.trim())) {
            savedUrl = SimpleWebView.normalizeUrl(recoveryUrl);
        }
        // Releases without saving, because the crashed view's URL is not read. savedUrl was
        // already set above from the recovery URL.
        releaseWebView(false);
        if (!businessActive) {
            // An inactive panel keeps the URL for activeBusiness and does not rebuild now.
            deferredUrl = recoveryUrl;
            return;
        }

        // Post-increment means counts 0 and 1 lead to retries, and a third crash with count 2
        // gives up. Only a committed page or a new intent URL resets the count.
        if (retryCount++ >= 2) {
            String giveupMsg = mContext.getString(R.string.web_renderer_giveup);
            ActionUtils.showToast(mContext, giveupMsg);
            // On giving up, the view and toolbar are rebuilt but no URL is loaded, and the toolbar
            // is left inactive.
            ensureWebView();
            SimpleWebView wv = webView;
            if (wv != null) {
                wv.activate();
            }
            WebToolBar tb = tool;
            if (tb == null) {
                return;
            }
            tb.active = false;
            WebToolLinksAdapter adapter = tb.linksAdapter;
            if (adapter != null && !adapter.dirty) {
                RequestDataHelper.getInstance().syncConfig(RecommendUrlListConfig.class,
                        new RecommendUrlCallback(adapter));
            }
            ViewAnimator anim = tb.animController;
            if (anim != null) {
                anim.needsRefresh = true;
            }
            return;
        }

        String retryMsg = mContext.getString(R.string.web_renderer_retry);
        ActionUtils.showToast(mContext, retryMsg);
        ensureWebView();
        SimpleWebView wv = webView;
        if (wv != null) {
            wv.activate();
            if (!TextUtils.isEmpty(recoveryUrl)) {
                pendingUrl = recoveryUrl;
                webView.scheduleLoad(recoveryUrl, false, false);
            }
        }
        WebToolBar wb = tool;
        if (wb == null) {
            return;
        }
        // The retry path repeats the last steps of activeBusiness: it activates the toolbar, loads
        // the selected tab's URL, syncs the links config and refreshes the animator.
        wb.active = true;

        wb.loadSelectedTabUrl();
        WebToolLinksAdapter la = tool.linksAdapter;
        if (la != null && !la.dirty) {
            RequestDataHelper.getInstance().syncConfig(RecommendUrlListConfig.class,
                    new RecommendUrlCallback(la));
        }
        ViewAnimator anim = tool.animController;
        if (anim != null) {
            anim.needsRefresh = true;
        }
    }
}
