/*
 * Builds and drives the browser's top tool bar. The constructor looks up the views and sets up the
 * expand animation with its blur layers. It then wires the link grid to its adapter, drag helper,
 * observers and touch dispatcher, attaches click handlers to the four top buttons and a tab
 * listener, and requests the recommended-URL config. syncTabs mirrors the adapter's link entries
 * into the TabLayout and fills a blank page with the selected tab's URL. animateToolbar lays out
 * the bar and its blur view before running the expand or collapse command.
 */
package app.webtool;

import app.camera.ViewAnimator;
import app.dispatch.PanelSpanSizeLookup;
import app.dispatch.ViewBlurHolder;
import app.dispatch.EffectRenderer;
import app.dispatch.ViewCommandRunnable;
import app.dispatch.ViewTouchDispatcher;
import app.dispatch3.ObjectWrapper;
import app.handler.TaskRunnable;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinkListScrollListener;

import com.google.android.material.tabs.TabLayout;
import com.ralderel.talsarex.R;
import com.talsarex.features.web.SimpleWebView;
import com.talsarex.network.config.RecommendUrlListConfig;
import com.talsarex.network.config.UrlConfig;
import com.talsarex.network.request.RequestDataHelper;
import com.talsarex.ui.view.blur.BlurLinearLayout;
import com.talsarex.ui.view.dorrivex.DorriVexView;
import com.talsarex.ui.view.dorrivex.CaptureAnimationBlurView;
import com.talsarex.ui.view.recyclerview.holder.SelectItem;

import java.util.ArrayList;

/**
 * 浏览器顶部工具快捷栏。
 * - 展开/收起动画与系统模糊背景
 * - RecyclerView 链接列表管理
 * - TabLayout 标签栏同步
 * - 顶部按钮点击处理
 */
public final class WebToolBar {
    public final Context context;
    public WebToolPanel container;
    public SimpleWebView webView;
    public final TaskRunnable webHost;

    public View toolLayout;
    public CaptureAnimationBlurView blurView;
    public View systemBlurLayout;
    public RecyclerView linksList;
    public View addTabButton;
    public View backButton;
    public TabLayout tabLayout;

    public WebToolLinksAdapter linksAdapter;
    public ViewAnimator animController;

    /**
     * loadSelectedTabUrl does nothing while this is false.
     */
    public boolean active;
    public final OvershootInterpolator overshoot = new OvershootInterpolator(1.05f);

    /**
     * Preferred tab position, starting at 1. syncTabs replaces it with the position of the tab
     * whose URL matches the page, clamps it to the last tab and stores back whatever position it
     * actually selects.
     */
    public int selectedTabIndex = 1;
    /**
     * openUrl stores the normalized URL here only when it schedules a load, and resets
     * pendingTitle and pendingUrlFlag on every call.
     */
    public String pendingUrl;
    public String pendingTitle;
    public boolean pendingUrlFlag;

    public final ToolPanelTask layoutRunnable = new ToolPanelTask(this, 0);
    public final ObjectWrapper pendingLayout = new ObjectWrapper(this, 14);
    public ToolPanelTask pendingRunnable;
    public LinkListScrollListener scrollListener;

    public final AdapterObserver adapterObserver = new AdapterObserver(this, 0);
    public long lastActionTime;
    public AdapterObserver tabObserver;

    public TabSelectionListener tabSelectedListener;
    /**
     * Raised only while syncTabs selects or rebuilds tabs in code. The try/finally blocks lower it
     * again even if a tab call throws.
     */
    public boolean selectingTab;

