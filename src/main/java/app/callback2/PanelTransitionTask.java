/*
 * Runs one drawer action on a SettingsDrawerController, chosen by an integer step, so that
 * transitions can be posted to views and run later on the UI thread. Steps 0 to 8 each call a
 * controller method or queue a further task. Step 6 prepares the embedded settings view and starts
 * its slide. Every other value resets the drawer's temporary state and shows the home view again.
 * All state is read from and written to the shared controller.
 */
package app.callback2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;

import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.ui.activity.MainActivity;

import app.bigbang.BigBangBridge;

public final class PanelTransitionTask implements Runnable {
    /**
     * Any value outside 0 to 8 selects the reset branch in run.
     */
    public final int step;
    public final SettingsDrawerController panel;

    public PanelTransitionTask(SettingsDrawerController panel, int step) {
        this.step = step; this.panel = panel;
    }

    @Override
    public void run() {
        SettingsDrawerController sd = null;
        switch (step) {
            case 0: sd = panel; sd.showFullSettings(); break;
            case 1: sd = panel; SettingsDrawerController.showEmbeddedSettings(sd); break;
            case 2: panel.finishSwap(); break;
            case 3: panel.closeSidebar(); break;
            // Posting step 1 to fullSlot defers showEmbeddedSettings until the current UI message
            // has finished.
            case 4: sd = panel; sd.fullSlot.post(new PanelTransitionTask(sd, 1)); break;
            case 5: panel.hideFullSettings(); break;
            case 6: {
                // 将内嵌设置页滑入侧边栏容器
                sd = panel;
                // The slide runs only in state 3 with no swap and no outgoing view in progress;
                // otherwise nothing changes.
                if (sd.state != 3 || sd.swapping || sd.hasOutgoingView()) break;
                MainActivity main = sd.activity;
                BigBangBridge.init(main);
                // Compose content, when present, is the view slid away instead of the sidebar
                // content.
                View contentToSlide = sd.hasComposeContent() ? sd.composeContent : sd.sidebarContent;
                if (contentToSlide == null) break;
                sd.ensureShell();
                sd.bringSlotToFront();
                int w = sd.getPanelWidth();
                View preloaded = sd.embeddedView;
                // A preloaded embedded view moves into outgoingView and its own field is cleared,
                // so the same view is not handed out twice. Otherwise a new view is created with
                // step 2 as its back action and added full-size to the shell.
                if (preloaded != null) {
                    sd.outgoingView = preloaded;
                    sd.embeddedView = null;
                } else {
                    Runnable back = new PanelTransitionTask(sd, 2);
                    BigBangBridge.init(main);
                    sd.outgoingView = BigBangApi.createEmbeddedSettingsView(main, back);
                    sd.outgoingView.setClickable(true);
                    ((ViewGroup) sd.shellView).addView(sd.outgoingView, new ViewGroup.LayoutParams(-1, -1));
                }
                // outgoingView starts at x = w, one panel width to the right, while contentToSlide
                // starts at 0. For a 320 px panel that puts outgoingView at 320.
                sd.outgoingView.setTranslationX(w);
                contentToSlide.setTranslationX(0);
                androidx.activity.UiTaskRunnable slide = new androidx.activity.UiTaskRunnable(sd, contentToSlide, w, 8);
                // Zero width means outgoingView is not laid out yet, so the slide waits for its
                // next pre-draw pass instead of running now.
                if (sd.outgoingView.getWidth() > 0) {
                    slide.run();
                } else {
                    sd.outgoingView.getViewTreeObserver().addOnPreDrawListener(
                            new ViewReadyRunner(sd, slide));
                }
                break;
            }
            case 7: sd = panel; sd.openSidebar(); break;
            case 8: SettingsDrawerController.showSidebarCompose(panel); break;
            default: {
                // 重置侧边栏的临时状态并恢复主页
                sd = panel;
                // Pending slot animations are cancelled before the slot references below are
                // released.
                if (sd.sidebarSlot != null) sd.sidebarSlot.animate().cancel();
                if (sd.fullSlot != null) sd.fullSlot.animate().cancel();
                sd.swapping = false;
                sd.hideAnimating = false;
                sd.retryCount = 0;
                ComposeView content = sd.composeContent;
                if (content != null) {
                    SettingsDrawerController.recomposeIfCompose(content);
                    sd.composeContent = null;
                }
                FrameLayout frame = sd.containerFrame;
                if (frame != null) {
                    frame.removeAllViews();
                    frame.setVisibility(View.GONE);
                }
                sd.rootFrame = null;
                sd.sidebarSlot = null;
                sd.fullSlot = null;
                sd.shellView = null;
                sd.shellPosted = false;
                sd.pendingCompose = null;
                sd.composeContent = null;
                sd.outgoingView = null;
                sd.embeddedView = null;
                // The drawer returns to state 1 with clipping on. The hidden home view is made
                // visible again and the host activity's settingsDrawerOpen flag is cleared.
                sd.state = 1;
                sd.closingSidebar = false;
                sd.closingFull = false;
                sd.setClipping(true);
                sd.setDrawerPosition(false, false);
                View home = sd.hiddenView;
                if (home != null) {
                    home.setVisibility(View.VISIBLE);
                }
                if (sd.host != null) {
                    ((MainActivity) sd.host.getValue()).settingsDrawerOpen = false;
                }
                break;
            }
        }
    }
}
