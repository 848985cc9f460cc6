package com.talsarex;

import static com.talsarex.ControlPanelTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.prefs2.SettingsStore;
import app.webtool.SelectionBridge;
import app.webtool.SingleWebPanel;
import app.webtool.WebToolPanel;

import com.google.android.material.tabs.TabLayout;
import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.features.web.SimpleWebView;
import com.talsarex.network.config.UrlConfig;
import com.talsarex.ui.activity.MyAbstract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The web panels of the control panel and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPanelsTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ControlPanelTest panel = new ControlPanelTest();

    @Before
    public void userHasPassedTheStartupPrompts() {
        panel.userHasPassedTheStartupPrompts();
    }

    /** Stores one page of the given type and address (then a calculator page) and opens it. */
    private View openWebPage(PanelType type, String url) {
        PanelBean page = new PanelBean(type, "Page", url);
        // The one-time move of stored web panels to single web panels is done.
        SettingsStore.getInstance(app).put(1, "single_web_panel_migration_version");
        SettingsStore.getInstance(app).putObjectList("float_panel_config",
                Arrays.asList(page, new PanelBean(PanelType.CALCULATOR_PANEL, 1)));
        View view = panel.openPage(type);
        // The system shows the overlay window; Robolectric does not tell its views by itself.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "dispatchAppVisibility",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle(100);
        return view;
    }

    private static ShadowWebView web(WebView view) {
        return shadowOf(view);
    }

    /** Opens the web tool panel's link grid and waits for its links (the local list here). */
    private RecyclerView openLinks(WebToolPanel page) {
        page.findViewById(R.id.add_web_tab).performClick();
        RecyclerView links = page.findViewById(R.id.web_tool_links_list);
        for (int i = 0; i < 100 && links.getChildCount() < 3; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(50);
        }
        return links;
    }

    private static View linkNamed(RecyclerView links, String name) {
        for (int i = 0; i < links.getChildCount(); i++) {
            TextView text = links.getChildAt(i).findViewById(R.id.item_name);
            if (text != null && name.contentEquals(text.getText())) {
                return links.getChildAt(i);
            }
        }
        throw new AssertionError("no link " + name);
    }

    @Test
    public void webToolPanelLoadsTappedLinksRetriesCrashesAndSendsTitles() {
        WebToolPanel page = (WebToolPanel) openWebPage(PanelType.WEB_PANEL, "http://127.0.0.1/start");
        assertNotNull("the web view is made when the page shows", page.webView);
        linkNamed(openLinks(page), "Notes").performClick();
        idle(100);
        assertEquals("http://127.0.0.1/notes", web(page.webView).getLastLoadedUrl());

        // The engine reports the page title: the panel's tab shows it.
        web(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "My notes");
        idle(100);
        TabLayout tabs = page.getRootView().findViewById(R.id.tab_layout);
        TextView tab = tabs.getTabAt(0).view.findViewById(R.id.tab_text);
        assertEquals("My notes", tab.getText().toString());

        // A renderer crash is retried twice with a fresh view that loads the page again; the third
        // gives up and leaves a fresh empty view.
        for (int crash = 1; crash <= 3; crash++) {
            SimpleWebView crashed = page.webView;
            web(crashed).getWebViewClient().onRenderProcessGone(crashed, null);
            idle(100);
            assertNotSame(crashed, page.webView);
            assertEquals(crash < 3, web(page.webView).getLastLoadedUrl() != null);
        }
        assertEquals("http://127.0.0.1/notes", page.savedUrl);
    }

    @Test
    public void quickLinksEditSaveAndTheirLimit() {
        List<UrlConfig> stored = new ArrayList<>();
        for (String name : new String[] {"a", "b", "c"}) {
            UrlConfig config = new UrlConfig();
            config.setTitle(name.toUpperCase());
            config.setUrl("http://127.0.0.1/" + name);
            stored.add(config);
        }
        SettingsStore.getInstance(app).putObjectList("web_tool_urls", stored);
        WebToolPanel page = (WebToolPanel) openWebPage(PanelType.WEB_PANEL, "http://127.0.0.1/start");
        RecyclerView links = openLinks(page);
        // The stored links show, and give the tabs.
        TabLayout tabs = page.findViewById(R.id.top_dock_container);
        assertTrue(tabs.getTabCount() >= 3);

        // A long press starts edit mode; a link's delete button removes it and saves the rest.
        View b = linkNamed(links, "B");
        long t = android.os.SystemClock.uptimeMillis();
        float x = b.getLeft() + b.getWidth() / 2f;
        float y = b.getTop() + b.getHeight() / 2f;
        links.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, x, y, 0));
        b.findViewById(R.id.parent).performLongClick();
        // The posted drag starts while the finger is still down, then the finger lifts.
        for (int i = 0; i < 5; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        links.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, 1, x, y, 0));
        idle(50);
        linkNamed(links, "B").findViewById(R.id.item_delete).performClick();
        idle(50);
        List<UrlConfig> saved = SettingsStore.getInstance(app).getJsonList("web_tool_urls", UrlConfig.class);
        assertEquals(2, saved.size());
        assertEquals("http://127.0.0.1/c", saved.get(1).getUrl());

        // Out of edit mode, a link opens its page; share sends the page address.
        links.getChildAt(1).performClick();
        idle(300);
        linkNamed(links, "C").performClick();
        idle(300);
        assertEquals("http://127.0.0.1/c", web(page.webView).getLastLoadedUrl());
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.url_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1/c", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Past 16 pinned links a non-member gets the unlock dialog, not the add screen.
        List<UrlConfig> many = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            UrlConfig config = new UrlConfig();
            config.setTitle("L" + i);
            config.setUrl("http://127.0.0.1/" + i);
            many.add(config);
        }
        SettingsStore.getInstance(app).putObjectList("web_tool_urls", many);
        shadowOf(app).clearNextStartedActivities();
        links.getChildAt(0).findViewById(R.id.add_url).performClick();
        idle(100);
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void singleWebPanelNavigatesAndPinsItsPage() {
        SingleWebPanel page = (SingleWebPanel) openWebPage(PanelType.SINGLE_WEB_PANEL, "http://127.0.0.1/a");
        SimpleWebView v = page.webView;
        assertEquals("win " + v.getWindowVisibility(), "http://127.0.0.1/a", web(page.webView).getLastLoadedUrl());
        page.webView.loadUrl("http://127.0.0.1/b");
        page.findViewById(R.id.single_web_home).performClick();
        idle(50);
        assertEquals("http://127.0.0.1/a", web(page.webView).getLastLoadedUrl());
        web(page.webView).setCanGoBack(true);
        page.findViewById(R.id.single_web_back).performClick();
        idle(50);
        assertEquals(1, web(page.webView).getGoBackInvocations());
        page.webView.loadUrl("http://127.0.0.1/c");
        page.findViewById(R.id.single_web_refresh).performClick();
        idle(50);
        assertEquals(1, web(page.webView).getReloadInvocations());

        // Pin makes the shown page the panel's home and a quick link.
        page.findViewById(R.id.single_web_pin).performClick();
        idle(50);
        List<PanelBean> config = SettingsStore.getInstance(app).getJsonList("float_panel_config", PanelBean.class);
        assertEquals("http://127.0.0.1/c", config.get(0).getIntentData());
        List<UrlConfig> links = SettingsStore.getInstance(app).getJsonList("web_tool_urls", UrlConfig.class);
        assertEquals("http://127.0.0.1/c", links.get(links.size() - 1).getUrl());
    }

    /** A long press at (10, 10) in the page: the selection script goes in (the engine answers it). */
    private static void longPress(SimpleWebView view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 10, 10, 0));
        // Chromium reports the press to the long-click listener; Robolectric's WebView has no engine.
        assertTrue(web(view).getOnLongClickListener().onLongClick(view));
        if (web(view).getLastEvaluatedJavascript().startsWith(SimpleWebView.selectionScript)) {
            web(view).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        }
        // The script's start(x, y, labels, id) selects the word and shows the menu.
        assertTrue(web(view).getLastEvaluatedJavascript().contains(".start(0.03125,"));
        web(view).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, 1, 10, 10, 0));
    }

    @Test
    public void pageSelectionCopiesAndPastesThroughTheBridge() throws Exception {
        SingleWebPanel page = (SingleWebPanel) openWebPage(PanelType.SINGLE_WEB_PANEL, "http://127.0.0.1/a");
        SimpleWebView view = page.webView;
        // Chromium sets a web view's frame; Robolectric's engine-less WebView keeps it 0 px.
        View box = (View) view.getParent();
        org.robolectric.util.ReflectionHelpers.setField(view, "mRight", box.getWidth());
        org.robolectric.util.ReflectionHelpers.setField(view, "mBottom", box.getHeight());
        web(view).getWebViewClient().onPageStarted(view, "http://127.0.0.1/a", null);
        web(view).getWebViewClient().onPageFinished(view, "http://127.0.0.1/a");

        longPress(view);
        String asset = new String(app.getAssets().open("web_text_selection.js").readAllBytes(), "UTF-8");
        assertEquals(asset.trim(), SimpleWebView.selectionScript.trim());
        assertTrue(web(view).getLastEvaluatedJavascript().contains(app.getString(android.R.string.copy)));

        // The page's script calls the app through SCSelBridge: the selection shows, copy fills the clipboard.
        SelectionBridge bridge = (SelectionBridge) web(view).getJavascriptInterface("SCSelBridge");
        String id = view.selectionText;
        bridge.onSelectionChanged(id);
        assertTrue(bridge.copy(id, "picked text"));
        bridge.onCleared(id);
        idle(50);
        android.content.ClipboardManager clip = app.getSystemService(android.content.ClipboardManager.class);
        assertEquals("picked text", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!view.selecting);

        // Paste from a new selection's menu: the clipboard text goes into the page.
        longPress(view);
        assertTrue(bridge.requestPaste(view.selectionText));
        idle(50);
        assertTrue(web(view).getLastEvaluatedJavascript().contains(".insertText(\"" + view.selectionText
                + "\",\"picked text\")"));
    }

    @Test
    public void pagePopupsLoadInPlace() {
        SingleWebPanel page = (SingleWebPanel) openWebPage(PanelType.SINGLE_WEB_PANEL, "http://127.0.0.1/a");
        SimpleWebView view = page.webView;
        // A page popup is caught and its address loaded in place.
        WebView.WebViewTransport transport = view.new WebViewTransport();
        Message message = Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()), 0, transport);
        assertTrue(web(view).getWebChromeClient().onCreateWindow(view, false, true, message));
        WebView popup = transport.getWebView();
        web(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "http://127.0.0.1/popup");
        idle(100);
        assertEquals("http://127.0.0.1/popup", web(view).getLastLoadedUrl());
    }

    @Test
    public void webPageScreenShowsItsUrl() {
        Intent intent = new Intent(app, MyAbstract.class).putExtra("url", "http://127.0.0.1/about");
        MyAbstract screen = Robolectric.buildActivity(MyAbstract.class, intent).setup().get();
        assertEquals("http://127.0.0.1/about", web(screen.webView).getLastLoadedUrl());
        // A lost renderer closes the screen.
        web(screen.webView).getWebViewClient().onRenderProcessGone(screen.webView, null);
        assertTrue(screen.isFinishing());
    }
}
