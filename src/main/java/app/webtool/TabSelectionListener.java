/*
 * Reacts to tab selection on the web toolbar's TabLayout. A selection records the tab's position
 * and opens the URL stored in the tab's description. A reselection is timed against the toolbar's
 * shared lastActionTime to tell a single tap from a second tap, and either scrolls the page to the
 * top or loads the tab's URL.
 */
package app.webtool;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final WebToolBar tool;

    /** 双击页签检测窗口时间 ms */
    private static final long DOUBLE_TAP_TIMEOUT_MS = 600;

    public TabSelectionListener(WebToolBar tool) {
        this.tool = tool;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        WebToolBar tb = tool;
        // While the toolbar is changing the selection itself, events are ignored, so neither
        // selectedTabIndex nor the page is changed.
        if (tb.selectingTab) return;
        tb.selectedTabIndex = tb.tabLayout.getSelectedTabPosition();
        // Tabs without text are only recorded, never opened.
        if (tab.getText() != null) {
            String url = WebToolBar.getTabDescription(tab);
            Log.i("WebTool", "taburl = " + url);
            if (url != null) {
                WebToolBar.openUrl(tb, url);
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    /** 检测窗口期内再次点选：页签 URL 与当前页不同则加载，否则滚动到顶部；单次点选滚动到顶部。 */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        WebToolBar tb = tool;
        if (tb.webView == null) return;
        long now = System.currentTimeMillis();
        // Example: a previous tap at 10000 ms and this one at 10400 ms give 400 < 600, so it
        // counts as a second tap. After the reset below to 0, the next tap is measured against 0
        // and is always a single tap.
        boolean doubleTap = (now - tb.lastActionTime) < DOUBLE_TAP_TIMEOUT_MS;
        tb.lastActionTime = now;
        if (doubleTap) {
            String url = WebToolBar.getTabDescription(tab);
            if (url != null) {
                String current = tb.webView.getUrl();
                if (WebToolBar.isSameUrl(current, url)) {
                    tb.webView.evaluateJavascript("window.scrollTo({top:0,behavior:'smooth'})", null);
                } else {
                    WebToolBar.openUrl(tb, url);
                }
            }
            // Resetting stops a third quick tap from pairing with the second.
            tb.lastActionTime = 0;
        } else {
            tb.webView.evaluateJavascript("window.scrollTo({top:0,behavior:'smooth'})", null);
        }
    }
}
