/*
 * Hosts the search page: a 12-span result grid fed by an AppSearchIndex model, plus a dialpad
 * panel driven by a DialpadAnimator. Keywords arrive as bus events through onEvent and
 * applyKeyword or, in T9 mode, through setKeyword's debounced handler message. Results reach the
 * adapter through search, refreshAdapter or applySearchResult, and requestCounter lets only the
 * latest request land. When window blur is available, a staged cold-start animation runs; its
 * stage number is advanced by onSearchListLoaded, precaptureOverlay, runStage2,
 * startStage3Animation and runStage4, which share pendingRunnable, the overlay bitmap and the held
 * keyword. onResume and onPageSelected register with the event bus, while onPause, an unselected
 * page and destroy unregister.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assist.ScreenUtils;
import app.assist.SlideAnimation;
import app.assist.SlideAnimator;
import app.blursupport.BlurSupport;
import app.scroll.CanScrollListener;
import app.camera.ViewAnimator;
import app.dorrivex.AppSearchIndex;
import app.dorrivex.MatchSpan;
import app.dorrivex.SearchAnimTarget;
import app.event.EventBus;
import app.event.EventListener2;
import app.event.EventType;
import app.launcher.AppListManager;
import app.panel.BindablePanel;
import app.prefs2.SettingsStore;
import app.tasks.ActionRunnable;
import app.util.ErrorLogger;
import app.calc.CalcErrorState;
import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ConfigEntry;
import com.talsarex.data.bean.LaunchType;
import com.talsarex.tools.search.view.T9TelephoneDialpadView;
import com.talsarex.ui.view.blur.BlurLinearLayout;
import com.talsarex.ui.view.dorrivex.DorriVexView;
import com.talsarex.ui.view.diy.ClearEditText;
import itemdecor.ListSpacingDecoration;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class SearchLayout extends LinearLayout implements EventListener2, BindablePanel {
    /**
     * Owns resultItems, the counts and the load task. The adapter is not handed this list itself:
     * refreshAdapter and applySearchResult give it fresh copies of resultItems.
     */
    public final AppSearchIndex searchModel;
    /**
     * Keyword to scroll to once data is ready. applyKeyword sets it, and restorePending consumes
     * and clears it.
     */
    public String pendingKeyword;
    /**
     * Set together with pendingKeywordText when a keyword event arrives during the cold-start
     * animation. flushPendingKeyword clears both and replays the keyword, and reset(true) drops
     * them.
     */
    public boolean hasPendingKeyword;
    public String pendingKeywordText;
    /**
     * Set by onBindView and resetToPrompt after a load starts. Outside cold start, onResume and
     * onPageSelected then run onSearchListLoaded(false) once and clear it.
     */
    public boolean bound = false;
    /**
     * Removed from the list during the cold-start stages so the real data appears without item
     * animations; reset puts it back.
     */
    public final ScaleItemAnimator itemAnimator;
    public final RecyclerView list;
    public final ClearEditText searchEdit;
    public final TextView promptView;
    public final View loadingView;
    /**
     * Created lazily by ensureAdapter, so code that can run before that point checks it for null.
     */
    public SearchResultsView adapter;
    /**
     * Read from the search_default_t9_mode setting. It decides whether the keyword comes from the
     * dialpad's T9 input or its normal input, whether search calls filter or search on the model,
     * and how searchEdit is configured.
     */
    public boolean t9Mode = false;

    /**
     * Request generation: cancelPendingSearch and refreshAdapter increment it, and
     * applySearchResult drops any result whose id no longer matches. For example, a result
     * computed for id 5 is discarded if the counter has since moved to 6.
     */
    public final AtomicLong requestCounter = new AtomicLong();
    /**
     * Single background thread; destroy stops it with shutdownNow, after which further submissions
     * are rejected.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));

    /**
     * Main-thread handler for the cold-start stage runnables and for the step posted by
     * reset(false); destroy removes every callback and message on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries the keyword as message 1. setKeyword replaces any queued message 1, and
     * cancelPendingSearch removes it.
     */
    public final DispatchHandler keywordHandler = new DispatchHandler(this, Looper.getMainLooper());

    /**
     * {@code true} only while the staged cold-start animation is used, which needs real-time window blur.
     */
    public boolean coldStart;

    /** Current cold-start stage; 1 means no cold-start animation is running. */
    public int coldStartStage = 1;

    public int overlayState; // 0 = no overlay, 2 = overlay sliding out
    /**
     * Bitmap owned here and also drawn by overlayView. It is recycled before being replaced and in
     * clearOverlay, and runStage2 checks it is not recycled before reusing it.
     */
    public Bitmap overlayBitmap;
    public BitmapView overlayView;
    /**
     * Set when the full (non-static) list load reports in; until then runStage2 parks in stage 5.
     */
    public boolean appsReady;
    /**
     * runStage2 does nothing until this is true; the start of stage 1 and reset both clear it.
     */
    public boolean holdDone;
    /**
     * At most one stage runnable is kept posted on mainHandler. Any previous one is removed before
     * a new one is stored, and reset and runStage2 also remove it.
     */
    public SearchStepRunnable pendingRunnable;
    /**
     * Set to 600 ms by runStage4, the same duration it passes to the dialpad toggle.
     */
    public long stage4DelayMs;
    public final DialpadAnimator panel;
    public final SearchAnimTarget animTarget;
    public final Context context;
    /**
     * One list listener, handed both to the result adapter and to the dialpad view.
     */
    public final WrapperAdapter searchListListener;

    /**
     * Construction order matters. The layout is inflated before views are looked up, and t9Mode is
     * read before the panel receives it. searchListListener also has to exist before ensureAdapter
     * builds the adapter with it.
     */
    public SearchLayout(Context context, SearchAnimTarget animTarget, CanScrollListener scrollListener, boolean imageCapable) {
        super(context);
        this.context = context;
        this.animTarget = animTarget;

        // The staged cold-start animation needs real-time window blur
        boolean fullCold = imageCapable && BlurSupport.isWindowBlurAvailable(context);
        // An image-capable host without window blur gets the plain start: the dialpad shows at
        // once and no staged animation runs.
        boolean realTimeHint = imageCapable && !fullCold;
        if (realTimeHint)
            android.util.Log.i("SearchLayout", "T9 blur not realtime (window capability), skip 4-stage; show T9 default");
        coldStart = fullCold;
        // The staged start begins in stage 2, waiting for the static list data that
        // onSearchListLoaded(true) reports.
        coldStartStage = fullCold ? 2 : 1;

        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        searchModel = new AppSearchIndex(new CanScrollListener(this, 1));
        list = (RecyclerView) findViewById(R.id.search_list);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        t9Mode = androidx.activity.SharedHelpers.getSettingFlag(context, "search_default_t9_mode", false);
        list.setLayoutManager(getGridLayoutManager());
        ListSpacingDecoration decoration = new ListSpacingDecoration();
        // Spacing is given in dp and converted to pixels: 0.5 dp header, 6.5 dp bottom and 2 dp
        // between items.
        decoration.headerSpacing = ScreenUtils.dpToPx(0.5f);
        decoration.bottomSpacing = ScreenUtils.dpToPx(6.5f);
        decoration.spacing = ScreenUtils.dpToPx(2f);
        list.addItemDecoration(decoration);
        ScaleItemAnimator animator = new ScaleItemAnimator();
        // With change animations off, an updated item is rebound in place rather than cross-faded.
        // Adds take 240 ms, moves 250 ms and removals 150 ms.
        animator.setSupportsChangeAnimations(false);
        animator.setAddDuration(240);
        animator.setMoveDuration(250);
        animator.setRemoveDuration(150);
        this.itemAnimator = animator;
        list.setItemAnimator(itemAnimator);
        list.addOnScrollListener(new ScrollStateListener(this));

        this.panel = new DialpadAnimator(context, this, this, scrollListener, coldStart);
        panel.setT9Mode(t9Mode);
        if (adapter != null) {
            T9TelephoneDialpadView dialpadView = panel.dialpadView;
            adapter.setFooterHeight(dialpadView != null ? dialpadView.getPreferredHeightPx() : 0);
        }

        // Configures searchEdit for the current mode without focusing it.
        updateInputMode(false);
        // Without the staged start, the dialpad and the helper's capture view are made visible
        // here (0 is View.VISIBLE).
        if (!coldStart) {
            // Without the cold-start animation the dialpad is shown right away
            panel.dialpadShown = true;
            CalcErrorState.show(panel.dialpadView);
            ViewAnimator dialpadAnimHelper = panel.dialpadAnimHelper;
            if (dialpadAnimHelper != null) {
                View dorriVexView = (DorriVexView) dialpadAnimHelper.captureView;
                if (dorriVexView != null) {
                    dorriVexView.setVisibility(0);
                }
            }
        } else {
            DialpadAnimator p3 = panel;
            SearchStepRunnable stageTask = new SearchStepRunnable(this, 4);
            // The blur host is the system blur view when one exists, otherwise the dialpad view.
            // With neither, step 4 runs at once.
            View bb = p3.dialpadSystemBlur != null ? p3.dialpadSystemBlur : p3.dialpadView;
            if (bb == null) {
                stageTask.run();
            } else {
                // Wait until the blur host view is attached to a window
                TaskRunnable bTask = new TaskRunnable(2, bb, stageTask);
                // Runs immediately if the host is already attached; otherwise it waits for an
                // attach-state callback.
                if (bb.isAttachedToWindow()) {
                    bTask.run();
                } else {
                    bb.addOnAttachStateChangeListener(new AttachStateListener(bTask, 0));
                }
            }
        }

        loadingView = findViewById(R.id.search_loading);
        promptView = (TextView) findViewById(R.id.search_result_prompt_text_view);

        // Created before ensureAdapter, which passes it to the adapter's constructor.
        searchListListener = new WrapperAdapter(this, 0);
        ensureAdapter();
        WrapperAdapter lCb = this.searchListListener;
        T9TelephoneDialpadView dialpadViewOnly = panel.dialpadView;
        if (dialpadViewOnly != null) {
            // The dialpad shares the same listener as the result adapter.
            dialpadViewOnly.setmSearchListListener(lCb);
        }

        list.setOnTouchListener(new ListTouchListener(this, 0));
    }

    private GridLayoutManager getGridLayoutManager() {
        // Uses 12 spans. Each item's width in spans comes from PanelSpanSizeLookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 12);
        gridLayoutManager.setSpanSizeLookup(new PanelSpanSizeLookup(this, 0));
        return gridLayoutManager;
    }

    /**
     * Mirrors a keyword into the visible input without searching. A null keyword becomes empty. T9
     * mode writes into searchEdit only when the text differs and puts the cursor at the end, so
     * "42" over an edit holding "4" ends with the cursor at 2. Normal mode writes silently into
     * the dialpad's normal input. The anim target's search number is cleared whenever a target
     * exists.
     */
    private void setKeywordText(String str) {
        if (str == null) {
            str = "";
        }
        if (t9Mode) {
            CalcErrorState.show(searchEdit);
            EditText clearEditText = searchEdit;
            if (clearEditText != null && !TextUtils.equals(clearEditText.getText(), str)) {
                searchEdit.setText(str);
                searchEdit.setSelection(str.length());
            }
        } else {
            DialpadAnimator deck = panel;
            if (deck != null) {
                T9TelephoneDialpadView dialpadView = deck.dialpadView;
                if (dialpadView != null) {
                    dialpadView.setNormalSearchInputSilent(str);
                }
            }
        }
        SearchAnimTarget animTarget2 = animTarget;
        if (animTarget2 != null) {
            animTarget2.updateSearchNum("");
        }
    }

    /**
     * Builds the adapter once over the model's resultItems, with a footer as tall as the dialpad's
     * preferred height (0 without a dialpad). Later calls do nothing.
     */
    public final void ensureAdapter() {
        if (adapter == null) {
            SearchResultsView listAdapter = adapter = new SearchResultsView(context, searchModel.resultItems, searchListListener, searchModel);
            DialpadAnimator frame = panel;
            if (frame != null) {
                T9TelephoneDialpadView dialpadView = frame.dialpadView;
                listAdapter.setFooterHeight(dialpadView != null ? dialpadView.getPreferredHeightPx() : 0);
            }
            list.setAdapter(adapter);
        }
    }

    /**
     * Synchronous search on the main thread. It cancels any queued keyword and bumps the request
     * id, then applies filter(keyword) in T9 mode or search(keyword) otherwise. An empty keyword
     * applies filter(null) and clears the visible input. Only the model changes here; the adapter
     * is updated separately by refreshAdapter or restorePending.
     */
    public final void search() {
        cancelPendingSearch();
        String keyword = getCurrentKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            com.bumptech.glide.manager.ResultBundle result = t9Mode ? searchModel.filter(keyword) : searchModel.search(keyword);
            searchModel.applyResult(result);
        } else {
            AppSearchIndex loader = searchModel;
            loader.applyResult(loader.filter(null));
            setKeywordText("");
        }
        // After every search the loading view is hidden and the numpad state is reset to hidden.
        CalcErrorState.hide(loadingView);
        blurLoadingView(false);
    }

    public final void blurLoadingView(boolean show) {
        if (panel != null) {
            // With show false, numpadShown is forced false; with show true it flips, so two calls
            // with true return it to where it started.
            panel.numpadShown = !show ? false : !panel.numpadShown;
            DialpadAnimator p3 = panel;
            // Each call increments numpadToken and hands the new value to the task. The task runs
            // once the add-function blur view reports ready, or immediately when that view is
            // absent.
            long aLong = p3.numpadToken + 1;
            p3.numpadToken = aLong;
            DelayedRunnable aTask = new DelayedRunnable(p3, aLong);
            BlurLinearLayout addFuncBlur = p3.addFuncBlurView;
            if (addFuncBlur != null) {
                addFuncBlur.runWhenBlurReady(aTask);
            } else {
                aTask.run();
            }
        }
    }

    /**
     * Returns the list to rest. It removes the pending stage runnable, finishes item animations,
     * cancels the view animation and restores translation and alpha. It also reinstalls the item
     * animator removed during cold start, drops the overlay and sets the stage back to 1.
     */
    public final void reset(boolean removeListener) {
        SearchStepRunnable pending = pendingRunnable;
        Handler handler = mainHandler;
        if (pending != null) {
            handler.removeCallbacks(pending);
            pendingRunnable = null;
        }
        androidx.recyclerview.widget.DefaultItemAnimator animator = itemAnimator;
        if (animator != null) {
            animator.endAnimations();
        }
        RecyclerView recyclerView = list;
        if (recyclerView != null) {
            recyclerView.animate().cancel();
            list.setTranslationY(0f);
            list.setAlpha(1f);
            ScaleItemAnimator outEffectAnimator = itemAnimator;
            if (outEffectAnimator != null) {
                list.setItemAnimator(outEffectAnimator);
            }
        }
        clearOverlay();
        holdDone = false;
        coldStartStage = 1;
        // With removeListener, the cold start is ended for good and a keyword held during it is
        // discarded. Otherwise coldStart stays set and step 3 is posted to the main handler.
        if (removeListener) {
            coldStart = false;
            hasPendingKeyword = false;
            pendingKeywordText = null;
        } else {
            handler.post(new SearchStepRunnable(this, 3));
        }
    }

    /**
     * Applies a finished search result if it still belongs to the latest request.
     */
    public final void applySearchResult(long requestId, com.bumptech.glide.manager.ResultBundle result, DiffUtil.DiffResult diffResult, boolean showFooter) {
        // A mismatched id means a newer request or a cancellation happened, so the result is
        // dropped. During layout the call is reposted to the list, because RecyclerView rejects
        // adapter notifications while it computes a layout.
        if (requestId == requestCounter.get() && this.adapter != null) {
            RecyclerView recyclerView = list;
            if (recyclerView != null && recyclerView.isComputingLayout()) {
                list.post(new DiffDispatchTask(this, requestId, result, diffResult, showFooter, 1));
                return;
            }
            searchModel.applyResult(result);
            SearchResultsView listAdapter = this.adapter;
            ArrayList recentItems = searchModel.resultItems;
            // The adapter gets its own copy of resultItems, so later changes to the model's list
            // do not reach the adapter's entries directly.
            listAdapter.entries = recentItems != null ? new ArrayList(recentItems) : new ArrayList();
            listAdapter.showFooter = showFooter;
            diffResult.dispatchUpdatesTo(listAdapter);
            updatePrompt();
            RecyclerView scrolled = list;
            if (scrolled != null) {
                // After the update the list returns to the top and the dialpad's per-type counts
                // are refreshed.
                scrolled.scrollToPosition(0);
            }
            updateList();
        }
    }

    public final void clearOverlay() {
        // The bitmap is detached from the view and the view invalidated before the bitmap is
        // recycled, so the view never keeps a recycled bitmap. overlayState returns to 0 whether
        // or not an overlay existed.
        if (overlayView != null) {
            overlayView.animate().cancel();
            overlayView.bitmap = null;
            overlayView.invalidate();
            overlayView.setElevation(0f);
            overlayView.setTranslationY(0f);
            overlayView.setTranslationX(0f);
            if (overlayView.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
            }
            overlayView = null;
        }
        if (overlayBitmap != null) {
            if (!overlayBitmap.isRecycled()) {
                overlayBitmap.recycle();
            }
            overlayBitmap = null;
        }
        overlayState = 0;
    }

    public View getToolAnimationTargetView() {
        SearchAnimTarget target = animTarget;
        // Returns null when no anim target was given.
        if (target != null) {
            return target.getT9AnimationTargetView();
        }
        return null;
    }

    private String getCurrentKeyword() {
        // Reads the dialpad's T9 input or its normal input, by mode. Without a dialpad the keyword
        // is empty, which search treats as the unfiltered case.
        if (t9Mode) {
            return panel != null && panel.dialpadView != null ? panel.dialpadView.getT9Input() : "";
        }
        return panel != null && panel.dialpadView != null ? panel.dialpadView.getNormalSearchInput() : "";
    }

    public final void hideKeyboard() {
        // The dialpad's normal edit is preferred as the source of the window token, with
        // searchEdit as the fallback; both then lose focus.
        android.widget.EditText focusTarget = panel != null && panel.dialpadView != null
                ? panel.dialpadView.getNormalSearchEditText() : null;
        View target = focusTarget != null ? focusTarget : searchEdit;
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) context.getSystemService("input_method");
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE. With no service or no
        // target view, no keyboard is hidden.
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        if (focusTarget != null) {
            focusTarget.clearFocus();
        }
        if (searchEdit != null) {
            searchEdit.clearFocus();
        }
    }

    /**
     * The page always reports a tool panel; whether that panel is shown depends only on the
     * dialpad view's visibility.
     */
    @Override
    public final boolean hasToolPanel() {
        return true;
    }

    /**
     * Shown means getVisibility() == 0 (View.VISIBLE). refreshAdapter also uses this to decide
     * whether the list shows a footer.
     */
    @Override
    public final boolean isToolPanelShow() {
        return panel != null && panel.dialpadView != null && panel.dialpadView.getVisibility() == 0;
    }

    /**
     * Toggles the dialpad with blur and recycle both set, then resets the numpad state to hidden.
     */
    @Override
    public final void toggleToolPanel() {
        showPanelAnimated(true, true);
        blurLoadingView(false);
    }

    /**
     * Shows or hides the tool panel.
     */
    public final void showPanelAnimated(boolean useBlur, boolean recycle) {
        // Opening with blur while the panel is hidden first calls reset(true), which ends any cold
        // start and drops a held keyword. Closing while shown, outside an Activity, also slides
        // searchEdit by its own height over 222 ms. The dialpad toggle itself takes 510 ms.
        if (useBlur && !isToolPanelShow()) {
            reset(true);
        }
        if (recycle && isToolPanelShow()) {
            if (!(context instanceof Activity)) {
                android.widget.EditText edit = searchEdit;
                if (edit != null) {
                    int h = edit.getHeight();
                    Animation anim = new SlideAnimation(edit, 0, h);
                    anim.setDuration(222);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setAnimationListener(new SlideAnimator(0, edit));
                    edit.startAnimation(anim);
                }
            }
        }
        DialpadAnimator uiPanel = panel;
        if (uiPanel != null) {
            uiPanel.toggleDialpad(510L, useBlur, recycle);
        }
    }

    /**
     * The string argument is not used; binding marks the page bound and starts the model's data
     * load.
     */
    @Override
    public final void onBindView(String str) {
        bound = true;
        searchModel.startLoad();
    }

    /**
     * Both checks are needed: runStage4 and reset(true) clear coldStart, and stage 1 means idle
     * even while coldStart is still set.
     */
    public final boolean isColdStarting() {
        return coldStart && coldStartStage != 1;
    }

    /**
     * End of cold-start stage 1: captures the current list into the overlay and holds it for 300ms.
     */
    public final void precaptureOverlay() {
        // Stage 4 is the static hold. The list is captured only if it has been laid out. The
        // bitmap goes into the overlay, kept invisible (4 is View.INVISIBLE) with no offset or
        // elevation, ready for stage 2. An exception during capture is logged, and the hold still
        // starts.
        if (!isColdStarting()) return;
        android.util.Log.i("SearchLayout", "cold-start stage1 done \u2192 STATIC_HOLD 300ms");
        coldStartStage = 4;
        if (list != null && list.getWidth() > 0 && list.getHeight() > 0) {
            ensureOverlay();
            if (overlayView != null) {
                try {
                    Bitmap bitmap = CalcErrorState.captureBitmap(list);
                    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        if (overlayBitmap != null && !overlayBitmap.isRecycled()) overlayBitmap.recycle();
                        overlayBitmap = bitmap;
                        overlayView.bitmap = bitmap;
                        overlayView.invalidate();
                        overlayView.setTranslationX(0f);
                        overlayView.setTranslationY(0f);
                        overlayView.setElevation(0f);
                        overlayView.setVisibility(4);
                        android.util.Log.i("SearchLayout", "cold-start overlay precaptured " + bitmap.getWidth() + "x" + bitmap.getHeight());
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e, new StringBuilder("precaptureColdStartExitOverlay failed: "), "SearchLayout");
                }
            }
        }
        // Step 2 is posted 300 ms later and stored in pendingRunnable, after any earlier one is
        // removed, so reset or runStage2 can cancel it.
        SearchStepRunnable hold = new SearchStepRunnable(this, 2);
        SearchStepRunnable prev = pendingRunnable;
        if (prev != null) {
            mainHandler.removeCallbacks(prev);
            pendingRunnable = null;
        }
        pendingRunnable = hold;
        mainHandler.postDelayed(hold, 300);
    }

    /**
     * Cold-start stages 2 and 3: once the hold is over and the apps are ready, shows the captured overlay
     * and renders the real list underneath.
     */
    public final void runStage2() {
        // Requires a running cold start whose hold is over. If the full app list has not arrived
        // yet, the stage becomes 5 and onSearchListLoaded(false) calls back in later.
        if (!isColdStarting() || !holdDone) return;
        if (!appsReady) {
            coldStartStage = 5;
            android.util.Log.i("SearchLayout", "cold-start hold done, WAIT_APPS until apps ready");
            return;
        }
        // Stage 6 is set before any work, so a second call while the slide is under way returns
        // here.
        if (!isColdStarting() || !holdDone || !appsReady || coldStartStage == 6) return;
        android.util.Log.i("SearchLayout", "cold-start stage2\u22253 start");
        coldStartStage = 6;
        SearchStepRunnable h = pendingRunnable;
        if (h != null) {
            mainHandler.removeCallbacks(h);
            pendingRunnable = null;
        }
        // Without a list there is nothing to slide, so the sequence goes straight to runStage4,
        // which opens the dialpad.
        if (list == null) {
            coldStartStage = 7;
            runStage4();
            return;
        }
        list.animate().cancel();
        list.setTranslationY(0f);
        list.setAlpha(1f);
        // Item animations stay off while the real data replaces the captured image.
        if (itemAnimator != null) list.setItemAnimator(null);

        // The slide distance is taken while the list still has its size. getPanelHeight falls back
        // to 220 dp when the list has no height.
        float distance = getPanelHeight();
        withoutOverlay:
        {
            if (list != null && list.getWidth() > 0 && list.getHeight() > 0) {
                ensureOverlay();
                if (overlayView != null) {
                    try {
                        // Reuse the precaptured bitmap if it is still valid
                        boolean needCapture = overlayBitmap == null || overlayBitmap.isRecycled()
                            || overlayView.bitmap == null || overlayView.bitmap.isRecycled();
                        // If a fresh capture yields no usable bitmap, or any exception occurs,
                        // control breaks out to the path without an overlay below.
                        if (needCapture) {
                            Bitmap bitmap = CalcErrorState.captureBitmap(list);
                            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                                break withoutOverlay;
                            }
                            if (overlayBitmap != null && !overlayBitmap.isRecycled()) overlayBitmap.recycle();
                            overlayBitmap = bitmap;
                            overlayView.bitmap = bitmap;
                            overlayView.invalidate();
                        }
                        overlayView.setTranslationX(0f);
                        overlayView.setTranslationY(0f);
                        // Elevation 24 raises the overlay above the list while the real data
                        // renders underneath.
                        overlayView.setElevation(24f);
                        overlayView.setVisibility(0);
                        android.util.Log.i("SearchLayout", "cold-start stage2 overlay show " + overlayBitmap.getWidth() + "x" + overlayBitmap.getHeight());
                    } catch (Exception e) {
                        ErrorLogger.log(e, new StringBuilder("captureStaticListToExitOverlay failed: "), "SearchLayout");
                        break withoutOverlay;
                    }
                    // The list stays invisible (4) under the overlay while data is searched and
                    // bound. The slide starts from an action posted to the list's queue, which
                    // carries flag 1.
                    list.setVisibility(4);
                    search();
                    ensureAdapter();
                    refreshAdapter(false);
                    updateList();
                    list.post(new DeferredAction(this, distance, 1));
                    return;
                }
            }
        }
        // Fallback without an overlay: the list is refreshed in place and shown, and the posted
        // action carries flag 0.
        search();
        ensureAdapter();
        refreshAdapter(false);
        updateList();
        list.setVisibility(0);
        list.post(new DeferredAction(this, distance, 0));
    }

    public final void startStage3Animation(float distance, boolean fromStage2Transition) {
        // Runs only in stage 6. The list starts one distance above its place and moves to 0 over
        // 300 ms with a linear interpolator. With a distance of 660 px, for example, it travels
        // from -660 to 0.
        if (!isColdStarting() || coldStartStage != 6 || list == null) return;
        SearchStepRunnable stage3Done = new SearchStepRunnable(this, 5);
        android.view.animation.Interpolator linear = new LinearInterpolator();

        // The list starts one slide distance above its place
        list.animate().cancel();
        list.setAlpha(1f);
        list.setElevation(0f);
        list.setTranslationY(-distance);
        list.setVisibility(0);

        // With an overlay: overlay slides down while the list slides into place
        if (fromStage2Transition && overlayView != null) {
            overlayState = 2;

            TaskRunnable slideDone = new TaskRunnable(1, this, stage3Done);

            overlayView.animate().cancel();
            overlayView.setTranslationX(0f);
            overlayView.setTranslationY(0f);
            overlayView.setElevation(24f);
            overlayView.setVisibility(0);
            overlayView.animate()
                .translationY(distance)
                .setDuration(300)
                .setInterpolator(linear)
                .withEndAction(slideDone)
                .start();
            list.animate()
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(linear)
                .withEndAction(slideDone)
                .start();
            android.util.Log.i("SearchLayout", "cold-start stage2 overlay\u2193 + stage3 RV\u2191 300ms slide=" + distance);
            return;
        }

        // Without an overlay only the list slides, and step 5 runs directly when the slide ends.
        list.animate().translationY(0f).setDuration(300).setInterpolator(linear)
            .withEndAction(stage3Done).start();
        android.util.Log.i("SearchLayout", "cold-start stage3 RV\u2191 only 300ms");
    }

    public final void runStage4() {
        // Needs coldStart and a panel, but not any particular stage. If the dialpad is already
        // visible, the sequence simply ends and the held keyword is replayed.
        if (!coldStart || panel == null) return;
        if (isToolPanelShow()) {
            coldStartStage = 1;
            coldStart = false;
            flushPendingKeyword();
            return;
        }
        android.util.Log.i("SearchLayout", "cold-start stage4 T9 600ms");
        // Stage 8 lasts only for the toggleDialpad call. Right after it the stage returns to 1 and
        // coldStart is cleared, so isColdStarting is already false when the held keyword is
        // replayed.
        coldStartStage = 8;
        stage4DelayMs = 600L;
        panel.toggleDialpad(600L, true, false);
        coldStartStage = 1;
        coldStart = false;
        flushPendingKeyword();
    }

    /**
     * Applies a keyword that arrived while the cold-start animation was running.
     */
    public final void flushPendingKeyword() {
        // The keyword is replayed in the shape of an event argument array, with the keyword at
        // index 1. An empty keyword passes null, which applyKeyword handles as the empty-keyword
        // path.
        if (!hasPendingKeyword) {
            return;
        }
        hasPendingKeyword = false;
        String keyword = pendingKeywordText;
        pendingKeywordText = null;
        applyKeyword(!TextUtils.isEmpty(keyword) ? new Object[]{null, keyword} : null);
    }

    public final void setKeyword(String keyword) {
        // Only T9 mode uses this path. The visible text updates at once, but the search is
        // debounced. A queued message 1 is replaced, and the new one goes out after 24 ms, or at
        // once for an empty keyword. Typing 4 and then 43 within 24 ms delivers only 43.
        if (!t9Mode) return;
        setKeywordText(keyword);
        keywordHandler.removeMessages(1);
        keywordHandler.sendMessageDelayed(keywordHandler.obtainMessage(1, keyword), TextUtils.isEmpty(keyword) ? 0 : 24);
    }

    public final void applyKeyword(Object... args) {
        // Events carry the keyword at args[1]; anything else, including null args, counts as no
        // keyword.
        String keyword = args != null && args.length >= 2 && args[1] instanceof String ? (String) args[1] : null;
        AppListManager appManager = AppListManager.getInstance(context);
        // While the app list manager is refreshing, the flag is consumed and a non-empty keyword
        // is saved. The page then reloads through resetToPrompt.
        boolean firstSearch = appManager.refreshing;
        if (firstSearch) {
            appManager.refreshing = false;
            if (!TextUtils.isEmpty(keyword)) {
                pendingKeyword = keyword;
            }
            resetToPrompt();
            return;
        }
        // A non-empty keyword jumps to the entry with that tag. The T9 digits, the panel and the
        // keyword text are cleared first.
        if (!TextUtils.isEmpty(keyword)) {
            cancelPendingSearch();
            if (panel != null) {
                T9TelephoneDialpadView dialpadView = panel.dialpadView;
                if (dialpadView != null) {
                    TextView digitsView = dialpadView.inputField;
                    if (digitsView != null) {
                        // Clear the T9 digits without triggering the dialpad's text watcher
                        dialpadView.suppressTextSync = true;
                        try {
                            digitsView.setText("");
                        } finally {
                            dialpadView.suppressTextSync = false;
                        }
                    }
                }
                panel.reset();
            }
            setKeywordText("");
            AppSearchIndex loader = searchModel;
            if (loader != null) {
                boolean handled = false;
                AsyncTask task = loader.loadTask;
                // If a load is running, the model is marked loaded with no query, so the keyword
                // is always kept pending for restorePending. Otherwise refreshCustomGroups decides
                // whether the existing data can be reused.
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    loader.loaded = true;
                    loader.lastQuery = null;
                    handled = true;
                } else if (loader.allItems != null && !loader.allItems.isEmpty()) {
                    handled = loader.refreshCustomGroups(null);
                }
                // When the refresh is handled but the model is still marked loaded, the scroll
                // waits. Otherwise the diff refresh runs and the list scrolls to the matching tag
                // right away. When it is not handled, the keyword waits and the page reloads.
                if (handled) {
                    if (searchModel.loaded) {
                        pendingKeyword = keyword;
                    } else {
                        refreshAdapter(true);
                        updateList();
                        scrollToKeyword(keyword);
                    }
                    return;
                }
            }
            pendingKeyword = keyword;
            resetToPrompt();
            return;
        }
        // An empty keyword re-runs the current input against fresh data. Without a model or an
        // adapter, the page reloads instead.
        if (searchModel == null || adapter == null) {
            resetToPrompt();
            return;
        }
        AppListManager appManager2 = AppListManager.getInstance(context);
        boolean refreshing = false;
        if (appManager2.refreshing) {
            appManager2.refreshing = false;
            refreshing = true;
        }
        if (refreshing) {
            resetToPrompt();
            return;
        }
        cancelPendingSearch();
        String keyword2 = getCurrentKeyword();
        boolean handled2 = false;
        AppSearchIndex loader2 = searchModel;
        if (loader2 != null) {
            AsyncTask task2 = loader2.loadTask;
            // A running load records the current keyword as lastQuery and leaves the refresh to
            // that load. Otherwise refreshCustomGroups gets the keyword. In normal mode a
            // non-empty keyword is searched again before the diff refresh.
            if (task2 != null && task2.getStatus() == AsyncTask.Status.RUNNING) {
                loader2.loaded = true;
                loader2.lastQuery = keyword2;
                handled2 = true;
            } else if (loader2.allItems != null && !loader2.allItems.isEmpty()) {
                handled2 = loader2.refreshCustomGroups(keyword2);
            }
            if (handled2) {
                if (searchModel.loaded) return;
                if (!t9Mode && !TextUtils.isEmpty(keyword2)) {
                    AppSearchIndex loader3 = searchModel;
                    loader3.applyResult(loader3.search(keyword2));
                }
                refreshAdapter(true);
                updateList();
                return;
            }
        }
        resetToPrompt();
    }

    /**
     * Resets the list, shows the dialpad and starts loading the search data.
     */
    public final void resetToPrompt() {
        // reset(true) ends any cold start. The dialpad is forced visible and bound is set, so the
        // next onResume or page selection replays onSearchListLoaded(false).
        reset(true);
        if (panel != null) {
            panel.dialpadShown = true;
            CalcErrorState.show(panel.dialpadView);
            ViewAnimator dialpadAnimHelper = panel.dialpadAnimHelper;
            if (dialpadAnimHelper != null) {
                View dorriVexView = (DorriVexView) dialpadAnimHelper.captureView;
                if (dorriVexView != null) {
                    dorriVexView.setVisibility(0);
                }
            }
        }
        bound = true;
        searchModel.startLoad();
    }

    /**
     * Refreshes the dialpad's per-type match counts and marks the dialpad for recapture if they changed.
     */
    public final void updateList() {
        // Builds one MatchSpan per non-null launch type. The dialpad adapter's items are replaced
        // only if the size or any compared field differs, so an unchanged list causes neither a
        // notify nor a recapture.
        if (panel == null || searchModel == null) return;
        boolean updated = false;
        if (panel.dialpadView != null) {
            T9TelephoneDialpadView dialpadView = panel.dialpadView;
            CutItemAdapter mSearchAdapter = dialpadView.searchAdapter;
            if (mSearchAdapter != null) {
                AppSearchIndex adapter = searchModel;
                dialpadView.searchIndex = adapter;
                ArrayList newItems = new ArrayList();
                // A filtered result uses resultCounts, otherwise typeCounts. A missing or negative
                // count shows as 0.
                Map counts = adapter.filtered ? adapter.resultCounts : adapter.typeCounts;
                for (LaunchType type : adapter.launchTypes) {
                    if (type != null) {
                        Integer raw = counts == null ? null : (Integer) counts.get(type);
                        int count = raw == null ? 0 : Math.max(0, raw);
                        newItems.add(new MatchSpan(type, adapter.typeLabel(type), count, adapter.typeColor(type)));
                    }
                }
                ArrayList matchSpans = mSearchAdapter.items;
                boolean differ = matchSpans.size() != newItems.size();
                if (!differ) {
                    for (int i = 0; i < newItems.size(); i++) {
                        MatchSpan old = (MatchSpan) matchSpans.get(i);
                        MatchSpan next = (MatchSpan) newItems.get(i);
                        if (old.item != next.item
                            || old.start != next.start
                            || !old.keyword.equals(next.keyword)
                            || old.end != next.end) {
                            differ = true;
                            break;
                        }
                    }
                }
                // A real change also sets needsRefresh on the dialpad animation helper.
                if (differ) {
                    matchSpans.clear();
                    matchSpans.addAll(newItems);
                    mSearchAdapter.notifyDataSetChanged();
                    updated = true;
                }
            }
        }
        if (updated) {
            ViewAnimator animator = panel.dialpadAnimHelper;
            if (animator != null) {
                animator.needsRefresh = true;
            }
        }
    }

    /**
     * Called for both the static list (staticOnly) and the full list. Outside cold start it
     * searches and then restores the pending keyword.
     */
    public final void onSearchListLoaded(boolean staticOnly) {
        android.util.Log.i("SearchLayout", "onSearchListLoadSuccess callback staticOnly=" + staticOnly);
        if (!isColdStarting()) {
            search();
            restorePending();
            return;
        }
        if (staticOnly) {
            // Cold-start stage 1: static list data is ready
            if (coldStartStage != 2 || !isColdStarting()) return;
            // The static list is taken only in stage 2, and stage 3 begins with a cleared hold;
            // any static report in another stage is ignored.
            android.util.Log.i("SearchLayout", "cold-start stage1 STATIC_APPEAR 370ms");
            coldStartStage = 3;
            holdDone = false;
            if (panel != null && panel.dialpadBlurView != null) {
                panel.dialpadBlurView.runWhenBlurReady(new ActionRunnable(11));
            }
            // Render the static data without the list's item animations
            search();
            // Item animations are removed so the static data appears at once. Step 0 is posted to
            // the list's queue and runs after the current main-thread work; without a list,
            // precaptureOverlay runs directly.
            ensureAdapter();
            if (list != null) list.setItemAnimator(null);
            refreshAdapter(false);
            updateList();
            if (list == null) {
                precaptureOverlay();
                return;
            }
            list.animate().cancel();
            list.setAlpha(1f);
            list.setTranslationY(0f);
            list.scrollToPosition(0);
            list.post(new SearchStepRunnable(this, 0));
            return;
        }
        // The full list always marks appsReady; what follows depends on the stage. In stage 2 the
        // page keeps waiting for static data, and in stages 3 and 4 the work is left to runStage2.
        // Stage 5 runs runStage2 now, and stage 6 refreshes the data under the running slide.
        appsReady = true;
        if (coldStartStage == 2) {
            android.util.Log.i("SearchLayout", "cold-start apps frame before static; keep waiting static stage");
            return;
        }
        if (coldStartStage == 3 || coldStartStage == 4) {
            // Stage 2 picks the ready apps up after the hold
            return;
        }
        if (coldStartStage == 5) {
            runStage2();
            return;
        }
        if (coldStartStage == 6) {
            search();
            refreshAdapter(false);
            return;
        }
        if (coldStartStage == 1) {
            search();
            refreshAdapter(false);
            updateList();
        }
    }

    /**
     * Creates the overlay once, and only when the list has a ViewGroup parent. RelativeLayout
     * params are copied with their rules so the overlay sits where the list sits. Other params
     * keep only width and height, and missing params mean match parent.
     */
    public final void ensureOverlay() {
        if (overlayView != null) return;
        if (list == null || !(list.getParent() instanceof ViewGroup)) return;
        final ViewGroup parent = (ViewGroup) list.getParent();
        final BitmapView bv = new BitmapView(context);
        bv.setWillNotDraw(false);
        bv.setVisibility(INVISIBLE);
        bv.setElevation(0f);
        // Reuse the list's layout params
        android.view.ViewGroup.LayoutParams prevLp = list.getLayoutParams();
        android.view.ViewGroup.LayoutParams lp;
        if (prevLp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) prevLp);
            lp = rlp;
        } else if (prevLp != null) {
            lp = new android.view.ViewGroup.LayoutParams(prevLp.width, prevLp.height);
        } else {
            lp = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        }
        overlayView = bv;
        int listIdx = parent.indexOfChild(list);
        // Insert right above the list
        int insertAt = Math.min(listIdx + 1, parent.getChildCount());
        parent.addView(bv, insertAt, lp);
    }

    /**
     * Drops the queued debounced keyword and makes any in-flight result stale by bumping the
     * request id.
     */
    public final void cancelPendingSearch() {
        keywordHandler.removeMessages(1);
        requestCounter.incrementAndGet();
    }

    public final void restorePending() {
        // Needs a list, model results and an adapter; otherwise the pending keyword is kept for a
        // later call.
        if (list == null || searchModel.resultItems == null || adapter == null) {
            return;
        }
        // The keyword is consumed before refreshing. With none, the list goes back to the top;
        // with one, the list scrolls to the entry whose tag matches.
        String pending = pendingKeyword;
        pendingKeyword = null;
        if (TextUtils.isEmpty(pending)) {
            // Restore default view, reset to top
            list.scrollToPosition(0);
        }
        refreshAdapter(true);
        updateList();
        if (!TextUtils.isEmpty(pending)) {
            scrollToKeyword(pending);
        }
    }

    public final void focusSearchEdit() {
        android.widget.EditText edit = panel != null && panel.dialpadView != null
            ? panel.dialpadView.getNormalSearchEditText() : null;
        // Only the normal-mode edit inside a visible dialpad is focused. The cursor is placed at
        // the end and a follow-up task is posted to the edit.
        if (edit == null || t9Mode || !isToolPanelShow()) return;
        edit.requestFocus();
        edit.setSelection(edit.length());
        edit.post(new TaskRunnable(0, this, edit));
    }

    /**
     * Scrolls the list to the entry whose tag equals the keyword.
     */
    public final void scrollToKeyword(String keyword) {
        // Takes the first entry whose tag equals the keyword; with no match, nothing scrolls. The
        // scroll is posted rather than run inline, so it happens after the current refresh has
        // been handled.
        if (TextUtils.isEmpty(keyword)) return;
        SearchResultsView listAdapter = adapter;
        if (listAdapter == null || list == null) return;
        int pos = -1;
        if (!TextUtils.isEmpty(keyword) && listAdapter.entries != null) {
            for (int i = 0; i < listAdapter.entries.size(); i++) {
                ConfigEntry entry = (ConfigEntry) listAdapter.entries.get(i);
                if (entry != null && TextUtils.equals(keyword, entry.tag)) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos >= 0) {
            final int targetPos = pos;
            list.post(new ScrollToPositionRunnable(this, targetPos, 0));
        }
    }

    /**
     * Pushes the current search results to the list adapter.
     *
     * @param freshData dispatch a computed diff instead of a full data set change.
     */
    public final void refreshAdapter(final boolean freshData) {
        // During layout the call is reposted to the list, because RecyclerView rejects adapter
        // notifications then.
        if (adapter == null || list == null) {
            return;
        }
        if (list.isComputingLayout()) {
            final boolean f = freshData;
            list.post(new ViewCommandRunnable(this, 0, f));
            return;
        }
        if (adapter == null) {
            return;
        }
        // Bumping the request id here makes any older async result stale, since this refresh is
        // newer.
        requestCounter.incrementAndGet();
        final SearchResultsView adapterLocal = adapter;
        final java.util.ArrayList sourceEntries = searchModel.resultItems;
        final boolean showFooter = this.isToolPanelShow();
        final java.util.List oldEntries = adapterLocal.entries;
        final boolean oldShowFooter = adapterLocal.showFooter;
        // The new entries are a copy of the model's list, or empty when the model has none. With
        // freshData false the adapter is fully reset. With true, DiffUtil compares the old entries
        // and footer flag with the new ones, so a change from [A, B] to [B, C] can be dispatched
        // as fine-grained updates.
        final java.util.ArrayList newEntries = sourceEntries == null ? new java.util.ArrayList() : new java.util.ArrayList(sourceEntries);

        if (!freshData) {
            adapterLocal.entries = newEntries;
            adapterLocal.showFooter = showFooter;
            adapterLocal.notifyDataSetChanged();
        } else {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new SearchDiffCallback(oldEntries == null ? java.util.Collections.emptyList() : oldEntries, oldShowFooter, newEntries, showFooter));
            adapterLocal.entries = new java.util.ArrayList(newEntries);
            adapterLocal.showFooter = showFooter;
            diffResult.dispatchUpdatesTo(adapterLocal);
        }
        updatePrompt();
    }

    public final void updatePrompt() {
        if (promptView == null) return;
        // The prompt shows only for a non-empty keyword with no results while not loading
        boolean hasResult = searchModel != null && searchModel.resultItems != null && !searchModel.resultItems.isEmpty();
        boolean searchEmpty = TextUtils.isEmpty(getCurrentKeyword());
        boolean loading = loadingView != null && loadingView.getVisibility() == View.VISIBLE;
        if (hasResult || searchEmpty || loading) {
            CalcErrorState.hide(promptView);
        } else {
            CalcErrorState.show(promptView);
        }
    }

    @Override
    public final void onPause() {
        // Leaving the page hides the keyboard and stops listening for keyword events.
        hideKeyboard();
        EventBus.getInstance().removeListener(EventType.AllFuncsChange, this);
    }

    @Override
    public final void onResume() {
        // When addListenerAndReplay returns false and a bound load is waiting, its result is
        // applied once. Otherwise, outside cold start and with search_sortswitch on (default
        // true), recent usage is reloaded. If it changed, the list is diffed and returned to the
        // top, and the panel is reset. Exceptions in this refresh are ignored.
        if (!EventBus.getInstance().addListenerAndReplay(EventType.AllFuncsChange, this)) {
            if (bound && !isColdStarting()) {
                onSearchListLoaded(false);
                bound = false;
                return;
            }
            if (!isColdStarting()) {
                try {
                    if (SettingsStore.getInstance(context).getBoolean("search_sortswitch", true) && searchModel.loadRecentUsage()) {
                        refreshAdapter(true);
                        list.scrollToPosition(0);
                        if (panel != null) panel.reset();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final void onEvent(EventType event, Object... args) {
        // Only the event type with ordinal 3 is handled. During cold start the flag is set even
        // when args hold no string, so flushPendingKeyword then runs the empty-keyword path.
        if (event.ordinal() == 3) {
            if (isColdStarting()) {
                // Keep the keyword until the cold-start animation has finished
                hasPendingKeyword = true;
                if (args.length >= 2 && args[1] instanceof String) {
                    pendingKeywordText = (String) args[1];
                }
            } else {
                applyKeyword(args);
            }
        }
    }

    /**
     * Listens for events only while the page is selected and updates the panel's blur ratio.
     */
    @Override
    public final void onPageSelected(boolean selected, int selectedIndex, int accessTimesBitmap) {
        // Selecting the page registers for events and applies a waiting bound load outside cold
        // start. Outside an Activity the blur ratio is (2 × selectedIndex + 1) / (2 ×
        // accessTimesBitmap). Index 1 with accessTimesBitmap 3 gives 3 / 6 = 0.5, and index 0 with
        // 2 gives 0.25.
        if (selected) {
            EventBus.getInstance().addListenerAndReplay(EventType.AllFuncsChange, this);
            if (bound && !isColdStarting()) {
                onSearchListLoaded(false);
                bound = false;
            }
            if (!(context instanceof Activity)) {
                float ratio = (selectedIndex * 2f + 1f) / (accessTimesBitmap * 2f);
                if (panel != null) {
                    panel.blurRatio = ratio;
                }
            }
        } else {
            EventBus.getInstance().removeListener(EventType.AllFuncsChange, this);
        }
    }

    @Override
    public final void destroy() {
        // Teardown order: the keyboard is hidden, reset(true) removes the stage runnable and the
        // overlay, and queued keywords are cancelled. Every main-handler callback is then dropped
        // and the executor stopped before the panel's views are released.
        hideKeyboard();
        reset(true);
        cancelPendingSearch();
        mainHandler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        if (panel != null) {
            // Both panel tokens are incremented before the blur views and animation helpers are
            // hidden and released.
            panel.dialpadToken++;
            panel.numpadToken++;
            if (panel.dialpadBlurView != null) {
                panel.dialpadBlurView.setVisibility(INVISIBLE);
                panel.dialpadBlurView.release();
            }
            if (panel.addFuncBlurView != null) {
                panel.addFuncBlurView.setVisibility(INVISIBLE);
                panel.addFuncBlurView.release();
            }
            if (panel.dialpadAnimHelper != null) {
                panel.dialpadAnimHelper.release();
            }
            if (panel.addFuncAnimHelper != null) {
                panel.addFuncAnimHelper.release();
            }
        }
        EventBus.getInstance().removeListener(EventType.AllFuncsChange, this);
    }

    /**
     * Height of the list, or 220dp while it has no height yet.
     */
    public final float getPanelHeight() {
        // With density 2.75 and no height yet, this returns 220 × 2.75 = 605 px.
        if (list == null) {
            return 220 * getResources().getDisplayMetrics().density;
        }
        int h = list.getHeight();
        return h > 0 ? h : 220 * getResources().getDisplayMetrics().density;
    }

    /**
     * Configures the search field for the current input mode.
     *
     * @param keepOpen in normal mode, focus the search field afterwards.
     */
    public final void updateInputMode(boolean keepOpen) {
        // T9 mode shows searchEdit as a phone-type field that cannot take focus, show a cursor or
        // open the soft keyboard, and it hides any open keyboard. Normal mode hides searchEdit,
        // because the dialpad's normal edit takes input there, and it focuses that edit when
        // keepOpen is set.
        if (searchEdit != null) {
            if (t9Mode) {
                CalcErrorState.show(searchEdit);
                searchEdit.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
                searchEdit.setShowSoftInputOnFocus(false);
                searchEdit.setCursorVisible(false);
                searchEdit.setFocusable(false);
                searchEdit.setClickable(false);
                hideKeyboard();
            } else {
                CalcErrorState.hide(searchEdit);
                if (keepOpen) {
                    focusSearchEdit();
                }
            }
        }
    }
}
