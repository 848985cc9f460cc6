/*
 * Hosts a floating control panel: a ViewPager2 of panel pages backed by ControlPanelAdapter over
 * the shared PanelBean.sCheckedPanelConfigBySp list, a TabLayout tied to it through
 * TabLayoutMediator, and a global search button that slides over the aggregate-search tab. Pager
 * scroll callbacks move remote-panel pages between live, snapshot and offscreen modes and resize
 * the blur region to match. Horizontal drags past the first or last page are intercepted and
 * forwarded to a BuiltinSkin host as an external window drag. The view also serves as lifecycle,
 * saved-state and ViewModel owner for its own view tree. The constructor must run initViews before
 * initData, because initData uses the views that initViews looks up.
 */
package com.talsarex.ui.window.floats.controlpanel.view;

import app.assist.PanelUtils;
import app.assist.ScreenUtils;
import app.dorrivex.SearchAnimTarget;
import app.dispatch.DialpadAnimator;
import app.dispatch.SearchLayout;
import app.event.EventBus;
import app.event.EventListener2;
import app.event.EventType;
import app.remote.panel.PackageUtils;
import app.remote.panel.PanelMode;
import app.remote.panel.RemotePanelLayout;
import app.remote.panel.RoundedImageView2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.ui.view.blur.BlurLinearLayout;
import com.talsarex.ui.view.recyclerview.common_adapter.BaseListAdapter;
import com.talsarex.ui.window.floats.controlpanel.view.adapter.ControlPanelAdapter;
import com.talsarex.ui.window.floats.view.FloatRelativeLayout;

import panel.BuiltinSkin;
import app.panel.BindablePanel;
import app.panel.FloatLifecycle;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Supplier;

