/*
 * Watches ML Kit face frames for a deliberate close of the right eye. On each call it pushes a
 * closure percentage to the floating control bar, if one exists. It returns true once a closure
 * has lasted more than 600 ms, and it vibrates at that moment. Two fields carry state between
 * calls: closeStartTime holds the start of the current closure, with 0 meaning none, and eyeOpen
 * re-arms the trigger once the eye reopens.
 */
package app.callback;

import android.content.Context;

import app.assist.ActionUtils;
import app.functional.SynchronizedLazy;
import app.webtool.UiHelper;

import com.google.mlkit.vision.face.Face;
import com.talsarex.service.AitoService;
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;

import app.floatwindow.FloatWindowHolder;

public final class EyeBlinkDetector extends UiHelper {

    public long lastOpenTime;
    public final SynchronizedLazy lazyState;
    /**
     * Starts true so that the first long closure can fire; it is cleared when a closure fires and
     * set again by any open frame.
     */
    public boolean eyeOpen;
    public boolean active;
    public long closeStartTime;
    public long lastEventTime;
    public boolean enabled;
    /** Smile trigger state: the last time it fired, and whether a non-smiling frame re-armed it. */
    public long lastSmileTime;
    public boolean isLastSmileReset = true;

    public EyeBlinkDetector() {
        lazyState = com.bumptech.glide.LazyAndLogHelpers.lazy(BlinkLazyInit.instance);
        enabled = true;
        eyeOpen = true;
        active = true;
    }


    public final boolean detectBlink(Face face) {
        // A missing probability counts as fully open, so frames without eye data never start or
        // extend a closure.
        Number eye = face.getRightEyeOpenProbability();
        if (eye == null) {
            eye = 1.0f;
        }
        boolean closed = eye.floatValue() < 0.15F;
        long now = System.currentTimeMillis();

        FloatWindowHolder holder = FloatWindowHolder.getInstance();
        Float openProbability = face.getRightEyeOpenProbability();
        // Bar value is 1 - p / 0.85: p = 0.425 gives 0.5, p = 0.85 gives 0, and p = 1.0 gives
        // about -0.18.
        float value = 1f - ((openProbability == null ? 0.0f : openProbability) / 0.85f);
        FloatControlBarWindow controlBar = (FloatControlBarWindow) holder.barWindow;
        if (controlBar != null) {
            controlBar.setPercent(value);
        }

        if (closed) {
            // 闭眼持续超过 600ms 才算一次触发，直到再次睁眼前不重复触发
            if (eyeOpen) {
                if (now - closeStartTime > 600L) {
                    // Guards the first closed frame: with closeStartTime still 0, now - 0 exceeds
                    // 600, so without this check it would fire at once. For closed frames at t =
                    // 1000, 1300 and 1700, the first stamps the start, the second is 300 ms in,
                    // and the third (700 ms) fires.
                    if (closeStartTime != 0) {
                        eyeOpen = false;
                        Context context = AitoService.instance;
                        ActionUtils.vibrate(context != null ? context.getApplicationContext() : null);
                        closeStartTime = 0;
                        return true;
                    }
                }
            }

            if (closeStartTime == 0) closeStartTime = now;

            return false;
        }
        else
        {
            // A single open frame clears the timer, so a closure that is interrupted starts its
            // 600 ms count again.
            eyeOpen           = true;
           closeStartTime     = 0;
            return false;
        }
    }
}
