/*
 * Drives a settings drawer over the main screen: openSidebar slides a sidebar in from the left
 * while the main view shifts right and shrinks to 82%, and a full-width page can be prepared
 * offscreen, slid in over it and slid back out. The state field tracks the level (openSidebar runs
 * only from 1 and sets 2, showFullSettings sets 3) and picks which of rootFrame's two slots is
 * raised. Views are created lazily and reparented into those slots, follow-up steps run as
 * PanelTransitionTask codes posted or used as end actions, and the closing, swapping and
 * hideAnimating flags make calls return early mid-transition.
 */
package app.callback2;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import com.ralderel.talsarex.R;
import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.view.blur.BlurRelativeLayout;

import app.assist.ScreenUtils;
import app.bigbang.BigBangBridge;
import app.dispatch3.ObjectWrapper;
import app.settings.ui.DualSlotContent;
import app.camera2.TaskRunnable;

public final class SettingsDrawerController {
    /**
     * Cubic Bezier easing with control points (0.4, 0) and (0.2, 1), shared by every slide in this
     * class so drawer, page and main-view motion stay in step.
     */
    public static final PathInterpolator EASE_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    public final MainActivity activity;
    public final FrameLayout containerFrame;
    /**
     * Wrapper that holds sidebarContent inside sidebarSlot; openSidebar discards and rebuilds it
     * whenever the current instance's class name contains "Blur".
     */
    public FrameLayout contentBlur;
    public SettingsPanel contentController;
    /**
     * Inflated once by openSidebar and added to containerFrame; sidebarSlot and fullSlot are
     * looked up inside it, and bringSlotToFront reorders them.
     */
    public ViewGroup rootFrame;
    public View sidebarContent;
    public FrameLayout sidebarSlot;
    /**
     * Sidebar width in pixels, set on each openSidebar; readers fall back to computeSidebarWidth
     * while it is still 0.
     */
    public int sidebarWidth;
    public FrameLayout fullSlot;
    public final ViewGroup clipRoot;
    public final View mainView;
    public final View hiddenView;
    /**
     * The full page currently shown; closeSidebar and hideFullSettings treat its presence as one
     * level deeper than the sidebar.
     */
    public ComposeView composeContent;
    /**
     * A page built by showSidebarCompose inside the shell while the sidebar is open but not yet
     * shown; removePendingCompose disposes and detaches it.
     */
    public ComposeView pendingCompose;
    /**
     * Container inside fullSlot that holds the compose pages and the embedded view; ensureShell
     * replaces an instance whose class name lacks "Blur".
     */
    public View shellView;
    /**
     * A view waiting to slide out; while it is set, closeSidebar and hideFullSettings run
     * finishSwap instead of closing.
     */
    public View outgoingView;
    public View embeddedView;
    /**
     * The value -1 marks that no touch start is recorded, and it is what resetDrag restores.
     */
    public float touchStartX = -1f;
    public float swipeOffset;
    public boolean dragActive;
    public boolean dragLocked;
    public boolean dragTracking;
    public boolean dragCancelled;
    /**
     * Wraps the activity whose settingsDrawerOpen flag openSidebar sets to true.
     */
    public ObjectWrapper host;
    public boolean closingSidebar;
    public boolean closingFull;
    public boolean swapping;
    /**
     * When true, postShellRefresh posts nothing; ensureShell clears it for each newly inflated or
     * replaced shell.
     */
    public boolean shellPosted;
    public int retryCount;
    public boolean hideAnimating;
    public final int edgeThreshold;
    public final int touchSlop;
    /**
     * Drawer level: openSidebar needs 1 and sets 2, and showFullSettings sets 3. bringSlotToFront
     * raises fullSlot only at 3.
     */
    public int state = 1;

