package app.dispatch;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/* Out of the build with kinds 2 and above:
import app.cameracontrol.CameraControlHelper;
import app.capture.StateOwner;
import app.completion.TaskHolder;
import app.concurrent.FutureUtils;
import app.core.CameraInactiveException;
import app.futures.CallbackFutures;
import app.listeners.CompletionRunnable;
import app.tasks.ResolverTask;
*/
import app.webtool.WebToolBar;

/**
 * Runs a command on target, where kind fixes target's type: 0 SearchLayout, 1 WebToolBar, 2
 * StateOwner, anything else CameraControlHelper.
 */
public final class ViewCommandRunnable implements Runnable {
    public final int kind;

    public final Object target;
    public final boolean flag;

    public ViewCommandRunnable(Object target, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind){
            case 0:
                ((SearchLayout) target).refreshAdapter(flag);
                return;

            case 1: {
                WebToolBar callback = (WebToolBar) target;
                if (callback.animController != null) {
                    // Reveal centre as a fraction of the container width, taken at the add-tab button.
                    float centerProgress = 0.5F;
                    if (callback.addTabButton != null) {
                        View container = callback.container;
                        if (container != null) {
                            int width = container.getWidth();
                            if (width > 0) {
                                int[] loc1 = new int[2];
                                int[] loc2 = new int[2];
                                callback.addTabButton.getLocationInWindow(loc1);
                                callback.container.getLocationInWindow(loc2);
                                int offset = loc1[0] - loc2[0];
                                // The button centre is relative to the container. For example,
                                // offset 300, button width 80 and width 1000 give (40 + 300) /
                                // 1000 = 0.34. The half-width uses integer division.
                                centerProgress = (float) (callback.addTabButton.getWidth() / 2 + offset) / width;
                                if (centerProgress < 0.0F) {
                                    centerProgress = 0.0F;
                                } else if (centerProgress > 1.0F) {
                                    centerProgress = 1.0F;
                                }
                            }
                        }
                    }

                    // The reveal spans centreProgress ± 0.02, for example 0.32 to 0.36. The button
                    // only rotates when this call returns true.
                    // flag is the state the bar goes to: true shows it, false hides it.
                    if (callback.animController.animateScale(
                            !flag, flag,
                            callback.pendingLayout,
                            callback.pendingLayout,
                            centerProgress - 0.02F, centerProgress + 0.02F,
                            510L, 450L, null)
                    ) {
                        boolean currentExpanded = callback.isToolVisible();
                        View addTabButton = callback.addTabButton;
                        // Only a visible button (0 is View.VISIBLE) is rotated.
                        if (addTabButton != null && addTabButton.getVisibility() == 0) {
                            // A full turn about the button's own centre: 0 to 360 when expanded,
                            // 360 to 0 otherwise.
                            Animation rotation = new RotateAnimation(
                                    currentExpanded ? 0.0F : 360.0F,
                                    !currentExpanded ? 0.0F : 360.0F,
                                    1, 0.5F,
                                    1, 0.5F
                            );
                            rotation.setInterpolator(callback.overshoot);
                            rotation.setDuration(750L);
                            callback.addTabButton.startAnimation(rotation);
                        }
                    }
                }
                return;
            }

            /* Out of the build: CameraX internals that R8 merged in (a capture session's state owner and a
               camera control's setActive); nothing in the app creates kind 2 or any kind above 1.
            case 2: {
                StateOwner carouselSupport = (StateOwner) target;
                boolean pendingFrameRefresh = flag;
                // available is always updated. A reopen happens only when it becomes true in state
                // 4 or 5.
                carouselSupport.available = pendingFrameRefresh;
                if (pendingFrameRefresh && (carouselSupport.state == 4 || carouselSupport.state == 5)) {
                    carouselSupport.reopen(false);
                }
                return;
            }

            default: {
                CameraControlHelper animController = (CameraControlHelper) target;
                boolean newActive = flag;
                // Repeating the current value does nothing, so each transition runs once.
                if (animController.active != newActive) {
                    animController.active = newActive;
                    if (newActive) {
                        if (animController.pendingUpdate) {
                            FutureUtils.detachCancellation(CallbackFutures.create(new ResolverTask(animController.control, 10)))
                                    .addListener(new CompletionRunnable(animController, 11), animController.executor);
                            // Cleared after scheduling, so a deferred update is sent only once per
                            // activation.
                            animController.pendingUpdate = false;
                        }
                    } else {
                        CameraInactiveException exception = new CameraInactiveException("The camera control has became inactive.");
                        TaskHolder completer = animController.completer;
                        if (completer != null) {
                            completer.setException(exception);
                            // The completer is failed and released together, so it cannot be
                            // completed again.
                            animController.completer = null;
                        }
                    }
                }
                return;
            }
            */
        }
    }
}
