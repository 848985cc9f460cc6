/*
 * A pager page that shows the widgets of one panel page in a vertical RecyclerView, with drag
 * handling from ItemTouchHelper and a touch interceptor on the list. reloadItems loads its items
 * through WidgetPanelUtils. It runs when the page is bound, attached, selected or made active, and
 * when a WidgetPanelPageChange event names this page. The EventBus listener is registered on
 * attach and removed both on detach and on destroy.
 */
package app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assist.ScreenUtils;
import app.dispatch.ClickDispatcher;
import app.event.EventBus;
import app.event.EventListener2;
import app.event.EventType;
import app.handler.PanelTouchInterceptor;
import app.pageview.PageView;
import app.widget.panel.WidgetPanelUtils;

import com.ralderel.talsarex.R;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class WidgetPanelLayout extends PageView implements EventListener2 {
    public static final int DEFAULT_PAGE = 0;
    public final WidgetPanelAdapter adapter;
    /**
     * Event callbacks post their work here, so it runs on the main thread whatever thread raised
     * the event.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Page id resolved by the last reloadItems, or set by onBindView just before it reloads;
     * adapter.helper gets the same value.
     */
    public String page;
    /**
     * resetPage acts only while this is non-null, clearing it together with pageChanged and
     * refreshing the bound items.
     */
    public String pendingPage;
    public final RecyclerView panelList;
    public boolean pageChanged;
    public boolean stateFlag;
    /**
     * Starts true, so an attach or activation before any selection callback still loads items.
     */
    public boolean pageSelected = true;
    public final ItemTouchHelper touchHelper;
    public final int touchSlop;

    public WidgetPanelLayout(Context context, Supplier displayProvider) {
        super(context, displayProvider);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        LayoutInflater.from(context).inflate(R.layout.widget_panel_page, this, true);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(true);
        panelList = findViewById(R.id.widget_panel_list);
        panelList.setLayoutManager(new LinearLayoutManager(context));
        panelList.setClipChildren(false);
        panelList.setClipToPadding(false);
        adapter = new WidgetPanelAdapter(this);
        panelList.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new WidgetDragCallback(this));
        touchHelper.attachToRecyclerView(panelList);
        panelList.addOnItemTouchListener(new PanelTouchInterceptor(this, 1));
        setOnClickListener(new ClickDispatcher(this, 16));
    }

    /**
     * Uses the layout's width, or the list's width if the layout is not yet measured. It subtracts
     * 8dp on each side and never goes below 72dp. If 8dp is 24px, a width of 1080 gives 1032, and
     * an unmeasured 0 gives the 72dp floor of 216px.
     */
    public static int computeItemWidth(WidgetPanelLayout widgetPanelLayout) {
        int width = widgetPanelLayout.getWidth();
        if (width <= 0) {
            width = widgetPanelLayout.panelList.getWidth();
        }
        int dpToPx = ScreenUtils.dpToPx(8.0f) * 2;
        return Math.max(ScreenUtils.dpToPx(72.0f), width - dpToPx);
    }

    /**
     * Scans every child of the list for its delete and resize buttons and reports whether the
     * event falls on either one.
     */
    public static boolean isTouchOnItemButtons(WidgetPanelLayout widgetPanelLayout, RecyclerView recyclerView, MotionEvent motionEvent) {
        widgetPanelLayout.getClass();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            View deleteButton = childAt.findViewById(R.id.widget_btn_delete);
            View resizeButton = childAt.findViewById(R.id.widget_btn_resize);
            if (isPointInView(deleteButton, motionEvent, recyclerView) || isPointInView(resizeButton, motionEvent, recyclerView)) {
                return true;
            }
        }
        return false;
    }

    // Hit test against the view's screen bounds, widened by 8dp on each side.
    public static boolean isPointInView(View view, MotionEvent motionEvent, RecyclerView recyclerView) {
        if (view != null) {
            if (view.getVisibility() == 0) {
                int[] viewLocation = new int[2];
                int[] listLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                recyclerView.getLocationOnScreen(listLocation);
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                float dpToPx = ScreenUtils.dpToPx(8.0f);
                // Both sides are screen coordinates, so scrolling and parent offsets do not
                // matter. With an 8dp margin of 24px, a button at x 100 that is 50px wide accepts
                // raw x from 76 to 174.
                return rawX >= ((float) viewLocation[0]) - dpToPx && rawX <= ((float) (view.getWidth() + viewLocation[0])) + dpToPx && rawY >= ((float) viewLocation[1]) - dpToPx && rawY <= ((float) (view.getHeight() + viewLocation[1])) + dpToPx;
            }
        }
        return false;
    }

    @Override
    public final void activeBusiness() {
        // Reloads only while this page is the selected one.
        if (this.pageSelected) {
            reloadItems("activeBusiness");
        }
    }

    @Override
    public final void destroy() {
        EventBus.getInstance().removeListener(EventType.WidgetPanelPageChange, this);
        this.adapter.detachHostViews();
        super.destroy();
    }

    public final void resetPage() {
        if (this.pendingPage != null) {
            this.pendingPage = null;
            this.pageChanged = false;
            this.adapter.refreshBoundItems();
        }
    }

    @Override
    public final void inactiveBusiness() {
        resetPage();
    }

    /**
     * Does nothing while mIntentData is empty. Otherwise it resolves the page through
     * createWidgetPage and writes that back into mIntentData only when it is non-empty and
     * different. It then loads that page's items and replaces the adapter's list wholesale.
     */
    public final void reloadItems(String reason) {
        if (!TextUtils.isEmpty(mIntentData)) {
            String resolvedPage = WidgetPanelUtils.createWidgetPage(mContext, mIntentData);
            if (!TextUtils.isEmpty(resolvedPage) && !TextUtils.equals(resolvedPage, mIntentData)) {
                mIntentData = resolvedPage;
            }
            this.page = resolvedPage;
            ArrayList loadedItems = WidgetPanelUtils.loadPanelItems(mContext, page);
            Log.i("WidgetPanelLayout", new StringBuilder("reloadItems ").append(reason).append(" page=").append(this.page).append(" count=").append(loadedItems.size()).toString());
            this.adapter.helper = this.page;
            // The current items' host views are detached before the list they belong to is
            // cleared.
            this.adapter.detachHostViews();
            WidgetPanelAdapter widgetPanelAdapter = this.adapter;
            widgetPanelAdapter.items.clear();
            widgetPanelAdapter.items.addAll(loadedItems);
            widgetPanelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getInstance().addListener(EventType.WidgetPanelPageChange, this);
        // Skipped for unselected pages; onPageSelected loads them once they become selected.
        if (this.pageSelected && !TextUtils.isEmpty(mIntentData)) {
            reloadItems("onAttached");
        }
    }

    @Override
    public final void onBindView(String pageId) {
        // Computed before the super call, against mIntentData as it was on entry; a null id never
        // counts as a change.
        boolean changed = (pageId == null || TextUtils.equals(pageId, mIntentData)) ? false : true;
        super.onBindView(pageId);
        // A first bind, with page still null, reloads even when the id matches. Rebinding the same
        // id later does nothing.
        if (changed || this.page == null) {
            this.page = pageId;
            this.pendingPage = null;
            reloadItems("onBindView");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        EventBus.getInstance().removeListener(EventType.WidgetPanelPageChange, this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onEvent(EventType eventType, Object... args) {
        if (eventType == EventType.WidgetPanelPageChange && args.length > 0 && (args[0] instanceof String)) {
            String changedPage = (String) args[0];
            // Matches against either the resolved page or the raw intent data.
            if (TextUtils.equals(changedPage, this.page) || TextUtils.equals(changedPage, this.mIntentData)) {
                this.mainHandler.post(new ActionRunnable(this, 0));
            }
        }
    }

    @Override
    public final void onPageSelected(boolean selected, int offset, int totalPages) {
        this.pageSelected = selected;
        if (!selected) {
            resetPage();
        } else {
            // Unlike activeBusiness, selection reloads without any other check.
            reloadItems("onPageSelected");
        }
        super.onPageSelected(selected, offset, totalPages);
    }
}