    public SettingsDrawerController(MainActivity activity, FrameLayout containerFrame, ViewGroup clipRoot, View mainView, View hiddenView) {
        this.activity = activity;
        this.containerFrame = containerFrame;
        this.clipRoot = clipRoot;
        this.mainView = mainView;
        this.hiddenView = hiddenView;
        // The 56 dp edge width is converted to pixels once at construction; touchSlop is the
        // platform's scaled slop for this context.
        this.edgeThreshold = ScreenUtils.dpToPx(56.0f);
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public final void openSidebar() {
        // Runs only from the closed level and not while a close slide is running; without
        // containerFrame there is nowhere to attach the drawer.
        if (this.state != 1 || this.closingSidebar || this.containerFrame == null) {
            return;
        }
        // Wait until the main view has been measured
        if (this.getPanelWidth() <= 1 || (this.mainView != null && this.mainView.getHeight() <= 1)) {
            if (this.mainView != null) {
                // Retries later through PanelTransitionTask code 7 posted on the main view; with a
                // null mainView no retry is posted.
                this.mainView.post(new PanelTransitionTask(this, 7));
            }
            return;
        }
        // The root layout is inflated only once and attached at match-parent size; later opens
        // reuse it and its two slots.
        if (this.rootFrame == null) {
            this.rootFrame = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.settings_drawer_root, this.containerFrame, false);
            this.containerFrame.addView(this.rootFrame, new FrameLayout.LayoutParams(-1, -1));
            this.sidebarSlot = (FrameLayout) this.rootFrame.findViewById(R.id.settings_sidebar_slot);
            this.fullSlot = (FrameLayout) this.rootFrame.findViewById(R.id.settings_full_slot);
        }
        // Recomputed on every open so a changed panel width is picked up; a 1080 px panel gives a
        // 702 px sidebar.
        this.sidebarWidth = this.computeSidebarWidth();
        ViewGroup.LayoutParams layoutParams = this.sidebarSlot.getLayoutParams();
        layoutParams.width = this.sidebarWidth;
        this.sidebarSlot.setLayoutParams(layoutParams);
        boolean blurHost = false;
        // A wrapper whose class name contains "Blur" has its content pulled out and is detached
        // from its parent. It is then dropped, so a plain FrameLayout is built below.
        if (this.contentBlur != null && this.contentBlur.getClass().getName().contains("Blur")) {
            blurHost = true;
        }
        if (blurHost) {
            if (this.sidebarContent != null && this.sidebarContent.getParent() == this.contentBlur) {
                this.contentBlur.removeView(this.sidebarContent);
            }
            if (this.contentBlur.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.contentBlur.getParent()).removeView(this.contentBlur);
            }
            this.contentBlur = null;
        }
        if (this.contentBlur == null) {
            // Transparent but clickable and focusable, so touches on the sidebar's empty area are
            // consumed instead of reaching views underneath.
            this.contentBlur = new FrameLayout(this.activity);
            this.contentBlur.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            this.contentBlur.setBackgroundColor(0);
            this.contentBlur.setClickable(true);
            this.contentBlur.setFocusable(true);
            this.contentBlur.setClipChildren(true);
        }
        if (this.sidebarContent == null) {
            // The sidebar content and its SettingsPanel are created once; the panel gets
            // PanelTransitionTask code 3 and binds its views before first use.
            this.sidebarContent = LayoutInflater.from(this.activity).inflate(R.layout.activity_setting_content, this.contentBlur, false);
            this.sidebarContent.setClickable(true);
            this.sidebarContent.setBackground(null);
            this.contentBlur.addView(this.sidebarContent, new ViewGroup.LayoutParams(-1, -1));
            this.contentController = new SettingsPanel(this.activity, this.sidebarContent, new PanelTransitionTask(this, 3));
            this.contentController.bindViews();
        } else if (this.sidebarContent.getParent() != this.contentBlur) {
            if (this.sidebarContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.sidebarContent.getParent()).removeView(this.sidebarContent);
            }
            this.contentBlur.addView(this.sidebarContent, new ViewGroup.LayoutParams(-1, -1));
        }
        // The wrapper is moved into sidebarSlot only if it is not already there, since adding a
        // view that still has a parent throws.
        if (this.contentBlur.getParent() != this.sidebarSlot) {
            if (this.contentBlur.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.contentBlur.getParent()).removeView(this.contentBlur);
            }
            this.sidebarSlot.addView(this.contentBlur, new FrameLayout.LayoutParams(-1, -1));
        }
        // State is still 1 here, so removePendingCompose skips its own fullSlot reset; fullSlot is
        // reset explicitly a few lines below instead.
        this.removePendingCompose();
        this.removeEmbeddedSettings();
        this.state = 2;
        this.containerFrame.setVisibility(0);
        this.fullSlot.animate().cancel();
        this.fullSlot.setTranslationX(0f);
        // fullSlot is hidden and unshifted so only the sidebar shows at this level.
        this.fullSlot.setVisibility(8);
        this.sidebarSlot.setVisibility(0);
        this.bringSlotToFront();
        this.sidebarSlot.setTranslationX(0f);
        if (this.sidebarContent != null) {
            this.sidebarContent.setTranslationX(0f);
            this.sidebarContent.setVisibility(0);
        }
        // Clipping is turned off so the shifted, scaled main view and the sliding sidebar can draw
        // outside their parents' bounds.
        this.setClipping(false);
        if (this.hiddenView != null) {
            // hiddenView becomes INVISIBLE, keeping its layout space, while the drawer is open.
            this.hiddenView.setVisibility(4);
        }
        if (this.host != null) {
            ((MainActivity) this.host.getValue()).settingsDrawerOpen = true;
        }
        int width = this.sidebarWidth;
        this.sidebarSlot.animate().cancel();
        // The sidebar starts one sidebar width off the left edge and slides to 0 over 280 ms, then
        // PanelTransitionTask code 8 runs; the main view slides right alongside it.
        this.sidebarSlot.setTranslationX(-width);
        this.sidebarSlot.animate().translationX(0f).setDuration(280L).setInterpolator(EASE_INTERPOLATOR).withEndAction(new PanelTransitionTask(this, 8)).start();
        this.setDrawerPosition(true, true);
        if (this.contentController != null) {
            this.contentController.refreshAvatar();
        }
    }

    public final void closeSidebar() {
        // There is nothing to close at level 1 or while a close slide runs.
        if (this.state == 1 || this.closingSidebar) {
            return;
        }
        // A pending swap or a shown full page is unwound first, and the sidebar stays open until a
        // later call, so each call undoes one level.
        if (this.hasOutgoingView()) {
            this.finishSwap();
            return;
        }
        if (this.hasComposeContent()) {
            this.hideFullSettings();
            return;
        }
        this.closingSidebar = true;
        // Uses the stored width, or recomputes it if openSidebar never set one, so the slide moves
        // the sidebar fully off screen.
        int width = this.sidebarWidth > 0 ? this.sidebarWidth : this.computeSidebarWidth();
        this.sidebarSlot.animate().cancel();
        // The sidebar slides to its negative width over 240 ms and PanelTransitionTask code 9 runs
        // at the end, while the main view returns to offset 0 and full size.
        this.sidebarSlot.animate().translationX(-width).setDuration(240L).setInterpolator(EASE_INTERPOLATOR).withEndAction(new PanelTransitionTask(this, 9)).start();
        this.setDrawerPosition(false, true);
    }

    public final void showFullSettings() {
        // Needs a page to show and both slots; calling it again at level 3 does nothing.
        if (this.state == 3 || this.composeContent == null || this.fullSlot == null || this.sidebarSlot == null) {
            return;
        }
        if (!this.shellPosted) {
            this.postShellRefresh();
            // Re-post until the shell refresh has run, giving up after 8 tries
            if (this.retryCount++ < 8) {
                this.fullSlot.post(new PanelTransitionTask(this, 0));
                return;
            }
            this.shellPosted = true;
        }
        // Reset so a later show starts its retry budget from zero.
        this.retryCount = 0;
        this.hideAnimating = false;
        this.state = 3;
        if (this.shellView instanceof BlurRelativeLayout) {
            ((BlurRelativeLayout) this.shellView).setBlurFrozen(false);
        }
        this.composeContent.setVisibility(0);
        this.composeContent.setTranslationX(0f);
        this.fullSlot.setAlpha(1f);
        this.fullSlot.setVisibility(0);
        if (this.sidebarSlot != null) {
            this.sidebarSlot.setVisibility(0);
        }
        // State is already 3, so this raises fullSlot above the sidebar before the slide starts.
        this.bringSlotToFront();
        // The page slides in from the right while the sidebar and main view move left;
        // PanelTransitionTask code 4 runs when it lands.
        this.animateSidebar(true, new PanelTransitionTask(this, 4));
    }

    public final void hideFullSettings() {
        // Only a shown page can be hidden, and not while a hide slide is already running.
        if (!this.hasComposeContent() || this.closingFull || this.fullSlot == null || this.sidebarSlot == null) {
            return;
        }
        if (this.hasOutgoingView()) {
            this.finishSwap();
            return;
        }
        this.closingFull = true;
        this.hideAnimating = false;
        this.removeEmbeddedSettings();
        // composeContent is cleared before the slide, so a repeat hideFullSettings returns at once
        // and closeSidebar goes to its own sidebar path.
        ComposeView closingContent = this.composeContent;
        this.composeContent = null;
        if (this.sidebarSlot != null) {
            this.sidebarSlot.setVisibility(0);
        }
        if (this.sidebarContent != null) {
            this.sidebarContent.setTranslationX(0f);
            this.sidebarContent.setVisibility(0);
        }
        // The detached page is handed to TaskRunnable code 8, which runs when the reverse slide
        // ends.
        this.animateSidebar(false, new TaskRunnable(8, this, closingContent));
    }

    public static void showEmbeddedSettings(SettingsDrawerController controller) {
        // Runs only at level 3 with a page shown and a shell present, and with no swap, outgoing
        // view or existing embedded view.
        if (controller.state != 3 || !controller.hasComposeContent() || controller.swapping || controller.outgoingView != null || controller.embeddedView != null || controller.shellView == null) {
            return;
        }
        MainActivity activity = controller.activity;
        BigBangBridge.init(activity);
        int panelWidth = controller.getPanelWidth();
        PanelTransitionTask closeTask = new PanelTransitionTask(controller, 2);
        BigBangBridge.init(activity);
        // The embedded view is built with PanelTransitionTask code 2 passed along with the
        // activity.
        controller.embeddedView = BigBangApi.createEmbeddedSettingsView(activity, closeTask);
        controller.embeddedView.setClickable(true);
        // It starts one panel width right of its place in the shell, outside the visible area.
        controller.embeddedView.setTranslationX(panelWidth);
        ((ViewGroup) controller.shellView).addView(controller.embeddedView, new ViewGroup.LayoutParams(-1, -1));
    }

    public static void showSidebarCompose(SettingsDrawerController controller) {
        // Runs only with the sidebar open and with no page shown, pending, closing or
        // hide-animating, so at most one pending page exists.
        if (controller.state != 2 || controller.closingFull || controller.hideAnimating || controller.composeContent != null || controller.pendingCompose != null || controller.fullSlot == null) {
            return;
        }
        controller.ensureShell();
        int panelWidth = controller.getPanelWidth();
        controller.fullSlot.setVisibility(0);
        controller.fullSlot.setAlpha(1f);
        // fullSlot is made visible but shifted a full panel width right, so the shell and new page
        // are laid out offscreen while the sidebar stays in view.
        controller.fullSlot.setTranslationX(panelWidth);
        if (controller.shellView instanceof BlurRelativeLayout) {
            ((BlurRelativeLayout) controller.shellView).setBlurFrozen(true);
        }
        // The new page is kept in pendingCompose, not composeContent, so showFullSettings still
        // returns early at this point.
        controller.pendingCompose = controller.createComposeView();
        controller.pendingCompose.setTranslationX(0f);
        ((ViewGroup) controller.shellView).addView(controller.pendingCompose, new ViewGroup.LayoutParams(-1, -1));
        controller.bringSlotToFront();
    }

    public final void removeEmbeddedSettings() {
        if (this.embeddedView == null) {
            return;
        }
        // Compose views are disposed before they are detached.
        SettingsDrawerController.recomposeIfCompose(this.embeddedView);
        if (this.shellView instanceof ViewGroup) {
            ((ViewGroup) this.shellView).removeView(this.embeddedView);
        }
        this.embeddedView = null;
    }

    public final void removePendingCompose() {
        if (this.pendingCompose == null) {
            return;
        }
        SettingsDrawerController.recomposeIfCompose(this.pendingCompose);
        if (this.shellView instanceof ViewGroup) {
            ((ViewGroup) this.shellView).removeView(this.pendingCompose);
        }
        this.pendingCompose = null;
        // With the sidebar open and no page shown, the emptied fullSlot is also reset and set GONE
        // so it no longer takes layout space.
        if (this.state == 2 && this.fullSlot != null && !this.hasComposeContent()) {
            this.fullSlot.animate().cancel();
            this.fullSlot.setTranslationX(0f);
            this.fullSlot.setAlpha(1f);
            this.fullSlot.setVisibility(8);
        }
    }

    public final void ensureShell() {
        // Keeps only a shell whose class name contains "Blur"; any other is detached and
        // shellPosted cleared so its replacement gets its own refresh.
        if (this.shellView != null && !this.shellView.getClass().getName().contains("Blur")) {
            if (this.shellView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.shellView.getParent()).removeView(this.shellView);
            }
            this.shellView = null;
            this.shellPosted = false;
        }
        if (this.shellView == null) {
            this.shellView = LayoutInflater.from(this.activity).inflate(R.layout.settings_drawer_shell, this.fullSlot, false);
            this.shellPosted = false;
        }
        // The shell is reparented into fullSlot only when needed, since adding a view that still
        // has a parent throws.
        if (this.shellView.getParent() != this.fullSlot) {
            if (this.shellView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.shellView.getParent()).removeView(this.shellView);
            }
            this.fullSlot.addView(this.shellView, new FrameLayout.LayoutParams(-1, -1));
        }
        this.postShellRefresh();
    }

    public final ComposeView createComposeView() {
        // Codes 5 and 6 are handed to DualSlotContent as the page's two callbacks.
        PanelTransitionTask primaryTask = new PanelTransitionTask(this, 5);
        PanelTransitionTask secondaryTask = new PanelTransitionTask(this, 6);
        Context context = this.activity;
        SavedStateRegistryOwner savedStateOwner = null;
        ComposeView view = new ComposeView(context);
        // Attach the view tree owners of the first lifecycle owner in the context chain
        while (context instanceof ContextWrapper) {
            if (!(context instanceof LifecycleOwner)) {
                context = ((ContextWrapper) context).getBaseContext();
                continue;
            }
            // ComposeView looks these owners up through the view tree, and setting them on the
            // view itself lets it find them directly. The view-model and saved-state owners are
            // set only when that same context implements them. If no context in the chain is a
            // LifecycleOwner, none are set.
            ViewTreeLifecycleOwner.set(view, (LifecycleOwner) context);
            ViewModelStoreOwner storeOwner;
            if (context instanceof ViewModelStoreOwner) {
                storeOwner = (ViewModelStoreOwner) context;
            } else {
                storeOwner = null;
            }
            if (storeOwner != null) {
                ViewTreeViewModelStoreOwner.set(view, storeOwner);
            }
            if (context instanceof SavedStateRegistryOwner) {
                savedStateOwner = (SavedStateRegistryOwner) context;
            }
            if (savedStateOwner != null) {
                ViewTreeSavedStateRegistryOwner.set(view, savedStateOwner);
            }
            break;
        }
        // The composition is disposed when the tree's lifecycle owner is destroyed, not on detach,
        // so the removal paths dispose it with recomposeIfCompose first.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        DualSlotContent content = new DualSlotContent(primaryTask, secondaryTask, 1);
        view.setContent((kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambdaInstance(81393642, true, content));
        // Clickable, so touches on the page are consumed rather than passing to views behind it.
        view.setClickable(true);
        return view;
    }

    public final boolean hasComposeContent() {
        return this.composeContent != null;
    }

    public final boolean hasOutgoingView() {
        return this.outgoingView != null;
    }

    public final void finishSwap() {
        // The incoming view is the shown page if any, otherwise the sidebar content; without both
        // an outgoing and an incoming view nothing happens.
        View incoming = this.hasComposeContent() ? this.composeContent : this.sidebarContent;
        if (!this.hasOutgoingView() || this.swapping || incoming == null) {
            return;
        }
        this.swapping = true;
        View outgoing = this.outgoingView;
        // Cleared at once, so hasOutgoingView is false during the slide, while swapping blocks a
        // second run.
        this.outgoingView = null;
        // Once the embedded page has slid out, it is detached and the swap is over.
        Runnable endAction = () -> {
            SettingsDrawerController.recomposeIfCompose(outgoing);
            if (outgoing.getParent() instanceof ViewGroup) {
                ((ViewGroup) outgoing.getParent()).removeView(outgoing);
            }
            this.swapping = false;
        };
        // Backward slide: for a 1080 px panel the incoming view moves from -1080 to 0 while the
        // outgoing view moves from 0 to 1080, over 240 ms.
        SettingsDrawerController.animatePair(outgoing, incoming, this.getPanelWidth(), false, endAction);
    }

    public final void animateSidebar(boolean showFull, Runnable endAction) {
        // Without both slots the end action runs at once, so the caller's follow-up step still
        // happens.
        if (this.sidebarSlot == null || this.fullSlot == null) {
            endAction.run();
            return;
        }
        int panelWidth = this.getPanelWidth();
        float sidebar = this.sidebarWidth > 0 ? this.sidebarWidth : this.computeSidebarWidth();
        int duration = showFull ? 280 : 240;
        float sidebarFrom = showFull ? 0f : -panelWidth;
        float sidebarTo = showFull ? -panelWidth : 0f;
        // For a 1080 px panel and a 702 px sidebar, showing moves the sidebar from 0 to -1080, the
        // main view from 702 to -378 and fullSlot from 1080 to 0 over 280 ms. Hiding runs the same
        // values in reverse over 240 ms.
        float mainFrom = showFull ? sidebar : sidebar - panelWidth;
        float mainTo = showFull ? sidebar - panelWidth : sidebar;
        float fullFrom = showFull ? panelWidth : 0f;
        float fullTo = showFull ? 0f : panelWidth;
        // Running animations are cancelled and start positions are set directly, so a reversed
        // transition jumps to its start point instead of blending.
        this.sidebarSlot.animate().cancel();
        this.fullSlot.animate().cancel();
        View main = this.mainView;
        if (main != null) {
            main.animate().cancel();
        }
        this.sidebarSlot.setTranslationX(sidebarFrom);
        this.fullSlot.setTranslationX(fullFrom);
        if (main != null) {
            main.setPivotX(0f);
            // A pivot at the left edge and vertical centre keeps the scaled view's left edge at
            // its translation; scale is held at 0.82 in both directions.
            main.setPivotY(main.getHeight() / 2f);
            main.setTranslationX(mainFrom);
            main.setScaleX(0.82f);
            main.setScaleY(0.82f);
        }
        this.sidebarSlot.animate().translationX(sidebarTo).setDuration(duration).setInterpolator(EASE_INTERPOLATOR).start();
        if (main != null) {
            main.animate().translationX(mainTo).scaleX(0.82f).scaleY(0.82f).setDuration(duration).setInterpolator(EASE_INTERPOLATOR).start();
        }
        // Only the fullSlot animation carries the end action; all three share one duration and
        // easing, so they finish together.
        this.fullSlot.animate().translationX(fullTo).setDuration(duration).setInterpolator(EASE_INTERPOLATOR).withEndAction(endAction).start();
    }

    public final void setDrawerPosition(boolean open, boolean animate) {
        if (this.mainView == null) {
            return;
        }
        // Opening moves the main view right by the sidebar width and scales it to 0.82 over 280
        // ms. Closing returns it to 0 and full scale over 240 ms, and translationY is always
        // reset.
        float translation = open ? this.sidebarWidth : 0f;
        // Cancelled first so a half-done open or close does not keep running against the new
        // target.
        this.mainView.animate().cancel();
        this.mainView.setPivotX(0f);
        this.mainView.setPivotY(this.mainView.getHeight() / 2f);
        if (animate) {
            this.mainView.animate().translationX(translation).translationY(0f).scaleX(open ? 0.82f : 1f).scaleY(open ? 0.82f : 1f).setDuration(open ? 280L : 240L).setInterpolator(EASE_INTERPOLATOR).start();
        } else {
            this.mainView.setTranslationX(translation);
            this.mainView.setTranslationY(0f);
            this.mainView.setScaleX(open ? 0.82f : 1f);
            this.mainView.setScaleY(open ? 0.82f : 1f);
        }
    }

    public final void bringSlotToFront() {
        if (this.rootFrame == null || this.sidebarSlot == null || this.fullSlot == null) {
            return;
        }
        // At level 3 the full page must draw above the sidebar; at other levels the sidebar is
        // raised.
        if (this.state == 3) {
            this.rootFrame.bringChildToFront(this.fullSlot);
        } else {
            this.rootFrame.bringChildToFront(this.sidebarSlot);
        }
    }

    public final int getPanelWidth() {
        // Falls back from the main view's width to the container's, then to the screen width, so a
        // value is available before layout.
        if (this.mainView != null && this.mainView.getWidth() > 0) {
            return this.mainView.getWidth();
        }
        if (this.containerFrame != null && this.containerFrame.getWidth() > 0) {
            return this.containerFrame.getWidth();
        }
        return ScreenUtils.screenWidth;
    }

    public final int computeSidebarWidth() {
        // The result is 65% of the panel width with a floor of 1: 1080 gives 702, and a zero width
        // gives 1.
        return Math.max(1, (int) (this.getPanelWidth() * 0.65f));
    }

    public final void setClipping(boolean clip) {
        if (this.clipRoot == null) {
            return;
        }
        // clipToOutline is set true whatever the argument is, while child and padding clipping
        // follow clip on clipRoot and its direct parent.
        this.clipRoot.setClipChildren(clip);
        this.clipRoot.setClipToPadding(clip);
        this.clipRoot.setClipToOutline(true);
        if (this.clipRoot.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) this.clipRoot.getParent();
            parent.setClipChildren(clip);
            parent.setClipToPadding(clip);
        }
    }

    public final void postShellRefresh() {
        // Posts ViewPostTask code 1 on the shell only when shellPosted is false; the flag is not
        // set here.
        if (this.shellPosted || this.shellView == null) {
            return;
        }
        View shell = this.shellView;
        shell.post(new ViewPostTask(this, shell, 1));
    }

    public final void resetDrag() {
        // Restores the no-touch marker and clears three drag flags; dragCancelled keeps its value.
        this.touchStartX = -1f;
        this.dragActive = false;
        this.dragLocked = false;
        this.dragTracking = false;
    }

    public static void animatePair(View outgoing, View incoming, int distance, boolean forward, Runnable endAction) {
        outgoing.animate().cancel();
        incoming.animate().cancel();
        // Forward slides the incoming view in from +distance while the outgoing view leaves to
        // -distance over 280 ms, and backward mirrors this over 240 ms. Only the incoming
        // animation runs endAction.
        int duration = forward ? 280 : 240;
        if (forward) {
            outgoing.setTranslationX(0f);
            incoming.setTranslationX(distance);
        } else {
            outgoing.setTranslationX(0f);
            incoming.setTranslationX(-distance);
        }
        float outgoingTarget = forward ? -distance : distance;
        outgoing.animate().translationX(outgoingTarget).setDuration(duration).setInterpolator(EASE_INTERPOLATOR).start();
        incoming.animate().translationX(0f).setDuration(duration).setInterpolator(EASE_INTERPOLATOR).withEndAction(endAction).start();
    }

    public static void recomposeIfCompose(View view) {
        // Disposes the composition of a ComposeView; any other view is left untouched.
        if (view instanceof ComposeView) {
            ((ComposeView) view).disposeComposition();
        }
    }

    public static boolean isHorizontalSwipe(float dx, float dy) {
        // Horizontal only when the x movement exceeds 1.5 times the y movement: dx 30 with dy 15
        // gives 30 > 22.5, true, and dx 20 with dy 15 gives false.
        return Math.abs(dx) > Math.abs(dy) * 1.5f;
    }
}
