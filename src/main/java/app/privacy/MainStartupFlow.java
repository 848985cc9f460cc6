/*
 * Drives the main screen's startup as a chain of checks, each of which may stop to show a
 * non-cancelable dialog and resume from that dialog's buttons. The usual path is
 * checkWallpaperBlurPermission, then checkDefaultEntryMode, then dispatchHomeStep, then
 * setupMainPages. setupMainPages queues step 5, which leads to startUpdateCheck and hands over to
 * StartupBusiness. Steps travel as MainFlowStep or MainActivityTask objects posted to the
 * activity's decor view. The mainInitialized and permissionFlowDone flags let setupMainPages and
 * startUpdateCheck each run their body at most once per flow.
 */
package app.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.assist.PanelUtils;
import app.blur.BlurViewAttacher;
import app.callback2.PairingCallbacks;
import app.callback2.MainActivityTask;
import app.camera2.TaskRunnable;
import app.clicks.FragmentAdapter;
import app.clicks.PageChangeListener;
import app.core.TalsaRexUtils;
import app.device.DeviceUtils;
import app.dialog2.BlurDialog;
import app.dialog3.DialogUtils;
import app.dispatch.DelegatingSupplier;
import app.dispatch.SearchFragment;
import app.home.HomeFragment;
import app.prefs2.SettingsStore;
import app.scroll.CanScrollListener;
import shortcuts.ShortcutsFragment;
import app.wallpaper.BlurSupport;
import app.webtool.UiHelper;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.PanelType;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.view.blur.BlurRelativeLayout;

import java.util.ArrayList;
import java.util.Objects;

public final class MainStartupFlow {
    public final MainActivity activity;
    /**
     * Set when the float-permission notice was shown; setupMainPages then marks the new home
     * fragment's float permission as checked.
     */
    public boolean floatDialogShown;
    public boolean floatPermissionDone;
    public boolean mainInitialized;
    /**
     * Set by the enable button of the wallpaper blur dialog and consumed by resumeAfterDialog.
     */
    public boolean panelPending;
    /**
     * Guard that keeps startUpdateCheck from starting a second update check.
     */
    public boolean permissionFlowDone;
    public final StartupBusiness startBusiness;
    public boolean permissionResultSet = false;

    public MainStartupFlow(MainActivity mainActivity, StartupBusiness startupBusiness) {
        this.activity = mainActivity;
        this.startBusiness = startupBusiness;
    }

