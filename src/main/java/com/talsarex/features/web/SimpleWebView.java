/*
 * A WebView subclass that sets up JavaScript, zoom, cookies and multi-window support, then routes
 * page loads through a sequence-numbered request that runs only while the view is attached, active
 * and shown. loadUrl and scheduleLoad store a LoadUrlTask in pendingLoad; the attach and
 * visibility callbacks and activate re-post it, and navigate ignores it unless its sequence still
 * equals loadRequestSeq. Touch dispatch decides when the parent may intercept horizontal drags,
 * and during a text selection keeps the parent out until the finger lifts. A selection script read
 * once from assets is injected on demand; selectionSeq, selectionText and the selecting flags tie
 * later callbacks to the current selection, and destroy bumps every counter.
 */
package com.talsarex.features.web;

import app.dispatch.LongClickHandler;
import app.dispatch.TaskRunnable;
import app.dispatch.ViewTouchDispatcher;
import app.ui.ViewActionTask;
import app.webtool.LoadUrlTask;
import app.webtool.PopupChromeClient;
import app.webtool.PopupRedirectTask;
import app.webtool.SelectionBridge;
import app.webtool.SelectionInstallCallback;
import app.webtool.SelectionStartTask;
import app.webtool.WebPageClient;
import app.webtool.WebViewCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralderel.talsarex.R;
import com.talsarex.features.aitalk.WebSettingsTuner;

import app.assist.MainThreadHandler;

import app.assist.ActionUtils;

import support.BlurSupport;