public class ControlPanelLayout extends FloatRelativeLayout
        implements EventListener2, LifecycleOwner, SavedStateRegistryOwner, ViewModelStoreOwner {

    /**
     * Pairs the pager page's BindablePanel with the same page's view. EMPTY carries two nulls, so
     * callers test the fields rather than the candidate itself, and lookups that find nothing
     * never return null.
     */
    public static final class PageDragCandidate {

        private static final PageDragCandidate EMPTY = new PageDragCandidate(null, null);

        private final BindablePanel callback;
        private final View pageView;

        private PageDragCandidate(@Nullable BindablePanel callback, @Nullable View pageView) {
            this.callback = callback;
            this.pageView = pageView;
        }
    }

    /**
     * Lifecycle handed to descendants through ViewTreeLifecycleOwner. It is CREATED after
     * construction, STARTED while attached, back to CREATED on detach, and DESTROYED in destroy;
     * the attach and detach handlers never move it out of DESTROYED, so that state is final.
     */
    private final LifecycleRegistry mViewTreeLifecycle =
            new LifecycleRegistry(this);
    /**
     * The constructor attaches this controller and restores it with a null bundle, so the registry
     * starts with no saved entries.
     */
    private final SavedStateRegistryController mSavedStateController =
            SavedStateRegistryController.create(this);
    private final ViewModelStore mViewModelStore =
            new ViewModelStore();
    /**
     * Overshoot tension 1.05 makes the motion pass its target slightly before settling; the
     * rotation and both slide animations share this one instance.
     */
    private final Interpolator mPathInterpolator = new OvershootInterpolator(1.05f);

    private ControlPanelAdapter mControlPanelAdapter;
    private ViewPager2 mViewPager;
    private TabLayout tabLayout;
    private ViewGroup mPanelContent;
    private ImageView mGlobalSearchButton;
    private ObjectAnimator mSearchButtonRotationAnimator;
    /**
     * Visibility the search button was last set to by syncSearchTabButtonStates; a change against
     * this value is what starts a show or hide transition.
     */
    private boolean mSearchButtonShown;
    /**
     * True while a slide transition runs; the no-change branch of syncSearchTabButtonStates then
     * leaves the button alone instead of snapping it to its final position mid-animation.
     */
    private boolean mSearchButtonTransitionRunning;
    /**
     * Bumped on every show/hide change. An end action clears the running flag only when its
     * generation still matches, so an animation cancelled by a newer one cannot end the newer one
     * early: if generation 3 finishes after 4 has started, finishSearchButtonTransition(3) does
     * nothing.
     */
    private int mSearchButtonTransitionGeneration;

    /**
     * Set true in onResume and false in onPause and destroy; the supplier below reads it on each
     * call, so the adapter's pages always see the current value.
     */
    private boolean hostResumed = false;
    private Supplier<Boolean> mHostResumed = () -> hostResumed;

    /** What mHostResumed supplies (also read by app.dispatch.DelegatingSupplier). */
    public static boolean isHostResumed(ControlPanelLayout layout) {
        // Returns the same field mHostResumed supplies, read at call time.
        return layout.hostResumed;
    }

    /**
     * A single Runnable instance, so scheduleSelectedPageSync can remove it and post it again,
     * collapsing several requests in one frame into one pending run.
     */
    private final Runnable mSyncSelectedPage = new ControlPanelTask(this, 0);
    /**
     * Latest non-empty document title per page position from WebPanelTabTitle events. Keys are
     * positions, so updateList clears the whole map when the panel list reloads.
     */
    private final SparseArray<String> mWebPanelDocumentTitles = new SparseArray<>();


    /**
     * Scaled touch slop; horizontal movement must exceed it before a boundary drag can start.
     */
    private final int mTouchSlop;

    /**
     * Receives the external window drag. While null, tryStartBoundaryDrag never intercepts and
     * dispatchBoundaryDragEvent only resets state.
     */
    @Nullable
    private BuiltinSkin mPanelDragHost;
    /**
     * Down position in this view's coordinates, used to measure dx and dy on later moves.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Down position in screen coordinates, passed to beginExternalDrag as the drag origin.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Gesture down time, passed to every begin, move and end call on the drag host.
     */
    private long mDownTime;
    private boolean mBoundaryDragging;
    /**
     * Pointer id taken from the first pointer at ACTION_DOWN and reset to INVALID_POINTER_ID when
     * a gesture ends.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Page the pager last came to rest on, written when scrolling goes idle, when a page is
     * selected while idle, and on initial readiness.
     */
    private int mRemoteSettledPage = 0;
    /**
     * Previous scroll state, kept so the scroll callback can tell when the pager leaves idle, and
     * so onPageScrolled and onPageSelected can tell whether a scroll is in progress.
     */
    private int mRemoteScrollState = ViewPager2.SCROLL_STATE_IDLE;

    /**
     * Path and radii are reused on every outline request rather than allocated per call.
     */
    private final Path mTopRoundPath = new Path();
    private final float[] mTopRoundRadii = new float[8];


    /**
     * Installed on the ViewPager in onAttachedToWindow together with clipToOutline, so pages are
     * clipped to 8dp rounded top corners and square bottom corners.
     */
    ViewOutlineProvider mViewOutlineProvider = new ViewOutlineProvider() {

        @Override
        public void getOutline(View view, Outline outline) {
            // 定义需要裁剪的圆角半径
            int cornerRadius = ScreenUtils.dpToPx(8);

            // ViewPager2 的宽高
            int w = view.getWidth();
            int h = view.getHeight();

            // The radii array holds x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left; before layout the size is zero and the outline is left empty instead.
            if (w > 0 && h > 0) {
                // 上左、上右圆角 8dp，下左、下右圆角 0dp
                mTopRoundRadii[0] = cornerRadius; // top-left x
                mTopRoundRadii[1] = cornerRadius; // top-left y
                mTopRoundRadii[2] = cornerRadius; // top-right x
                mTopRoundRadii[3] = cornerRadius; // top-right y

                mTopRoundRadii[4] = 0; // bottom-right x
                mTopRoundRadii[5] = 0; // bottom-right y
                mTopRoundRadii[6] = 0; // bottom-left x
                mTopRoundRadii[7] = 0; // bottom-left y

                // rewind clears the previous frame's shape while keeping the path's storage; the
                // rounded rectangle is convex, as setConvexPath requires.
                mTopRoundPath.rewind();
                mTopRoundPath.addRoundRect(0, 0, w, h, mTopRoundRadii, Path.Direction.CW);
                outline.setConvexPath(mTopRoundPath);
            } else {
                // 宽高无效时清空轮廓
                outline.setEmpty();
            }
        }
    };

    /**
     * Handed to ControlPanelAdapter so pages can fetch the search button as an animation target
     * and drive its rotation.
     */
    private SearchAnimTarget mSearchPanelCallBack = new SearchAnimTarget() {


        @Override
        public View getT9AnimationTargetView() {
            // Returns null when either view is missing or the current page is not the aggregate
            // search panel, so the caller gets no target to animate toward.
            if (mGlobalSearchButton == null || mViewPager == null) {
                return null;
            }
            int currentItem = mViewPager.getCurrentItem();
            if (!isAggregateSearchPanel(currentItem)) {
                return null;
            }
            // Re-syncs the button first so its translation already sits over the search tab when
            // the caller measures it.
            syncSearchTabButtonStates();
            return mGlobalSearchButton;
        }

        // Convenience form with a 750ms duration.
        public void startCircleAnimation() {
            startCircleAnimation(750);
        }

        @Override
        public void startCircleAnimation(long durationMs) {
            // 找到当前页的面板回调
            int currentItem = mViewPager.getCurrentItem();
            // The button turns with isShow true only when the current page is bound as a
            // BindablePanel and its tool panel is not showing; an unbound page counts as false.
            BindablePanel currentItemCallBack = getViewPager2CallBack(currentItem);
            startCircleAnimation(currentItemCallBack != null && !currentItemCallBack.isToolPanelShow(), durationMs);
        }

        @Override
        public void startCircleAnimation(boolean isShow, long durationMs) {
            rotateGlobalSearchButton(isShow, durationMs);
        }

        public void visiblePanelTitle(boolean isVisible) {
        }

        @Override
        public void updateSearchNum(String search_num) {

        }

    };


    /**
     * The saved-state controller is attached and restored while the lifecycle is still
     * INITIALIZED, which the androidx controller requires, and only then is the state raised to
     * CREATED. The ViewTree owner calls let descendant views look up this layout as their
     * lifecycle, saved-state and ViewModel owner.
     */
    public ControlPanelLayout(Context context, int themeRes) {
        super(context, themeRes);
        mSavedStateController.performAttach();
        mSavedStateController.performRestore(null);
        mViewTreeLifecycle.setCurrentState(Lifecycle.State.CREATED);

        ViewTreeLifecycleOwner.set(this, this);
        ViewTreeSavedStateRegistryOwner.set(this, this);
        ViewTreeViewModelStoreOwner.set(this, this);
        // initViews must precede initData, which installs the adapter and tabs on the views that
        // initViews finds.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initViews();
        initData();

    }

    /**
     * 根据标签页数量切换可滚动或固定的标签模式。
     */
    private void applyTabLayoutMode(int size) {
        // More than five tabs switch to a scrollable, start-aligned strip; five or fewer stay
        // fixed and fill the width. For example, 6 panels give MODE_SCROLLABLE and 5 give
        // MODE_FIXED.
        if (tabLayout == null) {
            return;
        }
        if (size > 5) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_START);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
    }

    /**
     * 根据当前选中的标签页应用Tab配色器。
     *
     * @param isTvRemote 是否为TV遥控器标签页
     */
    private void applyTabPalette(boolean isTvRemote) {
        // A TV remote tab gets its own strip background and indicator color; any other page gets a
        // transparent strip and the platform darker_gray indicator. Every tab's label is then
        // recolored, selected versus unselected, in the matching palette.
        if (tabLayout == null) {
            return;
        }
        tabLayout.setBackgroundColor(isTvRemote
                ? mContext.getResources().getColor(R.color.tv_remote_tab_surface)
                : Color.TRANSPARENT);
        tabLayout.setSelectedTabIndicatorColor(mContext.getResources().getColor(
                isTvRemote ? R.color.tv_remote_tab_indicator : android.R.color.darker_gray));

        int selectedPos = tabLayout.getSelectedTabPosition();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Tabs whose view or tab_text label cannot be found are skipped rather than failing
            // the whole pass.
            if (tab == null || tab.view == null) {
                continue;
            }
            TextView tabText = tab.view.findViewById(R.id.tab_text);
            if (tabText == null) {
                continue;
            }
            boolean selected = i == selectedPos;
            int colorRes = isTvRemote
                    ? (selected ? R.color.tv_remote_tab_text_selected : R.color.tv_remote_tab_text_unselected)
                    : (selected ? R.color.panel_tab_text_selected : R.color.panel_tab_text_unselected);
            tabText.setTextColor(mContext.getResources().getColor(colorRes));
        }
    }

    /**
     * 应用网页面板标签页标签。
     *
     * @param position 标签页位置
     * @param title    标签页标题
     */
    private void applyWebPanelTabLabel(int position, String title) {
        // The position has to be valid for both the tab strip and the panel list, since the two
        // can differ in size while the list is reloading.
        if (tabLayout == null || position < 0 || position >= tabLayout.getTabCount() || position >= PanelBean.sCheckedPanelConfigBySp.size()) {
            return;
        }
        PanelBean panel = PanelBean.sCheckedPanelConfigBySp.get(position);
        // Only web-type panels take document titles; any other type keeps its configured label.
        if (panel == null || (panel.getPanelType() != PanelType.WEB_PANEL && panel.getPanelType() != PanelType.SINGLE_WEB_PANEL)) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
        // A hidden label is left unchanged; the title is still cached by onEvent, so createTabView
        // and onTabItemSelected apply it later.
        if (tabText != null && tabText.getVisibility() == View.VISIBLE) {
            tabText.setText(title);
        }
    }

    /**
     * Paired with removeListeners, which runs on detach and in destroy.
     */
    private void addListeners() {
        EventBus.getInstance().addListener(EventType.ControlPanelsChange, this);
        EventBus.getInstance().addListener(EventType.WebPanelTabTitle, this);
    }

    /**
     * 应用远程面板空闲状态。
     * 当前页的远程面板进入实时模式，其他远程面板清理为离屏状态。
     */
    private void applyRemotePanelsIdleState() {
        // Runs once the pager is idle. Only pages with a bound holder are touched, since
        // findViewHolderForAdapterPosition returns null for the rest. The current remote page goes
        // live and every other bound remote page is parked offscreen; the blur region is then
        // sized by whether the current list entry is a remote panel.
        RecyclerView viewPagerRecyclerView = getViewPagerRecyclerView();
        if (viewPagerRecyclerView == null || mControlPanelAdapter == null || mViewPager == null) {
            return;
        }

        int currPos = mViewPager.getCurrentItem();
        // 当前页是否为远程面板
        boolean isRemotePanel = false;
        // The remote-panel check reads the panel list by position, while the loop below decides
        // per page by the item view's class.
        if (currPos >= 0 && currPos < PanelBean.sCheckedPanelConfigBySp.size()) {
            PanelBean panel = PanelBean.sCheckedPanelConfigBySp.get(currPos);
            isRemotePanel = panel != null && panel.getPanelType() == PanelType.REMOTE_PANEL;
        }

        int count = mControlPanelAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = viewPagerRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null || !(holder.itemView instanceof RemotePanelLayout)) {
                continue;
            }
            RemotePanelLayout rp = (RemotePanelLayout) holder.itemView;
            // Going live cancels the pending hide, shows any usable snapshot bitmap as a
            // placeholder over the surface, then binds straight away when the card is ready, not
            // stale and has a non-negative id, and otherwise wakes the card before binding.
            if (i == currPos) {
                // 进入实时模式
                rp.getMainHandler().removeCallbacks(rp.getHideRunnable());
                rp.setPanelState(PanelMode.LIVE);
                rp.setPanelVisible(true);
                Bitmap snapshot = rp.getSnapshotBitmap();
                if (snapshot != null && !snapshot.isRecycled()) {
                    RoundedImageView2 snapshotView = rp.getImageView();
                    snapshotView.setImageBitmap(snapshot);
                    snapshotView.setVisibility(View.VISIBLE);
                }
                rp.getSurfaceView().setVisibility(View.VISIBLE);
                Log.i("RemotePanelLayout",
                        "enterLiveMode id=" + rp.getCardId() + " bound=" + rp.getPanelReady() + " hasSnap=" + rp.getSnapshotOk());
                if (rp.getPanelReady() && !rp.getPanelStale() && rp.getCardId() >= 0) {
                    rp.bindSurface(0);
                } else {
                    rp.wakeAndBind();
                }
            } else {
                // 清理为离屏状态
                Handler handler = rp.getMainHandler();
                // Both pending tasks are cancelled before the display is hidden, so neither runs
                // against an offscreen panel. The card stays bound for reuse.
                handler.removeCallbacks(rp.getHideRunnable());
                handler.removeCallbacks(rp.getDelayedBind());
                rp.setPanelState(PanelMode.OFFSCREEN);
                rp.stopPing();
                // The surface becomes INVISIBLE, keeping its layout space, while the snapshot
                // image becomes GONE.
                rp.getSurfaceView().setVisibility(View.INVISIBLE);
                rp.getImageView().setVisibility(View.GONE);
                rp.setPanelVisible(false);
                Log.i("RemotePanelLayout", "clearForOffscreen id=" + rp.getCardId());
            }
        }

        // Called after the loop so the blur shrinks only once the current page has been set live.
        updateBlurRegionForRemotePanel(isRemotePanel);
    }

    /**
     * 判断当前面板是否可以从边缘开始窗口拖拽。
     * 由面板根据触点相对页面的位置判断。
     */
    private boolean canStartWindowDragOnPageEdge(
            PageDragCandidate target, int direction, MotionEvent event) {
        // The panel itself decides whether the touch point is on an edge it allows, given the drag
        // direction and the point in page coordinates.
        BindablePanel callback = target.callback;
        View pageView = target.pageView;
        if (callback == null || pageView == null) {
            return false;
        }
        int[] location = new int[2];
        pageView.getLocationOnScreen(location);
        // Screen coordinates are made page-local by subtracting the page's screen origin: raw x
        // 500 on a page whose left edge is at 120 gives local x 380.
        float localX = event.getRawX() - (float) location[0];
        float localY = event.getRawY() - (float) location[1];
        return target.callback.canStartWindowDragFromEdge(
                direction, localX, localY);
    }


    /**
     * 创建自定义标签视图。
     *
     * @param position 标签页位置
     * @return 标签视图
     */
    private View createTabView(int position) {
        // Inflated with no parent; TabLayout supplies the layout params once the view is set as
        // the tab's custom view.
        View tabCustomView = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        TextView tabText = tabCustomView.findViewById(R.id.tab_text);
        BaseListAdapter adapter = mControlPanelAdapter;
        // A position past the adapter's end still returns a tab, labelled with R.string.unknown,
        // so the mediator never receives null.
        if (adapter == null || position >= adapter.getItemCount()) {
            Log.i("ControlPanelLayout", "createTabView position out of bounds: " + position);
            tabText.setText(R.string.unknown);
            return tabCustomView;
        }
        PanelBean panel = (PanelBean) adapter.getItem(position);
        Log.i("ControlPanelLayout", "createTabView = " + panel);
        if (panel != null) {
            // Label precedence: a cached web document title, then the panel's own title, then a
            // string resource looked up from the panel name.
            if (TextUtils.isEmpty(panel.getTitle())) {
                tabText.setText(getContext().getString(PanelUtils.getPanelTitleRes(panel.getName())));
            } else {
                tabText.setText(panel.getTitle());
            }
            if (panel.getPanelType() == PanelType.WEB_PANEL || panel.getPanelType() == PanelType.SINGLE_WEB_PANEL) {
                String cachedTitle = mWebPanelDocumentTitles.get(position, null);
                if (!TextUtils.isEmpty(cachedTitle)) {
                    tabText.setText(cachedTitle);
                }
            }
        }
        return tabCustomView;
    }

    /**
     * 禁用剪裁以支持标签页溢出。
     */
    private void disableClipForTabOverflow(ViewGroup tabStrip) {
        // Clipping is turned off through the whole current subtree at once, and again after the
        // next layout pass on the strip and its direct children, which also reaches tab views
        // created later. Called from both initViews and initTabLayout, after the mediator has
        // built the tabs.
        if (tabStrip == null) {
            return;
        }
        tabStrip.setClipChildren(false);
        tabStrip.setClipToPadding(false);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableClipForTabOverflow((ViewGroup) child);
            }
        }
        tabStrip.post(() -> disableClipOnGroup(tabStrip));
    }

    /**
     * 向面板宿主分发边界拖拽事件。
     */
    private void dispatchBoundaryDragEvent(MotionEvent ev) {
        // Called only while a boundary drag is active. MOVE forwards the position; UP ends the
        // drag with the cancel flag false and CANCEL with it true, and both then reset the state;
        // any other action is ignored.
        if (mPanelDragHost == null) {
            resetBoundaryDragState();
            return;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mPanelDragHost.moveExternalDrag(
                        mDownTime,
                        ev.getEventTime(),
                        ev.getRawX(),
                        ev.getRawY()
                );
                break;
            case MotionEvent.ACTION_UP:
                mPanelDragHost.endExternalDrag(
                        mDownTime,
                        ev.getEventTime(),
                        ev.getRawX(),
                        ev.getRawY(),
                        false
                );
                resetBoundaryDragState();
                break;
            case MotionEvent.ACTION_CANCEL:
                mPanelDragHost.endExternalDrag(
                        mDownTime,
                        ev.getEventTime(),
                        ev.getRawX(),
                        ev.getRawY(),
                        true
                );
                resetBoundaryDragState();
                break;
            default:
                break;
        }
    }

    /**
     * 让所有已附加的远程面板进入快照模式。
     */
    private void enterAllAttachedRemoteSnapshots() {
        // Called as the pager leaves idle, so every bound remote page shows a snapshot rather than
        // a live surface during the scroll.
        RecyclerView recyclerView = getViewPagerRecyclerView();
        if (recyclerView == null || mControlPanelAdapter == null) {
            return;
        }
        int count = mControlPanelAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView instanceof RemotePanelLayout) {
                ((RemotePanelLayout) holder.itemView).enterSnapshotMode();
            }
        }
    }

    /**
     * 进入指定位置的远程快照模式。
     */
    private void enterRemoteSnapshotAt(int currPos) {
        // Does nothing when that position is unbound or not a remote panel.
        RemotePanelLayout remotePanelAdapterAt = findRemotePanelAt(currPos);
        if (remotePanelAdapterAt != null) {
            remotePanelAdapterAt.enterSnapshotMode();
        }
    }

    /**
     * 查找指定位置的页面拖拽候选项。
     */
    private PageDragCandidate findPageDragCandidate(int position) {
        // Returns EMPTY when the pager's RecyclerView is not found, the position has no bound
        // holder, or the page is not a BindablePanel.
        RecyclerView recyclerView = getViewPagerRecyclerView();
        if (recyclerView == null) {
            return PageDragCandidate.EMPTY;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder.itemView instanceof BindablePanel) {
            View pageView = holder.itemView;

            BindablePanel callback = (BindablePanel) holder.itemView;
            return new PageDragCandidate(callback, pageView);
        }
        return PageDragCandidate.EMPTY;
    }

    /**
     * 查找指定位置的远程面板布局。
     */
    private RemotePanelLayout findRemotePanelAt(int currPos) {
        RecyclerView viewPagerRecyclerView = getViewPagerRecyclerView();
        if (viewPagerRecyclerView == null || currPos < 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = viewPagerRecyclerView.findViewHolderForAdapterPosition(currPos);
        if (holder == null || !(holder.itemView instanceof RemotePanelLayout)) {
            return null;
        }
        return (RemotePanelLayout) holder.itemView;
    }

    /**
     * 完成搜索按钮过渡动画。
     */
    private void finishSearchButtonTransition(int generation) {
        // Only the end action of the latest transition clears the running flag.
        if (generation == mSearchButtonTransitionGeneration) {
            mSearchButtonTransitionRunning = false;
        }
    }


    /**
     * 获取当前活跃的指针索引。
     * 如果找不到活跃指针，返回0。
     */
    private int getActivePointerIndex(MotionEvent event) {
        // Falls back to index 0 when the recorded pointer is absent from this event, for example
        // after a reset set the id to INVALID_POINTER_ID.
        int pointerIndex = event.findPointerIndex(mActivePointerId);
        return pointerIndex >= 0 ? pointerIndex : 0;
    }


    /**
     * 获取当前页面索引。
     * 如果ViewPager未初始化，返回0。
     */
    private int getCurrentItem() {
        // Returns 0 before the pager exists.
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        } else {
            return 0;
        }
    }

    /**
     * Null when the page at that position is not bound or is not a BindablePanel.
     */
    private BindablePanel getViewPager2CallBack(int itemId) {
        PageDragCandidate pageDragCandidate = findPageDragCandidate(itemId);
        BindablePanel callback = pageDragCandidate.callback;
        return callback;
    }

    /**
     * 获取ViewPager内部的RecyclerView实例。
     * 假设ViewPager2的第一个子视图是RecyclerView。
     */
    private RecyclerView getViewPagerRecyclerView() {
        // Reads ViewPager2's first child as its internal RecyclerView and returns null if that
        // child is something else, so each caller skips its work in that case.
        if (mViewPager == null || mViewPager.getChildCount() == 0) {
            return null;
        } else {
            View child = mViewPager.getChildAt(0);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            } else {
                return null;
            }
        }
    }

    /**
     * 处理搜索按钮点击事件。
     */
    private void handleSearchButtonClick(int currPos) {
        // Toggles only when the page has a tool panel; a click on any other page does nothing.
        BindablePanel callBack = getViewPager2CallBack(currPos);
        if (callBack != null && callBack.hasToolPanel()) {
            callBack.toggleToolPanel();
        }
    }

    /**
     * Unlike disableClipForTabOverflow this goes one level deep only: the group and its direct
     * ViewGroup children.
     */
    private static void disableClipOnGroup(ViewGroup group) {
        // 禁用裁剪确保子视图不会被截断
        group.setClipChildren(false);
        group.setClipToPadding(false);

        // 对直接子视图同样禁用裁剪
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) child;
                childGroup.setClipChildren(false);
                childGroup.setClipToPadding(false);
            }
        }
    }

    /**
     * 初始化数据和视图。
     */
    private void initData() {
        // Packages are refreshed and the checked-panel list reloaded before the adapter and tabs
        // are built, because both size themselves from that list.
        PackageUtils.refreshPackages(mContext);
        PanelBean.updateCheckedPanelConfigBySp(mContext);
        initViewPager();
        initTabLayout();
        // Starts on the first page, then queues a selection sync for the pages that bind.
        mViewPager.setCurrentItem(0);
        scheduleSelectedPageSync();
    }


    private void initTabLayout() {
        // The tab mode is set before the mediator attaches and creates one tab per page; each
        // tab's label comes from ControlPanelCallbacks.
        applyTabLayoutMode(PanelBean.sCheckedPanelConfigBySp.size());
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, mViewPager,
                new ControlPanelCallbacks(this));
        tabLayoutMediator.attach();
        disableClipForTabOverflow(tabLayout);
        // Both selection and deselection go through onTabItemSelected, so the leaving page and the
        // arriving page are each told their new state.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabItemSelected(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onTabItemSelected(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化ViewPager。
     */
    private void initViewPager() {
        // The adapter receives the search callback, the live host-resumed supplier and a
        // ControlPanelCallbacks bridge back into this layout.
        mControlPanelAdapter = new ControlPanelAdapter(
                getContext(), mSearchPanelCallBack, mHostResumed, new ControlPanelCallbacks(this)
        );
        mViewPager.setAdapter(mControlPanelAdapter);
        // Keeps one page on each side of the current one bound; the view cache size of 0 below
        // keeps pages that leave from being held in that cache.
        mViewPager.setOffscreenPageLimit(1);

        RecyclerView recyclerView = getViewPagerRecyclerView();
        if (recyclerView != null) {
            recyclerView.setItemViewCacheSize(0);
            // Each time a page view attaches, a selection sync is queued so the newly bound page
            // learns whether it is the current one.
            recyclerView.addOnChildAttachStateChangeListener(
                    new RecyclerView.OnChildAttachStateChangeListener() {
                        @Override
                        public void onChildViewAttachedToWindow(View view) {
                            scheduleSelectedPageSync();
                        }

                        @Override
                        public void onChildViewDetachedFromWindow(View view) {
                        }
                    });
        }

        mViewPager.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Work is triggered only by transitions: leaving idle restores the full
                        // blur and snapshots the remote pages, and coming back to idle records the
                        // page and applies live and offscreen modes. Going from DRAGGING to
                        // SETTLING does not repeat the snapshot step.
                        int prev = mRemoteScrollState;
                        mRemoteScrollState = state;

                        if ((state == ViewPager2.SCROLL_STATE_DRAGGING
                                || state == ViewPager2.SCROLL_STATE_SETTLING)
                                && prev == ViewPager2.SCROLL_STATE_IDLE) {
                            // 开始滑动时恢复完整模糊区域，并让远程面板进入快照模式
                            updateBlurRegionForRemotePanel(false);
                            enterAllAttachedRemoteSnapshots();
                        }
                        if (state == ViewPager2.SCROLL_STATE_IDLE && mViewPager != null) {
                            // 滑动停止后应用当前页的状态
                            mRemoteSettledPage = mViewPager.getCurrentItem();
                            applyRemotePanelsIdleState();
                            syncSearchTabButtonStates();
                        }
                    }

                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                        // Skipped while idle. During a scroll the page at position, and when the
                        // offset is positive the next page too, are put in snapshot mode: at
                        // offset 0.4 between pages 2 and 3, both are snapshotted.
                        if (mRemoteScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                            return;
                        }

                        enterRemoteSnapshotAt(position);
                        if (positionOffset > 0f) {
                            // 翻页时，相邻的远程面板也要快照
                            enterRemoteSnapshotAt(position + 1);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // A selection made without scrolling, such as a non-smooth setCurrentItem,
                        // applies the idle state at once; during a scroll the remote modes wait
                        // for the idle callback.
                        if (mRemoteScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                            mRemoteSettledPage = position;
                            applyRemotePanelsIdleState();
                        } else {
                            // 仍在滑动中，选中页先进入快照模式
                            enterRemoteSnapshotAt(position);
                        }

                        scheduleSelectedPageSync();
                        // The tab refresh is posted so it runs after TabLayout has processed the
                        // same selection.
                        tabLayout.post(new ControlPanelTask(ControlPanelLayout.this, 2));
                    }
                });

        // Posted so the initial setup runs after the pager has laid out and bound its first pages.
        mViewPager.post(new ControlPanelTask(this, 3));

    }

    /**
     * 初始化视图组件。
     */
    private void initViews() {
        // The search button and content container are optional: their listeners are added only
        // when the lookups succeed.
        mViewPager = findViewById(R.id.control_viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        mPanelContent = findViewById(R.id.float_panel_content);
        mGlobalSearchButton = findViewById(R.id.global_search_button);
        disableClipForTabOverflow(tabLayout);
        if (mGlobalSearchButton != null) {
            mGlobalSearchButton.setOnClickListener(v -> onSearchButtonClicked(this, v));
        }
        if (mPanelContent != null) {
            // Resizes of the content container re-sync the search button position through
            // onPanelLayoutChange.
            mPanelContent.addOnLayoutChangeListener(new LayoutChangeHandler(this, 0));
        }
    }

    /**
     * The global search button's click (also ClickDispatcher kind 3): acts only on an aggregate
     * search page.
     */
    public static void onSearchButtonClicked(ControlPanelLayout layout, View view) {
        // A click on any page other than the aggregate search page is ignored.
        if (layout.mViewPager != null) {
            int currentItem = layout.mViewPager.getCurrentItem();
            if (layout.isAggregateSearchPanel(currentItem)) {
                layout.handleSearchButtonClick(currentItem);
            }
        }
    }

    /**
     * 判断指定位置是否为添加面板类型。
     */
    private boolean isAddPanelAt(int pos) {
        // Reads the adapter's items, not the shared list, and returns false for out-of-range
        // positions.
        if (mControlPanelAdapter == null || pos < 0 || pos >= mControlPanelAdapter.getItemCount()) {
            return false;
        }
        PanelBean panel = (PanelBean) mControlPanelAdapter.getItem(pos);
        return panel != null && panel.getPanelType() == PanelType.ADD_PANEL;
    }

    /**
     * 判断指定位置是否为聚合搜索面板。
     */
    private boolean isAggregateSearchPanel(int pos) {
        // Bounds-checked against the shared list, so stale positions during a reload return false.
        if (pos < 0 || pos >= PanelBean.sCheckedPanelConfigBySp.size()) {
            return false;
        }
        PanelBean panelBean = PanelBean.sCheckedPanelConfigBySp.get(pos);
        return panelBean != null && panelBean.getPanelType() == PanelType.SEARCH_PANEL;
    }

    /**
     * 判断是否为水平拖拽手势。
     * @param dx 水平位移
     * @param dy 垂直位移
     * @return 如果水平位移大于触摸 slop 且大于垂直位移则返回 true
     */
    private boolean isHorizontalDrag(float dx, float dy) {
        // Both comparisons are strict. With a slop of 16, dx 20 and dy 10 count as horizontal; dx
        // 20 and dy 25 do not; dx 16 never does.
        return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    /**
     * 判断指定位置是否为TV遥控器标签页。
     */
    private boolean isTvRemoteTab(int pos) {
        if (pos < 0 || pos >= PanelBean.sCheckedPanelConfigBySp.size()) {
            return false;
        }
        PanelBean panelBean = PanelBean.sCheckedPanelConfigBySp.get(pos);
        return panelBean != null && panelBean.getPanelType() == PanelType.TV_REMOTE_PANEL;
    }

    /**
     * 初始页面准备完成时的回调。
     * 初始化远程面板状态和搜索按钮状态。
     */
    private void onInitialPagerReady() {
        // The page, remote modes and search button are set from whatever page the pager holds
        // after its first layout.
        if (mViewPager == null) {
            return;
        }
        mRemoteSettledPage = mViewPager.getCurrentItem();
        applyRemotePanelsIdleState();
        syncSearchTabButtonStates();
    }

    /**
     * 布局发生变化时的回调。
     * 同步搜索按钮状态。
     */
    private void onPanelLayoutChange(View v,int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only size changes matter; a move with width and height unchanged returns early.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        syncSearchTabButtonStates();
    }

    /**
     * 面板绑定时通知其是否为当前选中页。
     */
    private void onPanelBound(int position, BindablePanel panel) {
        // Each newly bound panel learns whether it is the current page, along with its position
        // and the total panel count.
        if (mViewPager != null && panel != null) {
            panel.onPageSelected(position == mViewPager.getCurrentItem(), position,
                    PanelBean.sCheckedPanelConfigBySp.size());
        }
    }

    /**
     * 标签页选中状态变化时更新面板、标签颜色与标题。
     */
    private void onTabItemSelected(boolean isSelected, TabLayout.Tab tab) {
        // Runs for both the selected and the unselected tab. The page is told its state first; a
        // selected search page also gets its animation center taken from the tab's place in the
        // strip.
        int position = tab.getPosition();
        boolean tvRemoteTab = isTvRemoteTab(position);
        Log.i("ControlPanelLayout", position + "onTabItemSelected isSelected= " + isSelected);
        BindablePanel callBack = getViewPager2CallBack(position);
        if (callBack != null) {
            callBack.onPageSelected(isSelected, position, PanelBean.sCheckedPanelConfigBySp.size());
            if (isSelected) {
                syncToolPanelAnimCenter(tab, callBack);
            }
        }
        View tabView = tab.view;
        if (tabView == null) {
            return;
        }
        TextView tabText = tabView.findViewById(R.id.tab_text);
        // A selected TV remote tab gets the TV text color, any other selected tab the normal
        // selected color, and every unselected tab the normal unselected color; applyTabPalette
        // then recolors all tabs in the right palette when a tab is selected.
        int colorRes = isSelected && tvRemoteTab ? R.color.tv_remote_tab_text_selected
                : isSelected ? R.color.panel_tab_text_selected : R.color.panel_tab_text_unselected;
        tabText.setTextColor(mContext.getResources().getColor(colorRes));
        if (isSelected) {
            applyTabPalette(tvRemoteTab);
        }
        // For web panels the cached document title wins over the configured title; when neither is
        // set the current text is kept.
        if (position >= 0 && position < PanelBean.sCheckedPanelConfigBySp.size()) {
            PanelBean panel = PanelBean.sCheckedPanelConfigBySp.get(position);
            if (panel != null && (panel.getPanelType() == PanelType.WEB_PANEL || panel.getPanelType() == PanelType.SINGLE_WEB_PANEL)) {
                String cachedTitle = mWebPanelDocumentTitles.get(position, null);
                if (!TextUtils.isEmpty(cachedTitle)) {
                    tabText.setText(cachedTitle);
                } else if (!TextUtils.isEmpty(panel.getTitle())) {
                    tabText.setText(panel.getTitle());
                }
            }
        }
        // Passes animate=true, so a tab change slides the search button in or out rather than
        // snapping it.
        syncSearchTabButtonStates(true);
    }

    @Override
    public void destroy() {
        // Steps run in this order: report not resumed, drop the pending sync, unsubscribe from
        // events, destroy every distinct bound panel, detach the adapter, and finally mark the
        // lifecycle DESTROYED and clear the ViewModels.
        hostResumed = false;
        if (mViewPager != null) {
            mViewPager.removeCallbacks(mSyncSelectedPage);
        }
        removeListeners();

        RecyclerView recyclerView = getViewPagerRecyclerView();
        if (recyclerView != null) {
            // An identity-based set compares by reference, so a panel reached twice is destroyed
            // only once whatever its equals does.
            Set seen = Collections.newSetFromMap(new IdentityHashMap<>());
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder =
                        recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder == null) {
                    continue;
                }
                View itemView = holder.itemView;
                if (!(itemView instanceof BindablePanel)) {
                    continue;
                }
                FloatLifecycle callback = (BindablePanel) itemView;
                if (seen.add(callback)) {
                    // A failing panel destroy is swallowed so the remaining panels are still
                    // destroyed.
                    try {
                        callback.destroy();
                    } catch (Throwable ignored) {

                    }
                }
            }
        }
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
        mControlPanelAdapter = null;
        mViewTreeLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        mViewModelStore.clear();
    }

    @Override
    public Lifecycle getLifecycle() {
        return mViewTreeLifecycle;
    }

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        return mSavedStateController.getSavedStateRegistry();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return mViewModelStore;
    }

    @Override
    public void onAttachedToWindow() {
        // The lifecycle is raised before super runs; a destroyed layout stays DESTROYED.
        if (mViewTreeLifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            mViewTreeLifecycle.setCurrentState(Lifecycle.State.STARTED);
        }
        super.onAttachedToWindow();
        // The outline clip and event subscriptions are set up on every attach; detach removes the
        // subscriptions.
        mViewPager.setOutlineProvider(mViewOutlineProvider);
        mViewPager.setClipToOutline(true);

        addListeners();
        Log.i("ControlPanelLayout", "onAttachedToWindow");

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping back to CREATED keeps the view tree's owner usable for a later re-attach.
        if (mViewTreeLifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            mViewTreeLifecycle.setCurrentState(Lifecycle.State.CREATED);
        }
        removeListeners();

        Log.i("ControlPanelLayout", "onDetachedFromWindow");
    }

    @Override
    public void onEvent(EventType event, Object... data) {
        // ControlPanelsChange reloads the whole list. WebPanelTabTitle must carry an Integer
        // position and a String title as its first two items; any other shape is ignored, and an
        // empty title neither replaces nor clears a cached one.
        switch (event) {
            case ControlPanelsChange:
                updateList();
                break;
            case WebPanelTabTitle:
                if (data != null && data.length >= 2 && data[0] instanceof Integer && data[1] instanceof String) {
                    int position = (int) data[0];
                    String title = (String) data[1];
                    if (!TextUtils.isEmpty(title)) {
                        mWebPanelDocumentTitles.put(position, title);
                        applyWebPanelTabLabel(position, title);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on a move takes the gesture from the pager, and later events of the
        // gesture arrive at onTouchEvent; every other case defers to the default interception.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recordDownEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tryStartBoundaryDrag(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetBoundaryDragState();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPause() {
        // Every bound BindablePanel is paused, not only the current page.
        hostResumed = false;
        Log.i("ControlPanelLayout", "onPause");
        RecyclerView recyclerView = getViewPagerRecyclerView();
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder =
                        recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder != null && holder.itemView instanceof BindablePanel) {
                    ((BindablePanel) holder.itemView).onPause();
                }
            }
        }

    }

    @Override
    public void onResume() {
        hostResumed = true;
        // A positive result from PackageUtils.refreshPackages reloads the list before the current
        // page is resumed.
        if (PackageUtils.refreshPackages(mContext) > 0) {
            updateList();
        }
        Log.i("ControlPanelLayout", "onResume" + mViewPager.getCurrentItem());

        if (mViewPager != null) {
            // Only the current page is resumed; neighbours learn their state from the queued
            // selection sync.
            FloatLifecycle cb = getViewPager2CallBack(mViewPager.getCurrentItem());
            if (cb != null) {
                cb.onResume();
            }
            scheduleSelectedPageSync();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a boundary drag is active every event is consumed and forwarded to the drag host;
        // otherwise the default handling applies.
        if (!this.mBoundaryDragging) {
            return super.onTouchEvent(ev);
        }
        dispatchBoundaryDragEvent(ev);
        return true;
    }

    /**
     * 记录按下事件信息。
     */
    private void recordDownEvent(MotionEvent ev) {
        // At ACTION_DOWN index 0 is the only pointer; any earlier drag flag is cleared so a new
        // gesture starts fresh.
        this.mBoundaryDragging = false;
        this.mActivePointerId = ev.getPointerId(0);
        this.mDownX = ev.getX();
        this.mDownY = ev.getY();
        this.mDownRawX = ev.getRawX();
        this.mDownRawY = ev.getRawY();
        this.mDownTime = ev.getDownTime();
    }
    private void removeListeners() {
        EventBus.getInstance().removeListener(EventType.ControlPanelsChange, this);
        EventBus.getInstance().removeListener(EventType.WebPanelTabTitle, this);
    }

    /**
     * 重置边界拖拽状态。
     */
    private void resetBoundaryDragState() {
        // The pointer id reset makes getActivePointerIndex fall back to index 0 until the next
        // down.
        this.mBoundaryDragging = false;
        this.mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    }

    /**
     * 解析窗口拖拽方向。
     * 根据滑动方向判断是否为窗口拖拽手势。
     */
    private int resolveWindowDragDirection(int currentItem, float dx) {
        // Returns 1 for a rightward drag on the first page, -1 for a leftward drag on the last
        // page, and 0 otherwise. With four pages, page 3 and dx -30 give -1; with one page both
        // directions qualify; with no adapter the last index is -1, so only the first-page
        // rightward case can match.
        int lastPageIndex = mControlPanelAdapter == null ? -1 : mControlPanelAdapter.getItemCount() - 1;
        if (currentItem == 0 && dx > 0) {
            return 1;
        } else {
            return currentItem == lastPageIndex && dx < 0 ? -1 : 0;
        }
    }

    /**
     * 旋转全局搜索按钮。
     */
    private void rotateGlobalSearchButton(boolean isShow, long durationMs) {
        // Acts only on a visible button. The pivot is its center, using 25dp when it has no size
        // yet. Any running rotation is cancelled, the start angle is set, and a single-value
        // animator turns it from there: showing goes 360 to 0, hiding goes 0 to 360, a full turn
        // each way.
        View v = mGlobalSearchButton;
        if (v != null && v.getVisibility() == View.VISIBLE) {
            float px = mGlobalSearchButton.getWidth() > 0 ? (float)mGlobalSearchButton.getWidth() : (float) ScreenUtils.dpToPx(25);
            float py = mGlobalSearchButton.getHeight() > 0 ? (float)mGlobalSearchButton.getHeight() : (float) ScreenUtils.dpToPx(25);
            float pivotX = px / 2.0F;
            float pivotY = py / 2.0F;
            mGlobalSearchButton.setPivotX(pivotX);
            mGlobalSearchButton.setPivotY(pivotY);
            mGlobalSearchButton.clearAnimation();
            if (mSearchButtonRotationAnimator != null) {
                mSearchButtonRotationAnimator.cancel();
            }

            mGlobalSearchButton.setRotation(isShow ? 360.0F : 0.0F);
            mSearchButtonRotationAnimator = ObjectAnimator.ofFloat(
                    mGlobalSearchButton,
                    View.ROTATION,
                    new float[]{isShow ? 0.0F : 360.0F}
            );
            mSearchButtonRotationAnimator.setDuration(durationMs);
            mSearchButtonRotationAnimator.setInterpolator(mPathInterpolator);
            mSearchButtonRotationAnimator.start();
        }
    }

    /**
     * 调度选中页面的 UI 同步。
     * 通过post操作确保在UI线程中执行更新。
     */
    private void scheduleSelectedPageSync() {
        // Removing before posting leaves at most one pending sync.
        if (mViewPager == null) {
            return;
        }
        mViewPager.removeCallbacks(this.mSyncSelectedPage);
        mViewPager.post(this.mSyncSelectedPage);
    }

    /**
     * 判断是否应该拦截用于窗口拖拽的触摸事件。
     */
    private boolean shouldInterceptForWindowDrag(float dx, float dy, MotionEvent ev) {
        // Three gates in order: the move must be horizontal, the pager must sit on an end page
        // moving outward, and the page must accept the touch point as an edge.
        if (!isHorizontalDrag(dx, dy)) {
            return false;
        } else {
            int currentItem = getCurrentItem();
            int direction = resolveWindowDragDirection(currentItem, dx);
            if (direction == 0) {
                return false;
            } else {
                PageDragCandidate target = findPageDragCandidate(currentItem);
                return canStartWindowDragOnPageEdge(target, direction, ev);
            }
        }
    }

    /**
     * 同步已附加页面的选择状态。
     */
    private void syncAttachedPageSelection() {
        // Each attached page is told whether its binding position equals the current item; a page
        // whose position is not yet known does not match and is reported as unselected.
        if (mViewPager == null) {
            return;
        }
        RecyclerView recyclerView = getViewPagerRecyclerView();
        if (recyclerView == null) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        int panelCount = PanelBean.sCheckedPanelConfigBySp.size();

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View v = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            if (holder != null && holder.itemView instanceof BindablePanel) {
                BindablePanel callback = (BindablePanel) holder.itemView;

                int position = holder.getBindingAdapterPosition();
                boolean isSelected = position == currentItem;
                callback.onPageSelected(isSelected, position, panelCount);
            }
        }
    }

    /**
     * 同步搜索标签按钮状态。
     * 根据当前页面位置显示/隐藏搜索按钮。
     */
    private void syncSearchTabButtonStates() {
        // Non-animated form, used by layout changes, scroll idle and initial setup.
        syncSearchTabButtonStates(false);
    }

    /**
     * 同步工具面板动画中心。
     * 根据标签页位置计算工具面板的动画中心点。
     */
    private void syncToolPanelAnimCenter(TabLayout.Tab tab, BindablePanel callBack) {
        // Only SearchLayout pages take an animation center. It is the tab's center as a fraction
        // of the strip width, clamped to [0, 1]: a tab 200px from the strip's left, 100px wide, in
        // a 1000px strip gives (50 + 200) / 1000 = 0.25, stored as the animator's blurRatio.
        if (callBack instanceof SearchLayout && tab != null && tabLayout != null) {
            View tabView = tab.view;
            if (tabView != null) {
                SearchLayout suggestionContainer = (SearchLayout) callBack;
                Runnable callback = () -> {
                    int stripWidth = tabLayout.getWidth();
                    if (stripWidth > 0 && tabView.getWidth() > 0) {
                        int[] tabLocation = new int[2];
                        int[] stripLocation = new int[2];
                        tabView.getLocationInWindow(tabLocation);
                        tabLayout.getLocationInWindow(stripLocation);
                        float tabLeft = tabLocation[0] - stripLocation[0];
                        // 标签中心点在TabLayout宽度中的比例，限制在 [0, 1]
                        float centerFraction = (tabView.getWidth() / 2.0F + tabLeft) / stripWidth;
                        if (centerFraction < 0.0F) {
                            centerFraction = 0.0F;
                        } else if (centerFraction > 1.0F) {
                            centerFraction = 1.0F;
                        }
                        DialpadAnimator animator = suggestionContainer.panel;
                        if (animator != null) {
                            animator.blurRatio = centerFraction;
                        }
                    }
                };
                // Before layout the computation is posted to run after it; the posted run checks
                // the widths again and writes nothing if either is still zero.
                if (tabView.getWidth() <= 0 || tabLayout.getWidth() <= 0) {
                    tabLayout.post(callback);
                } else {
                    callback.run();
                }
            }
        }
    }

    /**
     * 尝试启动边界拖拽。
     * 根据触摸事件判断是否应该启动面板边界拖拽手势。
     */
    private boolean tryStartBoundaryDrag(MotionEvent ev) {
        // Once a drag has started, each later move keeps returning true; with no drag host the
        // answer is always false.
        if (this.mBoundaryDragging || this.mPanelDragHost == null) {
            return this.mBoundaryDragging;
        } else {
            int pointerIndex = getActivePointerIndex(ev);
            // Displacement is measured from the down point using the tracked pointer's index in
            // this event.
            float dx = ev.getX(pointerIndex) - this.mDownX;
            float dy = ev.getY(pointerIndex) - this.mDownY;
            if (!shouldInterceptForWindowDrag(dx, dy, ev)) {
                return false;
            } else {
                this.mBoundaryDragging = true;
                // The host gets both the down point and the current point in screen coordinates,
                // so it can account for the movement already made before interception.
                this.mPanelDragHost.beginExternalDrag(this.mDownTime, ev.getEventTime(), mDownRawX, mDownRawY, ev.getRawX(), ev.getRawY());

                return true;
            }
        }
    }

    /**
     * 更新远程面板的模糊区域。
     *
     * @param isRemotePanelWindowMode 是否为远程面板窗口模式
     */
    private void updateBlurRegionForRemotePanel(boolean isRemotePanelWindowMode) {
        // In remote window mode the blur container is cut to the tab strip's height plus one
        // pixel, with gravity 80, and its first two corner radii are zeroed; otherwise it gets
        // height -1, gravity 0 and all four radii. A tab strip 72px tall gives a 73px blur.
        View blurParent = this.findViewById(R.id.float_blurparent);
        if (blurParent != null) {
            ViewGroup.LayoutParams lpBase = blurParent.getLayoutParams();
            if (lpBase instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lpBase;
                int height;
                int tabH;
                if (isRemotePanelWindowMode) {
                    tabH = tabLayout != null ? tabLayout.getHeight() : 0;
                    // With a strip that has no height yet, 26dp is used for now and a task is
                    // posted to redo the remote layout after the strip is measured; with no strip
                    // at all, 26dp is final.
                    if (tabH> 0 || tabLayout == null) {
                        if (tabH> 0) {
                            height = tabH + 1;
                        } else {
                            height = ScreenUtils.dpToPx(26);
                        }
                    } else {
                        height = ScreenUtils.dpToPx(26);
                        tabLayout.post(new ControlPanelTask(this, 1));
                    }

                    lp.height = height;
                    lp.gravity = 80;
                } else {
                    lp.height = -1;
                    lp.gravity = 0;
                }

                blurParent.setLayoutParams(lp);
                // The blur's corner radii are taken from the container's own radius, so only which
                // corners are rounded changes between the two modes.
                blurParent.requestLayout();
                if (blurParent instanceof BlurLinearLayout) {
                    BlurLinearLayout blur = (BlurLinearLayout) blurParent;
                    float radius1 = (float) blur.getBlurCornerRadius();
                    if (isRemotePanelWindowMode) {
                        if (blur.blurDriver != null && blur.blurDriver.blurController != null) {
                            blur.blurDriver.blurController.setCornerRadii(0.0F, 0.0F, radius1, radius1);
                        }
                    } else if (blur.blurDriver != null && blur.blurDriver.blurController != null) {
                        blur.blurDriver.blurController.setCornerRadii(radius1, radius1, radius1, radius1);
                    }
                }

                Log.i("ControlPanelLayout", "updateBlurRegionForRemotePanel remote=" + isRemotePanelWindowMode + " blurH=" + lp.height);
            }
        }
    }

    public void updateList() {
        // The current page and whether it is the add page are read before the reload, because the
        // list and the positions change once it reloads.
        int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        boolean isAddPageSelected = isAddPanelAt(current);
        PanelBean.updateCheckedPanelConfigBySp(mContext);
        // Cached document titles are keyed by position and are dropped because those positions may
        // now point at other panels.
        mWebPanelDocumentTitles.clear();
        int totalPageCount = PanelBean.sCheckedPanelConfigBySp.size();
        applyTabLayoutMode(totalPageCount);
        mViewPager.setOffscreenPageLimit(1);
        if (mControlPanelAdapter != null) {
            mControlPanelAdapter.notifyDataSetChanged();
            // After the refresh, the pager jumps without animation to the last page if the add
            // page was selected or the old index is now out of range: with 6 pages on index 5
            // shrinking to 4, it moves to index 3.
            if (totalPageCount > 0 && (isAddPageSelected || current >= totalPageCount)) {
                mViewPager.setCurrentItem(totalPageCount - 1, false);
            }

            // Posted so the follow-up runs after the adapter change has been laid out.
            mViewPager.post(new ControlPanelTask(this, 4));
        }
    }

    /**
     * Passing null turns off boundary drags from this panel.
     */
    public void setPanelDragHost(@Nullable BuiltinSkin panelDragHost) {
        this.mPanelDragHost = panelDragHost;
    }

    /**
     * 同步搜索标签按钮状态。
     * 根据当前页面位置显示/隐藏聚合搜索的标签按钮。
     * 支持动画过渡效果。
     *
     * @param animate 是否执行动画过渡效果
     */
    private void syncSearchTabButtonStates(boolean animate) {
        // Positions and shows the global search button over the aggregate-search tab when that
        // page is current, and otherwise hides it. Returns early when any of the three views is
        // missing.
        if (tabLayout == null || mViewPager == null || mGlobalSearchButton == null) {
            return;
        }

        int currentItem = mViewPager.getCurrentItem();
        boolean currentIsSearchPanel = isAggregateSearchPanel(currentItem);
        View currentTabView = null;

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View tabView = tab.view;
            TextView tabText = tabView.findViewById(R.id.tab_text);
            // The loop hides the label of the current tab when it is the search page, so the
            // button takes its place. currentTabView ends up as the last search-panel tab's view
            // in the strip, whichever page is current.
            if (isAggregateSearchPanel(i)) {
                currentTabView = tabView;
            }
            if (tabText != null) {
                tabText.setVisibility(currentIsSearchPanel && i == currentItem ? View.INVISIBLE : View.VISIBLE);
            }
        }

        TabLayout.Tab t = tabLayout.getTabAt(currentItem);
        int buttonWidth = mGlobalSearchButton.getWidth() > 0 ? mGlobalSearchButton.getWidth() : ScreenUtils.dpToPx(25);
        int buttonHeight = mGlobalSearchButton.getHeight() > 0 ? mGlobalSearchButton.getHeight() : ScreenUtils.dpToPx(25);
        if (currentIsSearchPanel) {
            // Before the tab or container has a width, the button is hidden and the sync is
            // retried after layout; mSearchButtonShown is left unchanged, so the retry still sees
            // the change.
            if (t == null || mPanelContent == null || t.view.getWidth() <= 0 || mPanelContent.getWidth() <= 0) {
                mGlobalSearchButton.setVisibility(View.INVISIBLE);
                this.tabLayout.post(new ControlPanelTask(this, 5));
                return;
            }

            int[] tabLocation = new int[2];
            int[] contentLocation = new int[2];
            t.view.getLocationInWindow(tabLocation);
            mPanelContent.getLocationInWindow(contentLocation);
            // The button is centered on the tab in container coordinates: a tab at window x 300
            // and 120px wide, in a container at window x 20, with a 50px button, gives a center of
            // 340 and a translation of 315.
            float tabCenterX = (float) (tabLocation[0] - contentLocation[0]) + (float) t.view.getWidth() / 2.0F;
            float targetX = tabCenterX - (float) buttonWidth / 2.0F;
            mGlobalSearchButton.setTranslationX(targetX);
        }

        mGlobalSearchButton.setPivotX((float) buttonWidth / 2.0F);
        mGlobalSearchButton.setPivotY((float) buttonHeight / 2.0F);
        mGlobalSearchButton.bringToFront();
        // A change of shown state bumps the generation and cancels running button and tab
        // animations before starting new ones.
        if (currentIsSearchPanel != this.mSearchButtonShown) {
            this.mSearchButtonShown = currentIsSearchPanel;
            int generation = ++this.mSearchButtonTransitionGeneration;
            this.mGlobalSearchButton.animate().cancel();
            if (currentTabView != null) {
                currentTabView.animate().cancel();
            }

            float slideDistance = (float) ScreenUtils.dpToPx(8);
            // Slides run only when asked for and when the button has been laid out. Showing slides
            // the button up from 8dp below; hiding hides the button at once and slides the search
            // tab down from 8dp above. Both take 550ms, and each end action carries its
            // generation.
            if (animate && this.mGlobalSearchButton.isLaidOut()) {
                this.mSearchButtonTransitionRunning = true;
                if (currentIsSearchPanel) {
                    mGlobalSearchButton.setVisibility(View.VISIBLE);
                    mGlobalSearchButton.setTranslationY(slideDistance);
                    mGlobalSearchButton.animate()
                            .translationY(0.0F)
                            .setDuration(550L)
                            .setInterpolator(mPathInterpolator)
                            .withEndAction(new PanelDelayTask(this, generation, 0))
                            .start();
                } else {
                    mGlobalSearchButton.setVisibility(View.INVISIBLE);
                    mGlobalSearchButton.setTranslationY(0.0F);
                    if (currentTabView != null) {
                        currentTabView.setTranslationY(-slideDistance);
                        currentTabView.animate()
                                .translationY(0.0F)
                                .setDuration(550L)
                                .setInterpolator(mPathInterpolator)
                                .withEndAction(new PanelDelayTask(this, generation, 1))
                                .start();
                    } else {
                        // With no search tab to animate there is nothing to wait for, so the
                        // transition ends at once.
                        finishSearchButtonTransition(generation);
                    }
                }

            } else {
                // The non-animated path jumps straight to the final state and clears the running
                // flag.
                this.mSearchButtonTransitionRunning = false;
                this.mGlobalSearchButton.setTranslationY(0.0F);
                this.mGlobalSearchButton.setVisibility(currentIsSearchPanel ? View.VISIBLE : View.INVISIBLE);
                if (currentTabView != null) {
                    currentTabView.setTranslationY(0.0F);
                }

            }
        } else if (!this.mSearchButtonTransitionRunning) {
            // Nothing changed and no slide is running, so the final resting state is applied
            // again, for instance after a layout change.
            this.mGlobalSearchButton.setTranslationY(0.0F);
            this.mGlobalSearchButton.setVisibility(currentIsSearchPanel ? View.VISIBLE : View.INVISIBLE);
            if (currentTabView != null) {
                currentTabView.setTranslationY(0.0F);
            }

        }
    }

    // Bodies of the panel's callbacks, run by its callback classes (ControlPanelCallbacks,
    // ControlPanelTask, PanelDelayTask, LayoutChangeHandler).
    static void applyTabCustomView(ControlPanelLayout layout, TabLayout.Tab tab, int position) {
        // Gives a mediator-created tab its custom label view for that position.
        tab.setCustomView(layout.createTabView(position));
    }

    /**
     * Forwards a page bind so the panel learns whether it is current.
     */
    static void notifyPanelBound(ControlPanelLayout layout, int position, BindablePanel panel) {
        layout.onPanelBound(position, panel);
    }

    /**
     * Runs the selection pass immediately rather than posting it.
     */
    static void syncAttachedPageSelectionNow(ControlPanelLayout layout) {
        layout.syncAttachedPageSelection();
    }

    /**
     * Re-applies the remote-mode blur size, for use once the tab strip has a height.
     */
    static void showBlurRegionForRemotePanel(ControlPanelLayout layout) {
        layout.updateBlurRegionForRemotePanel(true);
    }

    /**
     * Non-animated search button sync, run from a callback class.
     */
    static void syncSearchTabStatesFor(ControlPanelLayout layout) {
        layout.syncSearchTabButtonStates();
    }

    /**
     * Static entry point for the first-layout setup.
     */
    static void onInitialPagerReady(ControlPanelLayout layout) {
        layout.onInitialPagerReady();
    }

    static void refreshTabSelection(ControlPanelLayout layout) {
        if (layout.mControlPanelAdapter != null && layout.tabLayout != null) {
            // Replays selection handling for the tab at the pager's current item, refreshing
            // colors, the title and the search button together.
            TabLayout.Tab selectedTab = layout.tabLayout.getTabAt(layout.mViewPager.getCurrentItem());
            if (selectedTab != null) {
                layout.onTabItemSelected(true, selectedTab);
            }
        }
    }

    /**
     * Another non-animated sync entry point, identical in effect to syncSearchTabStatesFor.
     */
    static void refreshSearchTabButtons(ControlPanelLayout layout) {
        layout.syncSearchTabButtonStates();
    }

    /**
     * Passes the container's layout change through, so only actual size changes re-sync the search
     * button.
     */
    static void onPanelLayoutChange(ControlPanelLayout layout, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        layout.onPanelLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    /**
     * Ends a search button transition if the generation is still current.
     */
    static void finishSearchButtonTransitionAt(ControlPanelLayout layout, int generation) {
        layout.finishSearchButtonTransition(generation);
    }

    /**
     * Same effect as finishSearchButtonTransitionAt: the running flag clears only for the latest
     * generation.
     */
    static void finishSearchTransitionAt(ControlPanelLayout layout, int generation) {
        layout.finishSearchButtonTransition(generation);
    }
}