    public WebToolBar(Context context, WebToolPanel container,
               SimpleWebView webView, TaskRunnable function) {
        this.context = context;
        this.container = container;
        this.webView = webView;
        this.webHost = function;

        toolLayout = container.findViewById(R.id.web_tool_layout);
        blurView = container.findViewById(R.id.web_tool_animation_blur_view);
        systemBlurLayout = toolLayout.findViewById(R.id.web_tool_system_blur_layout);
        if (blurView != null) blurView.setVisibility(View.INVISIBLE);
        animController = new ViewAnimator(toolLayout);
        animController.frameDelay = Math.max(1, 2);
        DorriVexView playbackController = (DorriVexView) animController.captureView;
        if (playbackController != null) playbackController.setFromTop(true);
        ViewAnimator controller2 = animController;
        // The tool layout's own blur layer is refreshed once the bar is shown again.
        controller2.blurHolder = new ViewBlurHolder(systemBlurLayout);
        EffectRenderer effectRenderer = new EffectRenderer(this, 28);
        DorriVexView playbackController2 = (DorriVexView) controller2.captureView;
        if (playbackController2 != null) playbackController2.setAnimationFrameListener(effectRenderer);
        // Posting delays layoutRunnable to a later turn of the UI thread's message queue instead
        // of running it during construction.
        toolLayout.post(layoutRunnable);
        linksList = container.findViewById(R.id.web_tool_links_list);
        linksList.setClipChildren(false);
        linksList.setClipToPadding(false);
        linksAdapter = new WebToolLinksAdapter(context, this.webView);
        RecyclerView list = linksList;
        list.getContext();
        linksAdapter.recyclerView = list;
        // Three-column grid, where PanelSpanSizeLookup decides how many columns each adapter item
        // spans.
        GridLayoutManager gridManager = new GridLayoutManager(context, 3);
        gridManager.setSpanSizeLookup(new PanelSpanSizeLookup(linksAdapter, 1));
        list.setLayoutManager(gridManager);
        list.setAdapter(linksAdapter);
        // The decoration and the observer created next are each attached to the list or adapter
        // and also stored on the adapter, as listener and dragCallback respectively.
        SpacingItemDecoration spacing = new SpacingItemDecoration(0);
        list.addItemDecoration(spacing);
        linksAdapter.listener = spacing;
        AdapterObserver observer = new AdapterObserver(list, 2);
        linksAdapter.registerAdapterDataObserver(observer);
        linksAdapter.dragCallback = observer;
        // LinkLongClickListener skips startDrag and the scroll post unless this helper is set on
        // the adapter.
        ItemTouchHelper helper = new ItemTouchHelper(new RouterDragCallback(linksAdapter));
        helper.attachToRecyclerView(list);
        linksAdapter.itemTouchHelper = helper;
        scrollListener = new LinkListScrollListener(this, 1);
        linksList.addOnScrollListener(scrollListener);
        tabObserver = new AdapterObserver(this, 1);
        linksAdapter.registerAdapterDataObserver(tabObserver);
        linksAdapter.registerAdapterDataObserver(adapterObserver);
        // One dispatcher takes touches from the tool layout, from its first child when the layout
        // is a ViewGroup, and from the link list.
        ViewTouchDispatcher viewTouchDispatcher = new ViewTouchDispatcher(this, 3);
        View layout = toolLayout;
        if (layout != null) {
            layout.setOnTouchListener(viewTouchDispatcher);
            if (toolLayout instanceof ViewGroup vg && vg.getChildCount() > 0)
                vg.getChildAt(0).setOnTouchListener(viewTouchDispatcher);
        }
        if (linksList != null) linksList.setOnTouchListener(viewTouchDispatcher);
        addTabButton = container.findViewById(R.id.add_web_tab);
        addTabButton.setOnClickListener(new ToolClickListener(this, 0));
        container.findViewById(R.id.url_share)
                .setOnClickListener(new ToolClickListener(this, 1));
        backButton = container.findViewById(R.id.web_back);
        // Back starts disabled and dimmed to 35% opacity.
        backButton.setEnabled(false);
        backButton.setAlpha(0.35f);
        backButton.setOnClickListener(new ToolClickListener(this, 2));
        container.findViewById(R.id.web_refresh)
                .setOnClickListener(new ToolClickListener(this, 3));
        tabLayout = container.findViewById(R.id.top_dock_container);
        if (tabLayout != null) {
            TabLayout tabBar = tabLayout;
            TabSelectionListener listener = new TabSelectionListener(this);
            tabSelectedListener = listener;
            tabBar.addOnTabSelectedListener(listener);
        }
        WebToolLinksAdapter adapter = linksAdapter;
        // The request is sent only for an adapter that is not dirty. RecommendUrlCallback checks
        // dirty again when the answer arrives.
        if (adapter != null && !adapter.dirty) {
            RequestDataHelper.getInstance().syncConfig(
                    RecommendUrlListConfig.class,
                    new RecommendUrlCallback(adapter));
        }
    }