    /**
     * On the first live call, builds the pager pages or, if the activity already has an adapter,
     * only reselects the page for the entry mode. It then shows the main panel and queues step 5.
     */
    public final void setupMainPages() {
        if (this.mainInitialized) {
            return;
        }
        MainActivity mainActivity = this.activity;
        // This returns before the flag is set, so a later call on a live activity can still build
        // the pages.
        if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            return;
        }
        this.mainInitialized = true;
        boolean z = this.floatDialogShown;
        HomeFragment homeFragment = null;
        FragmentAdapter fragmentAdapter = mainActivity.themeHelper;
        ArrayList arrayList = mainActivity.pageList;
        // With no adapter yet, the home, search and shortcuts pages are added in that order, which
        // gives them pager indexes 0, 1 and 2.
        if (fragmentAdapter == null) {
            mainActivity.cacheHelper = new CanScrollListener(mainActivity, 29);
            mainActivity.adapterHolder = new PairingCallbacks(mainActivity);
            HomeFragment newHomeFragment = new HomeFragment();
            mainActivity.toolPanelController = newHomeFragment;
            arrayList.add(newHomeFragment);
            PairingCallbacks effectView = mainActivity.adapterHolder;
            CanScrollListener canScrollListener = mainActivity.cacheHelper;
            SearchFragment searchFragment = new SearchFragment(0);
            searchFragment.visible = false;
            searchFragment.supplier = new DelegatingSupplier(searchFragment, 0);
            searchFragment.presenter = effectView;
            searchFragment.config = canScrollListener;
            mainActivity.toolPanelFragment = searchFragment;
            arrayList.add(searchFragment);
            arrayList.add(new ShortcutsFragment());
            FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
            mainActivity.themeHelper = new FragmentAdapter(mainActivity, fragmentManager, 2);
            // The search tab title comes from the saved home panel type, defaulting to
            // SEARCH_PANEL.
            mainActivity.searchTabText.setText(mainActivity.getString(PanelUtils.getPanelTitleRes(SettingsStore.getInstance(mainActivity).getString("home_panel_new", "SEARCH_PANEL"))));
            // This applies only when the float dialog was shown and the home fragment exists.
            if (z && (homeFragment = mainActivity.toolPanelController) != null) {
                homeFragment.setFloatPermissionChecked(true);
                homeFragment.setFloatPermissionRequested(false);
                homeFragment.setPendingState(0);
            }
            mainActivity.viewPager.setmCanScrollListener(mainActivity.cacheHelper);
            // A limit of 3 keeps all three pages alive when the user swipes between them.
            mainActivity.viewPager.setOffscreenPageLimit(3);
            mainActivity.viewPager.setAdapter(mainActivity.themeHelper);
            mainActivity.viewPager.setOnPageChangeListener(new PageChangeListener(mainActivity, 1));
            mainActivity.selectInitialTab();
        } else if (mainActivity.viewPager != null && !arrayList.isEmpty()) {
            // Maps entry mode to a page index: 0 gives 0, 2 gives 2, and any other mode gives 1.
            // For example, mode 1 selects the search page.
            int j = DeviceUtils.getEntryMode(mainActivity);
            int i = 0;
            if (j != 0) {
                i = 2;
                if (j != 2) {
                    i = 1;
                }
            }
            // The bounds check skips selection when the list has fewer pages than the index.
            if (i >= 0 && i < arrayList.size()) {
                mainActivity.viewPager.setCurrentItem(i, false);
            }
        }
        mainActivity.pendingPanelShow = true;
        // When the panel was hidden for a dialog and its shell is a BlurRelativeLayout, it is
        // shown through the blur callback. That callback waits for attachment if no attacher
        // exists yet and the layout is not attached.
        if (mainActivity.overlayHidden) {
            ViewGroup viewGroup = mainActivity.mainPanelShell;
            if (viewGroup instanceof BlurRelativeLayout) {
                BlurRelativeLayout blurRelativeLayout = (BlurRelativeLayout) viewGroup;
                MainActivityTask showTask = new MainActivityTask(mainActivity, 1);
                BlurViewAttacher blurAttacher = blurRelativeLayout.blurDriver;
                if (blurAttacher != null) {
                    blurAttacher.applyBlur(Boolean.TRUE, showTask);
                } else if (blurRelativeLayout.isAttachedToWindow()) {
                    showTask.run();
                } else {
                    // Not attached yet: apply once the layout is attached
                    blurRelativeLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            // The listener removes itself first, so it acts on the first attach
                            // only.
                            blurRelativeLayout.removeOnAttachStateChangeListener(this);
                            BlurViewAttacher attacher = blurRelativeLayout.blurDriver;
                            if (attacher != null) {
                                attacher.applyBlur(Boolean.TRUE, showTask);
                            } else {
                                showTask.run();
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                        }
                    });
                }
            } else {
                mainActivity.showMainPanel();
            }
        } else {
            mainActivity.showMainPanel();
        }
        // Step 5 is stored as the activity's pending action. If overlayPending is already set, the
        // slot is cleared and the step runs on the next animation frame instead.
        MainFlowStep mainFlowStep = new MainFlowStep(this, 5);
        mainActivity.pendingShowAction = mainFlowStep;
        if (mainActivity.overlayPending) {
            mainActivity.pendingShowAction = null;
            mainActivity.getWindow().getDecorView().postOnAnimation(mainFlowStep);
        }
    }

    /**
     * Starts the update check at most once, and only while the activity is alive, by posting
     * FloatPermissionTask kind 1.
     */
    public final void startUpdateCheck() {
        if (this.permissionFlowDone) {
            return;
        }
        Activity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.permissionFlowDone = true;
        StartupBusiness startupBusiness = this.startBusiness;
        Objects.requireNonNull(startupBusiness);
        postToDecorView(new FloatPermissionTask(startupBusiness, 1));
    }

    /**
     * overlayHidden makes setupMainPages re-show the panel through the blur path. Visibility 4 is
     * View.INVISIBLE, which hides the panel but keeps its layout space.
     */
    public final void hideMainView() {
        MainActivity mainActivity = this.activity;
        mainActivity.overlayHidden = true;
        ViewGroup viewGroup = mainActivity.mainPanelShell;
        if (viewGroup != null) {
            viewGroup.setVisibility(4);
        }
    }

    /**
     * Clearing the flag before posting means repeated calls post step 2 only once per enable
     * click.
     */
    public final void resumeAfterDialog() {
        if (this.panelPending) {
            this.panelPending = false;
            postToDecorView(new MainFlowStep(this, 2));
        }
    }

    /**
     * Posting defers the step to a later UI-thread message, after the current click or step has
     * finished.
     */
    public final void postToDecorView(Runnable runnable) {
        this.activity.getWindow().getDecorView().post(runnable);
    }

    /**
     * When no default entry mode is saved, this hides the panel and shows the entry-mode dialog,
     * whose callback is step 6. Otherwise it continues at once.
     */
    public final void checkDefaultEntryMode() {
        MainActivity mainActivity = this.activity;
        if (SettingsStore.getInstance(mainActivity).getString("default_entry_mode", null) == null) {
            hideMainView();
            Dialog dialog = DeviceUtils.showEntryModeDialog(mainActivity, new MainFlowStep(this, 6));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return;
        }
        dispatchHomeStep();
    }

    /**
     * Mode 0 asks for overlay permission when the status is 1. Mode 1 asks the user to pick a home
     * panel when none is saved. Every other case goes straight to setupMainPages.
     */
    public final void dispatchHomeStep() {
        MainActivity mainActivity = this.activity;
        int j = DeviceUtils.getEntryMode(mainActivity);
        if (j == 0) {
            if (TalsaRexUtils.getOverlayStatus(mainActivity) == 1) {
                hideMainView();
                Dialog showEnsureDialog = DialogUtils.getInstance().showEnsureDialog(mainActivity, R.string.float_permission_notify, R.string.set, R.string.cancel_txt, new MainFlowClickListener(this, 1), new MainFlowClickListener(this, 2));
                if (showEnsureDialog != null) {
                    this.floatDialogShown = true;
                    showEnsureDialog.setCanceledOnTouchOutside(false);
                    showEnsureDialog.setCancelable(false);
                    return;
                } else {
                    // If the notice could not be shown, step 4 builds the pages so the flow does
                    // not stall.
                    postToDecorView(new MainFlowStep(this, 4));
                    return;
                }
            }
            setupMainPages();
        } else if (j != 1) {
            setupMainPages();
        } else {
            StartupBusiness startupBusiness = this.startBusiness;
            if (SettingsStore.getInstance(startupBusiness.context).getString("home_panel_new", null) == null) {
                hideMainView();
                MainFlowStep step4 = new MainFlowStep(this, 4);
                Context context = startupBusiness.context;
                if (SettingsStore.getInstance(context).getString("home_panel_new", null) == null) {
                    ArrayList arrayList = new ArrayList();
                    for (PanelType panelType : PanelType.getAvailableTypes()) {
                        // Each available panel type becomes a select item, checked when its name
                        // matches the saved panel or SEARCH_PANEL. Picking an item runs
                        // TaskRunnable 17 with step 4 as its continuation.
                        arrayList.add(UiHelper.createSelectItem(context, panelType, panelType.name().equals(SettingsStore.getInstance(context).getString("home_panel_new", "SEARCH_PANEL")), new TaskRunnable(17, startupBusiness, step4)));
                    }
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    String string = context.getString(R.string.otherpanels_notify);
                    BlurDialog showSelectDialog = dialogUtils.showSelectDialog(context, arrayList, null, true);
                    dialogUtils.setSelectMessage(showSelectDialog, string);
                    showSelectDialog.setCanceledOnTouchOutside(false);
                    showSelectDialog.setCancelable(false);
                    return;
                }
                // This runs step 4 in place rather than posting it.
                step4.run();
                return;
            }
            setupMainPages();
        }
    }

    /**
     * Shows the wallpaper blur dialog only when the policy flag is set, the API is 32 or lower,
     * the wallpaper is unreadable, storage permission is missing and the prompt was never given.
     * In every other case z stays true and the chain continues.
     */
    public final void checkWallpaperBlurPermission() {
        MainActivity mainActivity = this.activity;
        boolean z = true;
        if (SettingsStore.getInstance(mainActivity).getBoolean("privapolicy_showed", false).booleanValue() && Build.VERSION.SDK_INT <= 32 && !BlurSupport.isWallpaperReadable(mainActivity) && !TalsaRexUtils.hasStoragePermission(mainActivity)) {
            z = SettingsStore.getInstance(mainActivity).getBoolean("wallpaper_blur_permission_prompted_v2", false).booleanValue();
        }
        if (z) {
            checkDefaultEntryMode();
            return;
        }
        hideMainView();
        Dialog showEnsureDialog = DialogUtils.getInstance().showEnsureDialog(mainActivity, R.string.wallpaper_blur_permission_explain, R.string.wallpaper_blur_permission_enable, R.string.wallpaper_blur_permission_skip, new MainFlowClickListener(this, 3), new MainFlowClickListener(this, 4));
        if (showEnsureDialog != null) {
            showEnsureDialog.setCanceledOnTouchOutside(false);
            showEnsureDialog.setCancelable(false);
        } else {
            // With no dialog, step 2 continues with the entry-mode check.
            postToDecorView(new MainFlowStep(this, 2));
        }
    }
}