import app.util.ErrorLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class SimpleWebView extends WebView {
    private static final String TAG = "SimpleWebView";
    /**
     * Value given to navStatus right after a load is requested, before any page status is known.
     */
    private static final int NAV_STATUS_REQUESTED = -10;
    /**
     * Pixels of total horizontal travel from the down point before a move counts as a horizontal
     * drag.
     */
    private static final float DRAG_SLOP = 4.0f;
    /**
     * How long after the last selection touch-up tryConsumeSelection still accepts the selected
     * text.
     */
    private static final long SELECTION_LATCH_MS = 3000;
    private static final String ABOUT_BLANK = "about:blank";
    private static final String SELECTION_BRIDGE = "SCSelBridge";
    /**
     * Shared by all instances: null until first read, and set to an empty string if reading fails,
     * so the asset is not read again.
     */
    public static String selectionScript;
    /**
     * Elapsed-realtime stamp of the last up or cancel seen while selecting.
     */
    public volatile long selectionTouchUpTime;
    /**
     * Raised by destroy; an install failure compares it with the value captured when the install
     * started.
     */
    public int scriptSeq;
    /**
     * Raised whenever a selection is cancelled or the view destroyed; isCurrentSelection rejects
     * work tagged with an older value.
     */
    public int selectionSeq;
    public boolean selectionScriptInstalled;
    public boolean selectionScriptInstalling;
    public SelectionStartTask pendingSelectionAction;
    public float lastTouchX;
    public float downTouchX;
    public boolean rendererResumed;
    public boolean destroyed;
    /**
     * Latest load not yet performed; navigate clears it, so null means nothing is waiting.
     */
    public LoadUrlTask pendingLoad;
    /**
     * Raised by each scheduleLoad and by destroy, so only the newest request gets through
     * navigate.
     */
    public int loadRequestSeq;
    /**
     * navCounter only grows; navId copies it for the current navigation and feeds navLabel.
     */
    public int navCounter;
    public int navId;
    public long navStartTime;
    public long navEventTime;
    public String navUrl;
    public String navFinalUrl;
    public boolean navPending;
    public int navStatus;
    public WebView popupView;
    public TaskRunnable popupMonitor;
    public boolean popupCaptured;
    public WebViewCallback callback;
    public volatile boolean selecting;
    public volatile boolean selectionConsumed;
    /**
     * True when the last over-scroll report clamped the horizontal scroll at an edge.
     */
    public boolean overScrolledX = false;
    public boolean horizontalDrag = false;
    public boolean externalLinkPending = false;
    /**
     * Cleared by destroy and set again by activate; loads and renderer resume require it.
     */
    public boolean active = true;
    public float pressX = 0.0F;
    public float pressY = 0.0F;
    /**
     * Text of the selection in progress, empty when there is none; clearSelectionState and
     * isCurrentSelection match callbacks against it.
     */
    public volatile String selectionText = "";
    public volatile String selectionToken = "";

    public void setWebViewCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Settings favour remote pages: JavaScript, DOM storage and popups on, file and content access
     * off, with wide viewport and text autosizing.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Asks for the smallest initial zoom and leaves overview mode to fit the page width.
        setInitialScale(1);
        // As an ARGB int, -1 is opaque white.
        setBackgroundColor(-1);
        int apiLevel = Build.VERSION.SDK_INT;
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        // The safe-browsing setting needs API 26; any failure from the tuner is ignored so
        // construction still completes.
        if (apiLevel >= 26) {
            try {
                WebSettingsTuner.setSafeBrowsingEnabled(webSettings);
            } catch (Throwable e) {
                // ignore
            }
        }
        setWebViewClient(new WebPageClient(this, 0));
        setWebChromeClient(new PopupChromeClient(this, 0));
        setLongClickable(true);
        Context ctx = getContext();
        // The bridge is exposed only when the context is not an Activity; injectSelectionScript
        // makes the same test and skips selection for Activity contexts.
        if (!(ctx instanceof Activity)) {
            addJavascriptInterface(new SelectionBridge(this), SELECTION_BRIDGE);
        }
        setOnTouchListener(new ViewTouchDispatcher(this, 2));
        setOnLongClickListener(new LongClickHandler(this, 1));
        Log.i(TAG, "WebView\u521d\u59cb\u5316\u5b8c\u6210");
    }

    @Override
    public final void loadUrl(String urlWithoutScheme) {
        scheduleLoad(urlWithoutScheme, false, false);
    }

    /**
     * Decides whether the tracked popup window may load a URL itself. Blank and script-like URLs
     * pass while the popup is still waiting for a real address. The first other URL is captured
     * once and handed to a PopupRedirectTask posted on the owner. Returning true blocks the
     * popup's own load.
     */
    public static boolean handlePopupShouldOverrideUrl(SimpleWebView owner, WebView view, Uri uri) {
        // Only the popup currently held in popupView is handled; any other WebView loads normally.
        if (view == null || view != owner.popupView || uri == null) {
            return false;
        }
        String url = uri.toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if ("about:blank".equalsIgnoreCase(url)) {
            Log.i(TAG, "popup waiting for real url: about:blank");
            return false;
        }
        // After the first capture every later URL is blocked until destroyPopup resets the flag.
        if (owner.popupCaptured) {
            return true;
        }
        String scheme = uri.getScheme();
        // Computed before the scheme filter, so a scheme other than http, https and the four below
        // is still captured, with this set to false.
        boolean hostScheme = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if ("about".equalsIgnoreCase(scheme) || "javascript".equalsIgnoreCase(scheme)
                || "data".equalsIgnoreCase(scheme) || "blob".equalsIgnoreCase(scheme)) {
            Log.i(TAG, "popup waiting for navigable url: " + scheme);
            return false;
        }
        owner.popupCaptured = true;
        Log.i(TAG, "popup captured: " + url);
        owner.post(new PopupRedirectTask(owner, view, hostScheme, url, uri));
        return true;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            cancelSelectionRequest();
        }
        updateRendererState();
        runPendingNavigation();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            cancelSelectionRequest();
        }
        updateRendererState();
        runPendingNavigation();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRendererState();
        runPendingNavigation();
    }

    @Override
    public final void onDetachedFromWindow() {
        cancelSelectionRequest();
        if (rendererResumed) {
            try {
                super.onPause();
            } catch (Throwable e) {
                // ignore
            }
            rendererResumed = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        active = false;
        loadRequestSeq++;
        LoadUrlTask pendingNav = pendingLoad;
        pendingLoad = null;
        if (pendingNav != null) {
            removeCallbacks(pendingNav);
        }
        callback = null;
        destroyPopup(null);
        scriptSeq++;
        selectionSeq++;
        selectionScriptInstalled = false;
        selectionScriptInstalling = false;
        pendingSelectionAction = null;
        selectionToken = "";
        clearSelectionState("");
        // Teardown steps share one try, so a failure in any of them still reaches super.destroy.
        try {
            stopLoading();
            removeJavascriptInterface(SELECTION_BRIDGE);
            setWebChromeClient(null);
            setWebViewClient(null);
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        } catch (Throwable e) {
            // ignore
        }
        super.destroy();
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        overScrolledX = clampedX;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (selecting) {
            ViewParent viewParent = getParent();
            int action = event.getActionMasked();

            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                selectionTouchUpTime = SystemClock.elapsedRealtime();
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(false);
                }
            }

            return super.dispatchTouchEvent(event);
        }
        // Events of extra fingers carry a pointer index in getAction and match no case, so they
        // pass straight through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                downTouchX = event.getX();
                horizontalDrag = false;

                ViewParent viewParent = getParent();
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
                WebViewCallback cb = callback;
                // Each down notifies the callback; it is read into a local because destroy can
                // null the field.
                if (cb != null) {
                    cb.onWebViewIdle();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float f = event.getX() - lastTouchX;
                float totalDeltaX = event.getX() - downTouchX;
                // Judged on travel since the down point: down at x=100 and a move to x=105 gives 5
                // > 4, which latches horizontalDrag until the gesture ends, while f, the step
                // since the last move, picks which edge matters.
                if (!horizontalDrag && Math.abs(totalDeltaX) > DRAG_SLOP) {
                    horizontalDrag = true;
                }
                if (horizontalDrag && overScrolledX) {
                    boolean atLeftEdge = !canScrollHorizontally(-1);
                    boolean atRightEdge = !canScrollHorizontally(1);
                    if ((f > 0 && atLeftEdge) || (f < 0 && atRightEdge)) {
                        ViewParent p = getParent();
                        if (p != null) {
                            p.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                lastTouchX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                ViewParent p = getParent();
                if (p != null) {
                    p.requestDisallowInterceptTouchEvent(false);
                }
                // Cleared so the next gesture cannot inherit a clamp from this one.
                overScrolledX = false;
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The editor info is adjusted after WebView has filled it in, so BlurSupport's changes are
        // not overwritten.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        BlurSupport.configureEditorInfo(getContext(), outAttrs);
        return connection;
    }

    /**
     * Normalizes the URL and stores a new LoadUrlTask as pendingLoad under a fresh sequence
     * number. If the view is visible it runs now or, with deferredOpen, is posted; otherwise it
     * waits for runPendingNavigation. A newer call replaces pendingLoad and raises loadRequestSeq,
     * so navigate ignores the older task.
     */
    public final void scheduleLoad(String rawUrl, boolean fromExternalIntent, boolean deferredOpen) {
        if (destroyed || TextUtils.isEmpty(rawUrl)) {
            return;
        }
        // about:blank in any letter case or with spaces becomes the constant instead of going
        // through normalizeUrl.
        String normalized = ABOUT_BLANK.equalsIgnoreCase(rawUrl.trim()) ? ABOUT_BLANK : normalizeUrl(rawUrl);
        if (TextUtils.isEmpty(normalized)) {
            return;
        }
        int requestSeq = ++loadRequestSeq;
        LoadUrlTask pending = new LoadUrlTask(this, rawUrl, normalized, fromExternalIntent, requestSeq);
        pendingLoad = pending;
        if (isVisibleToUser()) {
            if (deferredOpen) {
                removeCallbacks(pending);
                post(pending);
            } else {
                pending.run();
            }
        }
    }

    /**
     * Performs a load stored by scheduleLoad. It returns early when the view is destroyed or
     * inactive, when requestSeq is no longer the latest, or when pendingLoad was already taken, so
     * a task posted twice loads once. Requests from outside an external intent for the page
     * already shown are dropped.
     */
    public static void navigate(SimpleWebView view, String rawUrl, String normalizedUrl, boolean fromExternalIntent, int requestSeq) {
        if (view.destroyed || requestSeq != view.loadRequestSeq || !view.active || view.pendingLoad == null) {
            return;
        }
        view.pendingLoad = null;

        String oldUrl = view.getUrl();
        if (!fromExternalIntent && sameUrl(oldUrl, normalizedUrl)) {
            return;
        }

        boolean previousEmpty = TextUtils.isEmpty(oldUrl)
                || ABOUT_BLANK.equalsIgnoreCase(oldUrl.trim());
        // Only a real, different previous page is stopped; an empty or blank view has nothing to
        // stop.
        if (!previousEmpty && !sameUrl(oldUrl, normalizedUrl)) {
            try {
                view.stopLoading();
            } catch (Throwable e) {
                Log.i(TAG, "stop previous navigation failed: " + e.getMessage());
            }
        }

        // Navigation bookkeeping is reset before loading, so later page events can be timed and
        // labelled against this request.
        view.navId = ++view.navCounter;

        view.navStartTime = SystemClock.elapsedRealtime();
        view.navEventTime = 0L;
        view.navUrl = normalizedUrl;
        view.navFinalUrl = null;
        view.navPending = true;
        view.navStatus = NAV_STATUS_REQUESTED;

        Log.i(TAG, view.navLabel() + " requested: "
                + (TextUtils.isEmpty(oldUrl) ? "<empty>" : oldUrl)
                + " -> " + normalizedUrl);

        // Page-load-started is reported only for a real page that differs from the current one
        // after normalization.
        if (!ABOUT_BLANK.equalsIgnoreCase(normalizedUrl)
                && view.callback != null) {
            String rawTrim = rawUrl != null ? rawUrl.trim() : "";
            if (TextUtils.isEmpty(normalizedUrl)
                    || ABOUT_BLANK.equalsIgnoreCase(rawTrim)
                    || ABOUT_BLANK.equalsIgnoreCase(normalizedUrl.trim())) {
                // about:blank 不视为新的页面加载开始
            } else {
                String currentWebUrl = view.getUrl();
                boolean samePageNoReload = !TextUtils.isEmpty(currentWebUrl)
                        && TextUtils.equals(normalizeUrl(currentWebUrl), normalizedUrl);
                if (!samePageNoReload) {
                    view.callback.onPageLoadStarted(view, normalizedUrl);
                }
            }
        }

        try {
            // An external request for the page already showing reloads it instead of loading the
            // same address again.
            if (fromExternalIntent) {
                String currentUrl = normalizeUrl(view.getUrl());
                if (TextUtils.equals(currentUrl, normalizedUrl)) {
                    Log.i(TAG, "reload current document: " + normalizedUrl);
                    view.superReload();
                } else {
                    view.superLoadUrl(normalizedUrl);
                }
            } else {
                view.superLoadUrl(normalizedUrl);
            }
        } catch (Throwable e) {
            Log.i(TAG, "navigation failed: " + e.getMessage());
        }
    }

    /**
     * Makes sure the selection script is installed before a selection action runs. The action is
     * parked in pendingSelectionAction: it runs at once if the script is installed and stays
     * parked while an install is in progress. Otherwise the script is evaluated and its result
     * goes to SelectionInstallCallback with the scriptSeq at start. If the script is empty or
     * evaluation throws, the action still runs.
     */
    public final void injectSelectionScript(SelectionStartTask action) {
        Context ctx = getContext();

        // Where selection cannot run, a passed action is dropped and the current selection state
        // is cleared instead.
        if (ctx instanceof Activity || destroyed || !active || !isAttachedToWindow()) {
            if (action != null) {
                pendingSelectionAction = null;
                clearSelectionState(selectionText);
            }
            return;
        }
        if (action != null) {
            pendingSelectionAction = action;
        }
        if (selectionScriptInstalled) {
            SelectionStartTask nextAction = pendingSelectionAction;
            pendingSelectionAction = null;
            if (nextAction != null) {
                nextAction.run();
            }
            return;
        }
        if (selectionScriptInstalling) {
            return;
        }

        String script = selectionScript;
        // Read once per process and cached in the static field; lines are rejoined with newlines.
        if (script == null) {
            StringBuilder sb = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    ctx.getAssets().open("web_text_selection.js"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append('\n');
                }
                selectionScript = sb.toString();
            } catch (Exception err) {
                ErrorLogger.logError(err, new StringBuilder("loadSelectionScript error: "), TAG);
                selectionScript = "";
            }
            script = selectionScript;
        }

        if (TextUtils.isEmpty(script)) {
            SelectionStartTask nextAction = pendingSelectionAction;
            pendingSelectionAction = null;
            if (nextAction != null) {
                nextAction.run();
            }
            return;
        }

        int seq = scriptSeq;
        selectionScriptInstalling = true;
        // The appended expression makes the result true only when the script has set up
        // window.__SC_SEL with version 2.
        String installScript = script + "\n;Boolean(window.__SC_SEL&&window.__SC_SEL.version===2);";
        try {
            evaluateJavascript(installScript, new SelectionInstallCallback(this, seq));
        } catch (Throwable e) {
            // Reset only if no destroy happened in between, so a stale failure cannot touch a
            // newer install.
            if (seq == scriptSeq) {
                selectionScriptInstalling = false;
                selectionScriptInstalled = false;
                SelectionStartTask nextAction = pendingSelectionAction;
                pendingSelectionAction = null;
                if (nextAction != null) {
                    nextAction.run();
                }
            }
        }
    }

    /**
     * Ignored unless seq and text still identify the current selection, so a late failure for an
     * abandoned selection shows nothing.
     */
    public final void showCopyFailure(int seq, String text) {
        if (!isCurrentSelection(seq, text)) {
            return;
        }
        clearSelectionState(text);
        String msg = getContext().getString(R.string.copyfailed);
        ActionUtils.showToast(getContext(), msg);
    }

    /**
     * Empty input never matches, even against another empty string; otherwise both sides are
     * compared after normalizeUrl.
     */
    public static boolean sameUrl(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        String na = normalizeUrl(a);
        String nb = normalizeUrl(b);
        return TextUtils.equals(na, nb);
    }

    /**
     * The one gate for loads and renderer resume: not destroyed, active, attached, window visible,
     * and the view and its ancestors shown.
     */
    public final boolean isVisibleToUser() {
        return !destroyed && active && isAttachedToWindow()
                && getWindowVisibility() == View.VISIBLE && isShown();
    }

    public final void activate() {
        if (destroyed) {
            return;
        }
        active = true;
        updateRendererState();
        runPendingNavigation();
    }

    /**
     * Calls WebView onResume or onPause only when visibility differs from rendererResumed, so
     * repeated callbacks do not repeat the call; the flag changes only if the call succeeds.
     */
    public final void updateRendererState() {
        boolean shouldResume = isVisibleToUser();
        if (shouldResume == rendererResumed) {
            return;
        }
        try {
            if (shouldResume) {
                super.onResume();
            } else {
                super.onPause();
            }
            rendererResumed = shouldResume;
        } catch (Throwable e) {
            Log.i(TAG, "renderer lifecycle failed: " + e.getMessage());
        }
    }

    /**
     * Re-posts the waiting load once the view is visible; removing it first keeps at most one
     * posted copy.
     */
    public final void runPendingNavigation() {
        LoadUrlTask pending = pendingLoad;
        if (pending == null || !isVisibleToUser()) {
            return;
        }
        removeCallbacks(pending);
        post(pending);
    }

    /**
     * Null means the tracked popup. For the tracked one, its monitor is unposted and the tracking
     * fields are reset, so a later popup can be captured. Any popup passed in, tracked or not, is
     * stopped, detached from its clients and parent, and destroyed.
     */
    public final void destroyPopup(WebView popup) {
        if (popup == null) {
            popup = popupView;
        }
        if (popup == null) {
            return;
        }
        boolean trackedPopup = popup == popupView;
        if (trackedPopup) {
            TaskRunnable monitor = popupMonitor;
            popupMonitor = null;
            if (monitor != null) {
                removeCallbacks(monitor);
            }
            popupView = null;
            popupCaptured = false;
        }
        try {
            popup.stopLoading();
            popup.setWebChromeClient(null);
            popup.setWebViewClient(null);
            ViewParent parent = popup.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(popup);
            }
            popup.destroy();
        } catch (Throwable e) {
            // ignore
        }
        if (trackedPopup) {
            Log.i(TAG, "popup destroyed");
        }
    }

    public final String navLabel() {
        return navId > 0 ? "nav#" + navId : "nav#-";
    }

    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String trimmed = url.trim();
        // Text that is empty after trimming, and about:blank, are returned trimmed and otherwise
        // unchanged.
        if (TextUtils.isEmpty(trimmed) || ABOUT_BLANK.equalsIgnoreCase(trimmed.trim())) {
            return trimmed;
        }
        String normalized = trimmed;
        if (!normalized.regionMatches(true, 0, "http://", 0, 7)
                && !normalized.regionMatches(true, 0, "https://", 0, 8)) {
            normalized = "https://" + normalized;
        }
        try {
            Uri uri = Uri.parse(normalized);
            if ("/".equals(uri.getPath()) && TextUtils.isEmpty(uri.getQuery())
                    && TextUtils.isEmpty(uri.getFragment()) && normalized.endsWith("/")) {
                return normalized.substring(0, normalized.length() - 1);
            }
        } catch (Throwable e) {
            // ignore
        }
        return normalized;
    }

    /**
     * Returns false only for http and https, leaving those to the WebView; every other URI is
     * consumed. A resolvable link is launched by a ViewActionTask posted on the main handler, and
     * while externalLinkPending is set further links are consumed without queuing another launch.
     * A link no app can open shows a toast.
     */
    public final boolean openExternalLink(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return true;
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Context context = getContext();
        if (context == null) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ActionUtils.showToast(context, context.getString(R.string.web_open_link_failed));
            return true;
        }
        if (!externalLinkPending) {
            externalLinkPending = true;
            String safeText = uri.toString();
            MainThreadHandler.getInstance().mainHandler.post(new ViewActionTask(this, safeText, context, intent, 2));
        }
        return true;
    }

    /**
     * With nothing active it only clears the token and releases the parent. Otherwise it raises
     * selectionSeq to invalidate selection callbacks in flight and clears the Java-side state. If
     * the script is installed, it also asks the page to clear the same text, passed as a JSON
     * string literal.
     */
    public final void cancelSelectionRequest() {
        String oldText = selectionText;
        boolean hasActiveRequest = selecting || !TextUtils.isEmpty(oldText) || pendingSelectionAction != null;
        if (!hasActiveRequest) {
            selectionToken = "";
            ViewParent viewParent = getParent();
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(false);
            }
            return;
        }
        selectionSeq++;
        pendingSelectionAction = null;
        selectionToken = "";
        clearSelectionState(oldText);
        if (destroyed || !selectionScriptInstalled) {
            return;
        }
        String js = "(function(){var s=window.__SC_SEL;return !!s&&s.clear("
                + JSONObject.quote(oldText) + ");})()";
        try {
            evaluateJavascript(js, null);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Empty text never counts as current.
     */
    public final boolean isCurrentSelection(int seq, final String text) {
        return !destroyed && seq == selectionSeq && !TextUtils.isEmpty(text)
                && TextUtils.equals(text, selectionText);
    }

    /**
     * Lets a selected text be taken at most once per selection, and only within SELECTION_LATCH_MS
     * of the last touch-up while selecting; the check and the set happen under the view's lock.
     * E.g. an up at 10000 ms and a call at 12500 ms gives age 2500 and succeeds, and a second call
     * then fails because selectionConsumed is set.
     */
    public static boolean tryConsumeSelection(SimpleWebView view, final String text) {
        synchronized (view) {
            long now = SystemClock.elapsedRealtime();
            long age = now - view.selectionTouchUpTime;

            boolean eligible = view.selecting && !view.selectionConsumed && !TextUtils.isEmpty(text)
                    && TextUtils.equals(text, view.selectionText) && age >= 0 && age <= SELECTION_LATCH_MS;

            if (!eligible) {
                return false;
            }
            view.selectionConsumed = true;
        }
        return true;
    }

    /**
     * A non-empty oldText clears only if it still matches selectionText, so a stale caller cannot
     * wipe a newer selection; an empty oldText always clears.
     */
    public final void clearSelectionState(final String oldText) {
        if (!TextUtils.isEmpty(oldText)
                && !TextUtils.equals(oldText, selectionText)) {
            return;
        }
        selecting = false;
        selectionConsumed = false;
        selectionText = "";
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(false);
        }
    }


    /**
     * Empty until a navigation has started; otherwise the milliseconds since navStartTime, for log
     * lines.
     */
    public final String navigationElapsedSuffix() {
        if (navStartTime <= 0L) {
            return "";
        }
        return " +" + (SystemClock.elapsedRealtime() - navStartTime) + "ms";
    }

    public static boolean copyToClipboard(Context context, String snippet) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null || TextUtils.isEmpty(snippet)) {
            return false;
        }
        try {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", snippet));
            return true;
        } catch (Throwable e) {
            Log.i(TAG, "write clipboard failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Strips CR, LF and tab, then returns text of up to 80 chars as is; longer text becomes its
     * first 38 and last 39 characters around "...", 80 in total.
     */
    public static String abbreviateForLog(String text) {
        if (text == null) {
            return "";
        }
        String s = text.trim().replaceAll("[\\r\\n\\t]", "");
        if (s.length() > 80) {
            return s.substring(0, 38) + "..." + s.substring(s.length() - 39);
        }
        return s;
    }

    /**
     * These private wrappers reach the WebView loads directly, because this class routes its own
     * loadUrl through scheduleLoad.
     */
    private void superReload() {
        super.reload();
    }

    private void superLoadUrl(String url) {
        super.loadUrl(url);
    }

}
