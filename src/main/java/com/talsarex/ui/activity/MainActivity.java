/*
 * Hosts the main floating screen: a four-tab pager, a search button, and a settings drawer that
 * swipe gestures open and close before normal touch dispatch. onCreate either sends a first-time
 * user to the guide and finishes, or binds the views into parallel tab lists and builds the drawer
 * controller. It then starts the one-shot startup flow, which begins with the privacy policy
 * dialog or the wallpaper blur permission check. Tab clicks, back handling and panel-change events
 * route through the shared fields (panelController, toolPanelController, toolPanelFragment). Later
 * steps of the startup flow resume from permission results and onResume.
 */
package com.talsarex.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.CalcErrorState;

import app.blur.BlurViewAttacher;
import app.blur.WindowBlurHelper;
import app.window.WindowUtils;


import com.robinhood.ticker.TickerView;
import com.ralderel.talsarex.R;
import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.ui.activity.base.EdgeToEdgeFragmentActivity;
import com.talsarex.ui.view.blur.BlurRelativeLayout;
import com.talsarex.ui.view.diy.SlideViewPager;

import app.event.EventBus;
import app.event.EventListener2;
import app.event.EventType;
import common.PermissionHelper;


import decoration.DividerDecoration;

import app.device.DeviceUtils;

import app.dialog2.PopupHelper;
import app.dispatch3.ObjectWrapper;
import app.dialog2.PrivacyPolicyDialog;

import app.prefs.ImageCacheManager;


import app.home.HomeFragment;


import app.dispatch.SearchFragment;
import app.dispatch.SearchLayout;
import home.PendingAction;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import app.panel.BindablePanel;
import app.panel.FloatLifecycle;

import app.callback2.MainClickListener;
import app.callback2.SettingsPanel;
import app.scroll.CanScrollListener;
import app.callback2.PopupDismissListener;
import main.SearchButtonAnimListener;
import app.callback2.SettingsDrawerController;

import app.callback2.PairingCallbacks;

import account.AccountManager;

import app.clicks.FragmentAdapter;

import app.webtool.UiHelper;
import app.webtool.WebToolPanel;

import app.dialog3.SelectAdapter;

import app.prefs2.SettingsStore;

import app.privacy.MainFlowStep;
import app.privacy.MainStartupFlow;
import app.privacy.StartupBusiness;


import app.assist.PanelUtils;
import app.assist.ScreenUtils;
import utils.UriUtils;

