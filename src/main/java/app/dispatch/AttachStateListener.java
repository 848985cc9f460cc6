package app.dispatch;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.contentcapture.ContentCaptureSession;

/* Out of the build: import for the Compose internals of kind 3 below.
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;
*/

import app.blur.BlurController;
/* Out of the build: imports for the internals of kinds 3 and 4 below.
import app.state.ValueSetter;
import app.viewcompat.ContentCaptureCompat;
import app.viewcompat.ViewExtensionsCompat;
*/

/**
 * One listener class serves several kinds of target. `kind` picks the branch in both callbacks,
 * and `target` must be of the type that branch casts it to.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {

    // Selects which kind of target the callbacks act on.
    public final int kind;
    public final Object target;
    public AttachStateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (kind) {
            case 0:
                // Kind 0 unregisters itself before running the task, so the task runs on the first
                // attach only.
                view.removeOnAttachStateChangeListener(this);
                ((TaskRunnable) target).run();
                break;
            case 1:
            case 2:
                break;
            /* Out of the build: Compose internals that R8 merged in (AndroidComposeView's accessibility
             * delegate); nothing in the app creates kind 3.
            case 3:
                AndroidComposeViewAccessibilityDelegateCompat delegateCompat = (AndroidComposeViewAccessibilityDelegateCompat) target;
                delegateCompat.d.addAccessibilityStateChangeListener(delegateCompat.e);
                delegateCompat.d.addTouchExplorationStateChangeListener(delegateCompat.f);
                // Content capture mode is set only from API 30, and a session is looked up only
                // from API 29.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 30) {
                    ViewExtensionsCompat.setContentCaptureMode(view, 1);
                }

                if (sdk >= 29) {
                    ContentCaptureSession session = ContentCaptureCompat.getContentCaptureSession(view);
                    if (session != null) {
                        ViewBlurHolder viewBlurHolder = new ViewBlurHolder(20, session, view);
                        delegateCompat.v = viewBlurHolder;
                        break;
                    }
                }
                // Reached below API 29 or when no session exists, so `v` never keeps a holder from
                // an earlier attach.
                delegateCompat.v = null;
                break;
            */
            case 4:
                break;
            default:
                hookC(view);
                break;
        }
    }

    private void hookC(View view) {
        BlurController controller = (BlurController) this.target;
        // The flag stops the same pre-draw listener from being added twice over repeated attaches.
        // It is set only when the observer was alive, so a dead observer leaves it false for the
        // next attach.
        if (!controller.preDrawRegistered) {
            ViewTreeObserver observer = controller.view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnPreDrawListener(controller.preDrawListener);
                controller.preDrawRegistered = true;
            }
        }
        // Runs on every attach, even when registration was skipped.
        controller.initBlurDrawable();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (kind) {
            case 0:
                break;
            /* Out of the build: AppCompat menu-popup (kinds 1, 2) and Compose accessibility (kind 3)
             * internals that R8 merged in, and kind 4 (R8-merged internals whose value holder is not in
             * the tree); nothing in the app creates kinds 1 to 4.
            case 1:
                hookF(view);
                break;
            case 2:
                hookH(view);
                break;
            case 3:
                AndroidComposeViewAccessibilityDelegateCompat accessibilityDelegate = (AndroidComposeViewAccessibilityDelegateCompat) this.target;
                // Undoes the kind-3 attach: the pending `J` callback and both state listeners are
                // removed, and `v` is cleared.
                accessibilityDelegate.h_2.removeCallbacks(accessibilityDelegate.J);
                accessibilityDelegate.d.removeAccessibilityStateChangeListener(accessibilityDelegate.e);
                accessibilityDelegate.d.removeTouchExplorationStateChangeListener(accessibilityDelegate.f);
                accessibilityDelegate.v = null;
                break;
            case 4:
                hookG(view);
                break;
            */
            default:
                hookE(view);
                break;
        }
    }

    private void hookA(View view) {
    }

    private void hookD(View view) {
    }

    private void hookE(View v) {
        BlurController blurController = (BlurController) this.target;
        if (blurController.preDrawRegistered) {
            ViewTreeObserver o = blurController.view.getViewTreeObserver();
            if (o.isAlive()) {
                o.removeOnPreDrawListener(blurController.preDrawListener);
            }
            // Cleared even when the observer was dead, because a dead observer cannot be removed
            // from and the next attach fetches a fresh one.
            blurController.preDrawRegistered = false;
        }
    }


    /* Out of the build with kinds 1, 2 and 4 above (AppCompat menu-popup internals and the kind 4
     * value holder); nothing in the app creates these kinds.
    private void hookF(View view) {
        androidx.appcompat.view.menu.h popupHelper = (androidx.appcompat.view.menu.h) this.target;
        ViewTreeObserver viewTreeObserver = popupHelper.x;
        if (viewTreeObserver != null) {
            // A stored observer that is no longer alive cannot be used, so the view's current
            // observer is swapped in before the layout listener is removed.
            if (!viewTreeObserver.isAlive()) {
                popupHelper.x = view.getViewTreeObserver();
            }
            popupHelper.x.removeGlobalOnLayoutListener(popupHelper.i);
        }
        // Self-removal makes this detach handling run once.
        view.removeOnAttachStateChangeListener(this);
    }

    private void hookG(View view) {
        // Unregisters first, so the value is cleared on the first detach only.
        view.removeOnAttachStateChangeListener(this);
        ((ValueSetter) target).setValue(null);
    }

    private void hookH(View view) {
        androidx.appcompat.view.menu.f0_2 menuPopup = (androidx.appcompat.view.menu.f0_2) this.target;
        ViewTreeObserver viewTreeObserver = menuPopup.o;
        if (viewTreeObserver != null) {
            if (!viewTreeObserver.isAlive()) {
                menuPopup.o = view.getViewTreeObserver();
            }
            menuPopup.o.removeGlobalOnLayoutListener(menuPopup.i);
        }
        view.removeOnAttachStateChangeListener(this);
    }
    */
}
