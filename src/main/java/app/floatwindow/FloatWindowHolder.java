package app.floatwindow;

import android.content.BroadcastReceiver;

import java.util.ArrayList;

import app.aito.TriggerMode;
import app.callback.FloatBarListener;

/**
 * Process-wide holder of the floating windows' shared state: the ball's tray flags, the camera
 * trigger listener and its receiver, the eye and hand trigger modes wanted on the current page,
 * and the cached control bar window.
 */
public final class FloatWindowHolder {
    private static FloatWindowHolder instance;

    // Tray flags: active collapses the tray after a slot runs, enabled and isActive make a tap
    // on the toggle always toggle the tray.
    public boolean active;
    public boolean enabled;
    public boolean isActive;
    public boolean testEnable;

    public FloatBarListener listener;
    public BroadcastReceiver receiver;
    public ArrayList<TriggerMode> eyeTriggers;
    public ArrayList<TriggerMode> handTriggers;
    public boolean hasTriggers;
    // The control bar window, looked up once from FloatWindowManager.
    public Object barWindow;

    public static synchronized FloatWindowHolder getInstance() {
        if (instance == null) {
            instance = new FloatWindowHolder();
        }
        return instance;
    }

    /** The ball window was (re)added or removed: no tray flag carries over. */
    public void release() {
        active = false;
        enabled = false;
        isActive = false;
    }

    /** A new touch on the ball starts: a flag left by the previous gesture is dropped. */
    public void touchDisappear() {
        enabled = false;
    }
}