@TargetApi(Build.VERSION_CODES.M)
public class MainActivity extends EdgeToEdgeFragmentActivity
        implements EventListener2, View.OnClickListener {


    /**
     * Upper bound for selectInitialTab: an index is applied only when it is below this list's
     * size, so an empty list leaves the tab unchanged.
     */
    public final ArrayList pageList = new ArrayList<>();

    /**
     * Static and volatile, so other classes and threads can read whether this screen is resumed;
     * set in onResume and cleared in onPause.
     */
    public static volatile boolean isResumed;
    public FragmentAdapter themeHelper;
    public SlideViewPager viewPager;
    public PairingCallbacks adapterHolder;
    public CanScrollListener cacheHelper;


    public boolean firstLoad = true;

    public int currentTab = 0;

    public boolean loaded;

    /**
     * Cleared whenever the search button is collapsed or clicked.
     */
    public boolean searchExpanded = false;

    public boolean toolPanelAnimating;
    public int pendingPageIndex;
    public boolean panelEnabled = true;
    public boolean dragEnabled = true;
    public boolean dialpadVisible;
    public boolean settingsDrawerOpen;

    public final ArrayList<View> tabViews = new ArrayList<>();
    public final ArrayList<TextView> tabTextViews = new ArrayList<>();

    public TextView searchTabText;
    public ImageView tabImage1, tabImage3;
    public TickerView matchNotify;
    public SearchFragment toolPanelFragment;
    public View panelTitleView;
    public ImageView searchSettingIcon;
    public ImageView searchButton;
    public HomeFragment toolPanelController;
    public View parentLayout;
    /**
     * Shared by the search button rotation and the expand and collapse animators, giving all three
     * the same slight overshoot.
     */
    public final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.05f);

    public StartupBusiness dialogHost;


    public MainStartupFlow privacyPolicyHelper;
    public FrameLayout settingsOverlayHost;
    public ViewGroup mainPanelShell;
    public View mainPanelContent;

    public SettingsDrawerController panelController;
    public boolean pendingPanelShow;
    /**
     * One-shot guard for showPrompts, so onNewIntent cannot restart the startup flow once it has
     * begun.
     */
    public boolean promptsStarted;
    public boolean overlayHidden;
    public boolean overlayPending;
    /**
     * Run at most once by showMainPanel on the next animation frame, then dropped.
     */
    public Runnable pendingShowAction;

    /**
     * Intercepts touches before child views to drive the settings drawer: a rightward swipe opens
     * it from state 1 and a leftward swipe closes it from state 2. Once a drag is claimed the
     * event is consumed, and the children get a single synthetic cancel. Example with touchSlop 10
     * and edgeThreshold 100: down at x=20, move to x=35 gives dx=15, which exceeds the slop and
     * claims the drag; at x=130, dx=110 passes the threshold and openSidebar runs immediately.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (panelController != null) {
            // 仅在首页且搜索未展开时允许滑动打开设置面板
            boolean canOpen = viewPager != null && viewPager.getCurrentItem() == 0
                    && (toolPanelController == null || !toolPanelController.hasSubPage());
            SettingsDrawerController overlay = panelController;
            View panel = overlay.clipRoot;
            boolean handled = false;
            // No panel, state 3, or a close or swap animation in progress: no gesture is tracked
            // and the event goes to the children untouched.
            if (panel == null || overlay.state == 3 || overlay.closingSidebar || overlay.swapping) {
                overlay.resetDrag();
            } else if (overlay.state == 1 && !canOpen) {
                overlay.resetDrag();
            } else {
                // Coordinates are made relative to the clip root, so anything outside its bounds
                // resets tracking.
                int[] location = new int[2];
                panel.getLocationOnScreen(location);
                float x = ev.getRawX() - location[0];
                float y = ev.getRawY() - location[1];
                if (x < 0 || x > panel.getWidth() || y < 0 || y > panel.getHeight()) {
                    overlay.resetDrag();
                } else {
                    int action = ev.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        overlay.touchStartX = x;
                        overlay.swipeOffset = y;
                        overlay.dragActive = false;
                        overlay.dragCancelled = false;
                        boolean inEdge;
                        // In state 2, a touch left of the sidebar width (computed on demand while
                        // the stored width is not positive) counts as on the drawer. Any touch to
                        // the right of that width marks dragLocked, which later allows a leftward
                        // close swipe or a tap-to-close.
                        if (overlay.state == 2) {
                            int edge = overlay.sidebarWidth;
                            inEdge = x < (edge <= 0 ? overlay.computeSidebarWidth() : edge);
                        } else {
                            inEdge = false;
                        }
                        overlay.dragTracking = inEdge;
                        overlay.dragLocked = overlay.state == 2 && !inEdge;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // A negative start X is treated as no tracked gesture, so moves after a
                        // reset are ignored.
                        if (!(overlay.touchStartX < 0)) {
                            float dx = x - overlay.touchStartX;
                            float dy = y - overlay.swipeOffset;
                            boolean dragging = overlay.dragActive;
                            // The direction is decided once, when travel first exceeds the slop. A
                            // vertical or wrong-way motion resets tracking so the children keep
                            // scrolling.
                            if (!dragging && Math.abs(dx) > overlay.touchSlop) {
                                if (!SettingsDrawerController.isHorizontalSwipe(dx, dy)) {
                                    overlay.resetDrag();
                                } else if ((overlay.state == 1 && canOpen && dx > 0)
                                        || (overlay.state == 2 && dx < 0
                                        && (overlay.dragLocked || overlay.dragTracking))) {
                                    overlay.dragActive = true;
                                    // Setting dragCancelled makes the handled branch below send
                                    // ACTION_CANCEL to the children exactly once, so they drop the
                                    // press they already saw.
                                    overlay.dragCancelled = true;
                                    dragging = true;
                                } else {
                                    overlay.resetDrag();
                                }
                            }
                            if (dragging) {
                                // The sidebar can be toggled mid-move as soon as the threshold is
                                // crossed; resetting afterwards stops the rest of the gesture from
                                // toggling it again.
                                if (overlay.state == 1 && dx > overlay.edgeThreshold) {
                                    overlay.openSidebar();
                                    overlay.resetDrag();
                                } else if (overlay.state == 2 && dx < -overlay.edgeThreshold) {
                                    overlay.closeSidebar();
                                    overlay.resetDrag();
                                }
                                handled = true;
                            }
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // On release, a claimed drag that did not cross the threshold during the
                        // moves gets one final check with the full displacement.
                        if (overlay.dragActive) {
                            float dx = x - overlay.touchStartX;
                            float dy = y - overlay.swipeOffset;
                            if (overlay.state == 1 && canOpen && dx > overlay.edgeThreshold
                                    && SettingsDrawerController.isHorizontalSwipe(dx, dy)) {
                                overlay.openSidebar();
                            } else if (overlay.state == 2 && dx < -overlay.edgeThreshold
                                    && SettingsDrawerController.isHorizontalSwipe(dx, dy)
                                    && (overlay.dragLocked || overlay.dragTracking)) {
                                overlay.closeSidebar();
                            }
                            overlay.resetDrag();
                            handled = true;
                        } else {
                            // 点击面板外侧区域时关闭设置面板
                            boolean isTap = false;
                            // A tap counts only when the finger stayed within the slop on both
                            // axes, started right of the sidebar in state 2, and ended with
                            // ACTION_UP rather than CANCEL.
                            if (overlay.dragLocked && action == MotionEvent.ACTION_UP) {
                                float slop = overlay.touchSlop;
                                isTap = Math.abs(x - overlay.touchStartX) <= slop
                                        && Math.abs(y - overlay.swipeOffset) <= slop;
                            }
                            if (isTap) {
                                overlay.closeSidebar();
                                overlay.dragCancelled = true;
                                overlay.resetDrag();
                                handled = true;
                            } else {
                                overlay.resetDrag();
                            }
                        }
                    } else {
                        // Other actions, such as extra pointers, are swallowed only while a drag
                        // is active.
                        handled = overlay.dragActive;
                    }
                }
            }
            if (handled) {
                if (panelController.dragCancelled) {
                    panelController.dragCancelled = false;
                    // A copy of the current event carries the cancel so the original is not
                    // altered; the copy is recycled after dispatch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Chooses the starting tab from the device entry mode, then lets an intent extra override it.
     * Mode 0 maps to tab 0, mode 2 to tab 2 and any other mode to tab 1. For example, mode 5 with
     * extra page_index_key=3 selects tab 3, provided pageList holds at least four entries.
     */
    public final void selectInitialTab() {
        Intent intent = getIntent();

        int mode = DeviceUtils.getEntryMode(this);
        int pageIndex = mode != 0 ? (mode != 2) ? 1 : 2 : 0;

        if (intent != null) {
            int notiFlag = intent.getIntExtra("page_index_key", -1);

            // -1 is the default for an absent extra, so only an explicit index overrides the mode.
            if (notiFlag != -1) {
                pageIndex = notiFlag;
            }
        }
        if (pageIndex >= 0 && pageIndex < pageList.size()) {
            resetTabSelection();
            tabViews.get(pageIndex).setSelected(true);
            tabTextViews.get(pageIndex).setTextColor(this.getResources().getColor(R.color.panel_tab_text_selected));
            viewPager.setCurrentItem(pageIndex, true);
        }
    }

    /**
     * True for any drawer state other than 1, including while it animates; false when there is no
     * controller.
     */
    public final boolean isPanelExpanded() {
        SettingsDrawerController overlay = panelController;
        return overlay != null && overlay.state != 1;
    }

    public final void markNotificationShown() {
        SettingsStore.getInstance(this).put(true, "notification_showed");
    }

    public final void markBlurPermissionPrompted() {
        SettingsStore.getInstance(this).put(true, "wallpaper_blur_permission_prompted_v2");
    }

    /**
     * Reapplies window blur with the same radius and dim values that onCreate uses. The previous
     * blur consumer is taken out of the shared map under its lock and unregistered first, so each
     * activity keeps at most one listener.
     */
    public final void applyWindowBlur() {
        float blurRadius = ScreenUtils.dpToPx(7.0f);
        if (!isFinishing()) {
            // 先移除旧的模糊回调，再重新应用窗口模糊
            WeakHashMap listeners = WindowBlurHelper.sWindowBlurs;
            Consumer consumer;
            synchronized (listeners) {
                consumer = (Consumer) listeners.remove(this);
            }
            UiHelper.removeBlurListener(this, consumer);
            // On API 31 and above the existing background blur is cleared first; failures there
            // are ignored so the new blur is still enabled.
            if (Build.VERSION.SDK_INT >= 31) {
                Window window = getWindow();
                if (window != null) {
                    try {
                        WindowUtils.clearBackgroundBlur(window);
                    } catch (Throwable ignored) {
                    }
                }
            }
            WindowBlurHelper.enableBlur(this, blurRadius, 0x35000000, 1f);
        }
        // The panel shell's own blur driver is refreshed even when the activity is finishing.
        if (mainPanelShell instanceof BlurRelativeLayout) {
            BlurViewAttacher controller = ((BlurRelativeLayout) mainPanelShell).blurDriver;
            if (controller != null) controller.applyBlur(true, null);
        }
    }

    public final void resetTabSelection() {
        // tabTextViews must have the same length as tabViews. Only tabs 0 and 2 have animated icons to
        // stop.
        int length = tabViews.size();
        // Every tab is deselected and greyed out, and the animated icons on tabs 0 and 2 are
        // switched off; tab 0's image is also rebound from the image cache.
        for (int i = 0; i < length; i++) {
            switch (i) {
                case 0 -> {
                    CalcErrorState.setActive(tabImage1, false);
                    ImageCacheManager.getInstance().bind(tabImage1);
                }
                case 2 -> CalcErrorState.setActive(tabImage3, false);
            }
            tabViews.get(i).setSelected(false);
            tabTextViews.get(i).setTextColor(this.getResources().getColor(R.color.panel_tab_text_unselected));
        }
    }


    /**
     * Reveals the panel content and search button that onCreate left invisible; it does nothing
     * unless a show is pending and the shell exists.
     */
    public final void showMainPanel() {
        if (!pendingPanelShow || mainPanelShell == null) return;
        if (mainPanelContent != null) {
            mainPanelContent.setVisibility(View.VISIBLE);
        }
        if (searchButton != null) {
            searchButton.setVisibility(View.VISIBLE);
        }
        mainPanelShell.setVisibility(View.VISIBLE);
        overlayHidden = false;
        overlayPending = true;
        if (pendingShowAction != null) {
            // The action is cleared before it is posted, so a second call cannot schedule it
            // twice.
            Runnable task = pendingShowAction;
            pendingShowAction = null;
            getWindow().getDecorView().postOnAnimation(task);
        }
    }

    /**
     * Only acts on page 1. It animates from 1 to 0 over 750 ms with listener mode 1, the reverse
     * of the 0-to-1 expand animation that onClick runs on other pages.
     */
    public final void collapseSearchButton() {
        if (viewPager.getCurrentItem() != 1 || searchButton == null) {
            return;
        }
        searchExpanded = false;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(750);
        animator.setInterpolator(overshootInterpolator);
        animator.addUpdateListener(new SearchButtonAnimListener(this, 1));
        animator.start();
    }

    public final void showPrompts() {
        if (promptsStarted) {
            return;
        }
        MainStartupFlow manager = privacyPolicyHelper;
        // Returning before the flag is set lets a later call start the flow once the helper
        // exists.
        if (manager == null) {
            return;
        }
        promptsStarted = true;
        // The first run hides the main view and shows the privacy policy; the next flow step is
        // posted only when that dialog is dismissed. Later runs go straight to the wallpaper blur
        // permission check.
        if (!SettingsStore.getInstance(manager.activity).getBoolean("privapolicy_showed", false)) {
            // 首次启动先展示隐私政策弹窗
            manager.hideMainView();
            MainFlowStep task = new MainFlowStep(manager, 3);
            StartupBusiness host = manager.startBusiness;
            (host.dialogHolder = new PrivacyPolicyDialog(host.context)).show();
            host.dialogHolder.setOnDismissListener(dialog -> manager.postToDecorView(task));
            return;
        }
        manager.checkWallpaperBlurPermission();
    }

    // 底部面板导航按钮点击事件
    @Override
    public void onClick(View view) {
        // Maps each clicked view to a target page index. Tabs 1, 3 and 4 map to 0, 2 and 3; the
        // search button and tab 2 both map to 1; any other id falls back to 0.
        int tabIndex;
        int id = view.getId();
        if (id == R.id.search_btn || id == R.id.id_tab2) {
            // Read before the panel is toggled below, so the rotation direction reflects the state
            // the click starts from. With no fragment it defaults to true.
            boolean showPanelStatus;

            SearchFragment fragment = toolPanelFragment;
            if (fragment != null) {
                ViewGroup viewGroup = fragment.contentView;
                if (viewGroup != null && viewGroup instanceof SearchLayout) {
                    showPanelStatus = ((SearchLayout) viewGroup).isToolPanelShow();
                } else {
                    showPanelStatus = false;
                }
                // On page 1 the click toggles the current content: a SearchLayout shows its panel
                // with animation and leaves input mode, while a WebToolPanel toggles its tool
                // panel.
                if (viewPager.getCurrentItem() == 1) {
                    ViewGroup viewGroup1 = toolPanelFragment.contentView;
                    if (viewGroup1 != null) {
                        if (viewGroup1 instanceof SearchLayout) {
                            SearchLayout toolPanel = (SearchLayout) viewGroup1;
                            toolPanel.showPanelAnimated(true, true);
                            toolPanel.updateInputMode(false);
                        } else if (viewGroup1 instanceof WebToolPanel) {
                            WebToolPanel toolboxPanel = (WebToolPanel) viewGroup1;
                            toolboxPanel.toggleToolPanel();
                        }
                    }
                }
            } else {
                showPanelStatus = true;
            }

            searchExpanded = false;

            int currentItem = viewPager.getCurrentItem();

            if (currentItem == 1) {
                // Spins from 0 to 360 degrees when the panel was showing and from 360 to 0
                // otherwise, pivoting on the button's center.
                Animation rotateAnimation = new RotateAnimation(showPanelStatus ? 0 : 360,
                        showPanelStatus ? 360 : 0,
                        Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);

                rotateAnimation.setInterpolator(overshootInterpolator);
                rotateAnimation.setDuration(750);
                searchButton.startAnimation(rotateAnimation);
            } else {
                // On other pages the search button expands (0 to 1) instead, since the pager is
                // about to move to page 1.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator.setDuration(750);
                valueAnimator.setInterpolator(overshootInterpolator);
                valueAnimator.addUpdateListener(new SearchButtonAnimListener(this, 0));
                valueAnimator.start();
            }
            tabIndex = 1;
        } else if (id == R.id.id_tab1) {
            collapseSearchButton();
            tabIndex = 0;
        } else if (id == R.id.id_tab3) {
            collapseSearchButton();
            tabIndex = 2;
        } else if (id == R.id.id_tab4) {
            tabIndex = 3;
        } else if (id == R.id.search_setting) {
            // Builds one choice per available panel type and checks the one matching the stored
            // home_panel_new value, which defaults to SEARCH_PANEL. Picking one publishes
            // HomePanelChange, which onEvent handles while the activity is resumed.
            ArrayList arrayList = new ArrayList<>();

            for (PanelType panelType : PanelType
                    .getAvailableTypes()) {
                arrayList.add(UiHelper
                        .createSelectItem(this, panelType, panelType
                                .name()
                                .equals(SettingsStore.getInstance(this).getString("home_panel_new",
                                        "SEARCH_PANEL")),
                                () -> EventBus.getInstance().publish(EventType.HomePanelChange, Boolean.TRUE)));
            }
            searchSettingIcon.setImageResource(R.mipmap.on);
            View anchor = searchSettingIcon;
            PopupDismissListener dismissListener = new PopupDismissListener(this);
            View inflate = View.inflate(this, R.layout.select_pop_layout, null);
            ObjectWrapper builder = new ObjectWrapper(this, 27);
            PopupHelper target = (PopupHelper) builder.getValue();
            target.anchorView = inflate;
            target.dismissListener = dismissListener;
            PopupHelper popup = builder.buildPopup();
            RecyclerView recyclerView = inflate.findViewById(R.id.select_list);
            recyclerView.setAdapter(new SelectAdapter(this,
                    R.layout.select_pop_item,
                    arrayList,
                    null, true,
                    () -> popup.dismissPopup(),
                    23));

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(this));
            // Measuring with unspecified specs gives the popup's natural size, which the offsets
            // below need.
            inflate.measure(0, 0);
            int height = 0;
            // 上方空间足够时向上弹出
            if (anchor.getTop() - ScreenUtils.dpToPx(60.0f) >= popup.offsetY) {
                height = -(anchor.getHeight() + popup.offsetY);
            }
            // Right-aligns the popup with the anchor: a 40 px anchor and a 200 px popup give xOff
            // -160.
            int xOff = anchor.getMeasuredWidth() - inflate.getMeasuredWidth();
            PopupWindow popupWindow = popup.popupWindow;
            if (null != popupWindow) {
                popupWindow.showAsDropDown(anchor, xOff, height);
            }
            // Returns early so the settings popup never changes the selected tab.
            return;
        } else {
            tabIndex = 0;
        }
        // Switches only when the target differs from the current page, so repeated clicks do not
        // reset selection state.
        if (viewPager.getCurrentItem() != tabIndex) {
            resetTabSelection();
            tabViews.get(tabIndex).setSelected(true);
            viewPager.setCurrentItem(tabIndex, true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guide check runs before setContentView, so a redirected launch finishes without
        // inflating any views.
        StartupBusiness host = dialogHost = new StartupBusiness(this);
        Context context = host.context;
        if (!SettingsStore.getInstance(context).getBoolean("guide_showed", false)) {
            // 新手引导页
            context.startActivity(new Intent(context, GuideActivity.class));
            finish();
            return;
        }
        // Blur is enabled before the layout is set, using the same values as applyWindowBlur.
        WindowBlurHelper.enableBlur(this, ScreenUtils.dpToPx(7f), 0x35000000, 1f);
        setContentView(R.layout.activity_float_main);
        viewPager = findViewById(R.id.viewpager);

        // The order in which tabs are added must match the pager indices 0 to 3. tabViews and
        // tabTextViews are parallel lists.
        View tagView0 = findViewById(R.id.id_tab1);
        tabViews.add(tagView0);
        View tagView2 = findViewById(R.id.id_tab2);
        tabViews.add(tagView2);
        View tagView3 = findViewById(R.id.id_tab3);
        tabViews.add(tagView3);
        // 底部面板4个导航按钮

        View tagView4 = findViewById(R.id.id_tab4);
        tabViews.add(tagView4);

        TextView tagViewText0 = findViewById(R.id.id_tab_txt1);
        tabTextViews.add(tagViewText0);
        searchTabText = findViewById(R.id.id_tab_txt2);
        tabTextViews.add(searchTabText);
        TextView tagViewText2 = findViewById(R.id.id_tab_txt3);
        tabTextViews.add(tagViewText2);
        TextView tagViewText3 = findViewById(R.id.id_tab_txt4);
        tabTextViews.add(tagViewText3);

        tabImage1 = findViewById(R.id.id_tab_img1);
        tabImage3 = findViewById(R.id.id_tab_img3);
        searchButton = findViewById(R.id.search_btn);
        parentLayout = findViewById(R.id.parentlayout);

        matchNotify = findViewById(R.id.match_notify);
        matchNotify.setCharacterLists("0123456789");
        matchNotify.setAnimationDuration(350L);
        matchNotify.setAnimationInterpolator(new OvershootInterpolator(1.2f));


        panelTitleView = findViewById(R.id.panel_title);
        searchSettingIcon = findViewById(R.id.search_setting);
        panelTitleView.setOnClickListener(null);
        searchSettingIcon.setOnClickListener(this);
        tagView0.setOnClickListener(this);
        tagView2.setOnClickListener(this);
        tagView3.setOnClickListener(this);
        tagView4.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        settingsOverlayHost = findViewById(R.id.settings_overlay_host);
        mainPanelShell = findViewById(R.id.main_panel_shell);
        mainPanelContent = findViewById(R.id.main_panel_content);
        // The panel content and search button start invisible; showMainPanel reveals them later.
        mainPanelContent.setVisibility(View.INVISIBLE);
        searchButton.setVisibility(View.INVISIBLE);

        // Created only after every view it receives has been looked up.
        panelController = new SettingsDrawerController(this, settingsOverlayHost, mainPanelShell, mainPanelContent, searchButton);
        panelController.host = new ObjectWrapper((Object) this, 22);

        parentLayout.setOnClickListener(new MainClickListener(this, 0));

        tabViews.get(0).setSelected(true);
        tabTextViews.get(0).setTextColor(this.getResources().getColor(R.color.panel_tab_text_selected));

        // Called from both onCreate and onNewIntent, after the next draw.
        StartActivity.notifyEntryFirstFrameReadyAfterDraw(getWindow().getDecorView());

        privacyPolicyHelper = new MainStartupFlow(this, dialogHost);

        // Must come after privacyPolicyHelper is created; showPrompts returns early while it is null.
        showPrompts();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 106) {
            // 0 is PackageManager.PERMISSION_GRANTED. The startup flow resumes whether or not the
            // permission was granted.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                applyWindowBlur();
            }

            MainStartupFlow manager = privacyPolicyHelper;
            if (manager != null) manager.resumeAfterDialog();
        }
        if (requestCode == 107) {
            MainStartupFlow manager = privacyPolicyHelper;
            // Acts only when the flow flagged the request; the flag is cleared first so a repeated
            // result cannot post the step twice.
            if (manager != null && manager.floatPermissionDone) {
                manager.floatPermissionDone = false;
                manager.activity.markNotificationShown();
                manager.postToDecorView(new MainFlowStep(manager, 0));
            }
        }

        // The generic permission helper handles only its own recorded request code.
        PermissionHelper helper = PermissionHelper.getInstance(this);
        if (requestCode != helper.requestCode) {
            return;
        }

        PendingAction action = helper.pendingAction;

        if (action != null) {
            int messageRes = helper.deniedMessageRes;

            // The pending action and request code are cleared before any outcome, so each request
            // runs its action or shows its message at most once.
            helper.pendingAction = null;
            helper.requestCode = -1;

            // An empty result array counts as denied, and so does any single non-granted entry, so
            // the action runs only when every permission was granted.
            boolean granted = grantResults != null && grantResults.length > 0;

            if (granted) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }

            if (granted) {
                action.run();
            } else {
                Context context = helper.context;
                String message = context.getResources().getString(messageRes);
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so selectInitialTab reads the new intent's extras.
        setIntent(intent);
        StartActivity.notifyEntryFirstFrameReadyAfterDraw(getWindow().getDecorView());
        showPrompts();
        selectInitialTab();
    }

    /**
     * Back key priority: first finish an outgoing settings swap (unless the embedded settings
     * handle back), then hide full-screen settings, then close an open drawer, then close a home
     * sub-page. The order matches onBackPressed.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelController != null && panelController.hasOutgoingView()) {
                if (BigBangApi.handleEmbeddedSettingsBack()) {
                    return true;
                }
                if (panelController != null) {
                    panelController.finishSwap();
                }
                return true;
            }
            if (panelController != null && panelController.hasComposeContent()) {
                if (panelController != null) {
                    panelController.hideFullSettings();
                }
                return true;
            }
            if (isPanelExpanded()) {
                if (panelController != null) {
                    panelController.closeSidebar();
                }
                return true;
            }
            if (toolPanelController != null && toolPanelController.hasSubPage()) {
                toolPanelController.closeSubPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        // Unregisters the drawer's settings panel from the account manager's listener list and
        // drops the reference, so the manager no longer points at this screen's panel after
        // destruction.
        SettingsDrawerController overlay = panelController;
        if (overlay != null) {
            SettingsPanel observer = overlay.contentController;
            if (observer != null) {
                AccountManager source = observer.accountManager;
                if (source != null) {
                    source.listeners.remove(observer);
                }
                overlay.contentController = null;
            }
        }
        super.onDestroy();
    }

    // 恢复应用时调用
    @Override
    public final void onResume() {
        super.onResume();
        // The panel-change listener is registered here and removed in onPause, so panel switches
        // are applied only while this screen is resumed.
        isResumed = true;
        ImageCacheManager.getInstance().bind(tabImage1);
        Log.i("MainActivity", "onResume   = ");
        EventBus.getInstance().addListener(EventType.HomePanelChange, this);
        if (panelController != null && panelController.contentController != null) {
            panelController.contentController.refreshAvatar();
        }
        MainStartupFlow manager = privacyPolicyHelper;
        // A permission result recorded by the flow is consumed once, and the flow continues on the
        // decor view.
        if (manager != null && manager.permissionResultSet) {
            manager.permissionResultSet = false;
            manager.postToDecorView(new MainFlowStep(manager, 4));
        }
    }

    // 暂停应用时调用
    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
        Log.i("MainActivity", "onPause   = ");
        EventBus.getInstance().removeListener(EventType.HomePanelChange, this);
    }

    @Override
    public final void onEvent(EventType event, Object... args) {
        // Reacts only to the event whose ordinal is 2; all other events are ignored.
        if (event.ordinal() != 2) {
            return;
        }
        // Retitles the search tab from the stored panel choice, which defaults to SEARCH_PANEL.
        searchTabText.setText(this.getString(PanelUtils.getPanelTitleRes(SettingsStore.getInstance(this).getString("home_panel_new", "SEARCH_PANEL"))));
        SearchFragment viewPagerManager = toolPanelFragment;
        if (viewPagerManager != null && viewPagerManager.contentView != null) {
            ViewGroup panel = viewPagerManager.contentView;
            if (viewPagerManager.rootLayout != null) {
                // Swaps the fragment's content view: the old view is detached and destroyed
                // (failures ignored), then a new one is built for the current setting.
                viewPagerManager.rootLayout.removeView(panel);
                if (viewPagerManager.contentView != null) {
                    try {
                        ((FloatLifecycle) viewPagerManager.contentView).destroy();
                    } catch (Throwable ignored) {
                    }
                    viewPagerManager.contentView = null;
                }
                viewPagerManager.initContentView();
                // A rebuilt view is resumed and marked selected only when the fragment is both
                // resumed and user-visible, so hidden pages do not start work.
                if (viewPagerManager.contentView != null && viewPagerManager.isResumed() && viewPagerManager.getUserVisibleHint()) {
                    ((FloatLifecycle) viewPagerManager.contentView).onResume();
                    ((BindablePanel) viewPagerManager.contentView).onPageSelected(true, 0, 1);
                }
            }
        }

        // The match counter is shown only while the search panel is the chosen home panel.
        matchNotify.setVisibility(SettingsStore.getInstance(this)
                .getString("home_panel_new", "SEARCH_PANEL")
                .equals("SEARCH_PANEL") ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 2) {
            HomeFragment fragment = toolPanelController;
            // Request 2 is handled only when the result is OK, data is present and the skin page
            // exists; a resolvable path opens the path dialog.
            if (fragment != null && resultCode == RESULT_OK && intent != null && fragment.getSkinPageThree() != null) {
                String path = UriUtils.getPath(fragment.getActivity(), intent);
                if (path != null) {
                    fragment.getSkinPageThree().showPathDialog(path, false);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            if (toolPanelController == null) return;
            if (intent != null) {
                // Request 1001 turns the returned name and url extras into a single web panel,
                // adds it to the saved float panel config, and refreshes the skin panel list if
                // one exists.
                String panelName = intent.getStringExtra("name");
                String url = intent.getStringExtra("url");
                PanelBean.addPanelToAllFloatPanelConfig(toolPanelController.getActivity(),
                        new PanelBean(
                                PanelType.SINGLE_WEB_PANEL, panelName, url
                        ));
                if (toolPanelController.getSkinPanel() != null) {
                    toolPanelController.getSkinPanel().notifyDataSetChanged();
                }
                Log.i("HomeFragment", "添加网页面板成功: " + panelName + " - " + url);
            }
        }
    }

    /**
     * Uses the same priority order as onKeyDown and falls back to the default back behaviour only
     * when no drawer, settings or sub-page state is open.
     */
    @Override
    public final void onBackPressed() {
        if (panelController != null && panelController.hasOutgoingView()) {
            if (BigBangApi.handleEmbeddedSettingsBack()) {
                return;
            }
            if (panelController != null) {
                panelController.finishSwap();
            }
            return;
        }
        if (panelController != null && panelController.hasComposeContent()) {
            if (panelController != null) {
                panelController.hideFullSettings();
            }
            return;
        }
        if (isPanelExpanded()) {
            if (panelController != null) {
                panelController.closeSidebar();
            }
            return;
        }
        if (toolPanelController != null && toolPanelController.hasSubPage()) {
            toolPanelController.closeSubPage();
            return;
        }
        super.onBackPressed();
    }

}