    /**
     * Compares two URLs after SimpleWebView.normalizeUrl. A null or empty argument counts as
     * different, so two empty URLs never match.
     */
    public static boolean isSameUrl(String a, String b) {
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)
                && TextUtils.equals(SimpleWebView.normalizeUrl(a), SimpleWebView.normalizeUrl(b));
    }

    /**
     * Depth-first search: returns the view itself if it is a TextView, otherwise the first
     * TextView among its descendants in child order, or null.
     */
    public static TextView findTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the tab's content description as a string, which syncTabs sets to the tab's URL.
     * Returns null for a null tab or a missing description.
     */
    public static String getTabDescription(TabLayout.Tab tab) {
        return tab != null && tab.getContentDescription() != null
                ? tab.getContentDescription().toString() : null;
    }

    /**
     * Tests screen coordinates against the view's on-screen bounds, edges included. A null or
     * non-visible view never contains the point. Example: a 100 by 40 view at (10,20) contains
     * (110,60) but not (111,60).
     */
    public static boolean isPointInView(View view, float x, float y) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return x >= loc[0] && x <= (float)(loc[0] + view.getWidth())
                && y >= loc[1] && y <= (float)(loc[1] + view.getHeight());
    }

    /**
     * Schedules the normalized URL in the WebView unless it is empty or already the current page.
     * Every path clears pendingTitle and pendingUrlFlag, and pendingUrl is non-null only when a
     * load was scheduled.
     */
    public static void openUrl(WebToolBar bar, String url) {
        if (bar.webView == null || TextUtils.isEmpty(url)) {
            bar.pendingUrl = null;
            bar.pendingTitle = null;
            bar.pendingUrlFlag = false;
            return;
        }
        String normalized = SimpleWebView.normalizeUrl(url);
        if (TextUtils.isEmpty(normalized) || isSameUrl(bar.webView.getUrl(), normalized)) {
            bar.pendingUrl = null;
            bar.pendingTitle = null;
            bar.pendingUrlFlag = false;
            return;
        }
        bar.pendingUrl = normalized;
        bar.pendingTitle = null;
        bar.pendingUrlFlag = false;
        bar.webView.scheduleLoad(normalized, false, false);
    }

    /**
     * 根据链接列表（首项配置 + 最多 6 个链接）同步顶部标签栏；
     * 标签未变化时只更新选中项，否则重建全部标签。
     */
    public static void syncTabs(WebToolBar bar) {
        if (bar.tabLayout == null) return;
        WebToolLinksAdapter adapter = bar.linksAdapter;
        if (adapter == null) return;
        // The wanted tab list starts with a copy of opUrlConfig when it has a URL, followed by
        // entries with index 1 and non-empty data. The cap of 6 counts that first config, so with
        // it at most five links follow.
        ArrayList<UrlConfig> configs = new ArrayList<>();
        UrlConfig home = adapter.opUrlConfig;
        if (home != null && !TextUtils.isEmpty(home.getUrl())) {
            configs.add(WebToolLinksAdapter.copyConfig(adapter.opUrlConfig));
        }
        for (IndexedItem entry : adapter.items) {
            if (entry.index != 1) continue;
            SelectItem item = entry.item;
            if (item == null) continue;
            String data = (String) item.getData();
            if (TextUtils.isEmpty(data)) continue;
            UrlConfig config = new UrlConfig();
            config.setTitle(item.getmTitle());
            config.setUrl(data);
            configs.add(config);
            if (configs.size() >= 6) break;
        }
        WebView view = bar.webView;
        String currentUrl = view != null ? view.getUrl() : null;
        // Starts from the stored position and switches to the first config whose URL matches the
        // page. For example, if the page equals the third config, selected becomes 2.
        int selected = bar.selectedTabIndex;
        for (int i = 0; i < configs.size(); i++) {
            UrlConfig config = configs.get(i);
            if (config != null && !TextUtils.isEmpty(config.getUrl()) && isSameUrl(currentUrl, config.getUrl())) {
                selected = i;
                break;
            }
        }
        TabLayout tabs = bar.tabLayout;
        if (tabs != null) {
            int tabCount = tabs.getTabCount();
            // Walks the wanted configs against existing tabs in order. A tab matches when its text
            // equals the title (or the URL when the title is empty) and its description equals the
            // URL.
            int matched = 0;
            boolean same = true;
            for (UrlConfig config : configs) {
                if (config == null || TextUtils.isEmpty(config.getUrl())) continue;
                String url = config.getUrl();
                String title = !TextUtils.isEmpty(config.getTitle()) ? config.getTitle() : url;
                TabLayout.Tab tab = matched < tabCount ? bar.tabLayout.getTabAt(matched) : null;
                if (tab == null || !TextUtils.equals(title, tab.getText())
                        || !TextUtils.equals(url, tab.getContentDescription())) {
                    same = false;
                    break;
                }
                matched++;
            }
            // Tabs are reused only when every wanted tab matched and no extra tab remains. For
            // example, four matching configs against five tabs forces a rebuild.
            if (same && matched == tabCount) {
                // 标签内容一致，只需同步选中项
                int count = bar.tabLayout.getTabCount();
                if (count > 0) {
                    // Clamps to the last tab: a stored 5 with three tabs selects index 2.
                    int index = Math.min(selected, count - 1);
                    if (index >= 0 && bar.tabLayout.getSelectedTabPosition() != index) {
                        TabLayout.Tab tab = bar.tabLayout.getTabAt(index);
                        if (tab != null) {
                            bar.selectingTab = true;
                            try {
                                bar.tabLayout.selectTab(tab);
                                bar.selectedTabIndex = index;
                            } finally {
                                bar.selectingTab = false;
                            }
                        }
                    }
                }
                bar.loadSelectedTabUrl();
                return;
            }
        }
        // Rebuild path: tabs are added unselected, then one is selected explicitly, with
        // selectingTab raised throughout.
        bar.selectingTab = true;
        try {
            bar.tabLayout.removeAllTabs();
            for (UrlConfig config : configs) {
                if (config != null && !TextUtils.isEmpty(config.getUrl())) {
                    String title = !TextUtils.isEmpty(config.getTitle()) ? config.getTitle() : config.getUrl();
                    TabLayout.Tab tab = bar.tabLayout.newTab().setText(title);
                    tab.setContentDescription(config.getUrl());
                    bar.tabLayout.addTab(tab, false);
                }
            }
            int count = bar.tabLayout.getTabCount();
            if (count > 0) {
                int index = Math.min(selected, count - 1);
                TabLayout.Tab tab = bar.tabLayout.getTabAt(index);
                if (tab != null) {
                    bar.tabLayout.selectTab(tab);
                    bar.selectedTabIndex = index;
                }
            }
        } finally {
            bar.selectingTab = false;
        }
        ViewGroup tabGroup = bar.tabLayout;
        if (tabGroup != null) {
            // Treats the TabLayout's first child as the tab container and restyles each tab's
            // first TextView as a single marquee line. This runs only after a rebuild.
            View strip = tabGroup.getChildAt(0);
            if (strip instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) strip;
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView text = findTextView(group.getChildAt(i));
                    if (text != null) {
                        text.setTextAppearance(R.style.TopTabTextAppearance);
                        text.setSingleLine(true);
                        text.setMaxLines(1);
                        text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    }
                }
            }
        }
        // Both paths end by loading the selected tab's URL if the page is still blank.
        bar.loadSelectedTabUrl();
    }

    /**
     * Measures the tool layout at the container's width with unbounded height. It then places the
     * layout directly under top_dock, or at its current top (not below 0) when top_dock is absent.
     * A zero width or height leaves it untouched.
     */
    public final void measureAndLayout() {
        if (toolLayout == null || container == null) return;
        int width = container.getWidth();
        if (width <= 0) return;
        toolLayout.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = toolLayout.getMeasuredHeight();
        if (measuredHeight <= 0) return;
        View topDock = container != null ? container.findViewById(R.id.top_dock) : null;
        int layoutTop = topDock != null ? topDock.getBottom() : Math.max(0, toolLayout.getTop());
        toolLayout.layout(0, layoutTop, width, layoutTop + measuredHeight);
    }

    public final boolean isToolVisible() {
        return toolLayout != null && toolLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Loads the selected tab's URL only when the WebView shows nothing yet, meaning an empty URL
     * or about:blank (any case, trimmed). A page that is already loaded is never replaced.
     */
    public final void loadSelectedTabUrl() {
        if (!active || webView == null || tabLayout == null) return;
        TabLayout.Tab tab = null;
        int sel = tabLayout != null ? tabLayout.getSelectedTabPosition() : TabLayout.Tab.INVALID_POSITION;
        if (sel >= 0) {
            tab = tabLayout.getTabAt(sel);
        }
        if (tab == null || tab.getContentDescription() == null) return;
        String tabUrl = tab.getContentDescription().toString();
        if (TextUtils.isEmpty(tabUrl)) return;
        String currentUrl = webView.getUrl();
        if (!isSameUrl(currentUrl, tabUrl) && (TextUtils.isEmpty(currentUrl)
                || "about:blank".equalsIgnoreCase(currentUrl.trim()))) {
            webView.scheduleLoad(tabUrl, false, false);
        }
    }

    /**
     * Sizes the blur view to the tool layout. It takes the larger of the laid-out and measured
     * sizes, so a layout that measureAndLayout has measured still counts before it is laid out. It
     * places the blur view at the same top as measureAndLayout does.
     */
    public final void layoutBlurView() {
        if (blurView == null || toolLayout == null || container == null) return;
        int width = Math.max(toolLayout.getWidth(), toolLayout.getMeasuredWidth());
        int height = Math.max(toolLayout.getHeight(), toolLayout.getMeasuredHeight());
        if (width <= 0 || height <= 0) return;
        ViewGroup.LayoutParams params = blurView.getLayoutParams();
        // Layout params are replaced only when the height differs, so an unchanged height triggers
        // no setLayoutParams call.
        if (params != null && params.height != height) {
            params.height = height;
            blurView.setLayoutParams(params);
        }
        blurView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        View topDock = container != null ? container.findViewById(R.id.top_dock) : null;
        int blurTop = topDock != null ? topDock.getBottom() : Math.max(0, toolLayout.getTop());
        blurView.layout(0, blurTop, width, blurTop + height);
    }

    /**
     * Leaves link editing first when the bar is showing, then lays out the bar and blur view. The
     * ViewCommandRunnable runs once the blur view reports ready, or directly when there is no blur
     * view.
     */
    public final void animateToolbar(boolean expandState) {
        if (isToolVisible() && linksAdapter != null && linksAdapter.editing)
            linksAdapter.setEditing(false);
        measureAndLayout();
        layoutBlurView();
        ViewCommandRunnable command = new ViewCommandRunnable(this, 1, expandState);
        BlurLinearLayout blurLayout = blurView;
        if (blurLayout != null) {
            blurLayout.runWhenBlurReady(command);
        } else {
            command.run();
        }
    }
}
