/*
 * Base for a view shown as its own overlay window through the window manager that
 * FloatWindowManager returns. The constructor wraps the context in the app theme, then calls
 * initFloatView, initWindowParams and initData in that order. A subclass must therefore create
 * mFloatView in initFloatView, and it can rely on mWindowParams in initData. show and dismiss add
 * and remove that view and keep isViewAdded in step, so repeated show calls do not add it twice.
 */
package app.welbetix;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.ralderel.talsarex.R;

import app.core.TalsaRexUtils;
import app.floatmenu.FloatWindowManager;
import app.lifecycle.FloatLifecycle;
import androidx.appcompat.view.ContextThemeWrapper;

public abstract class BaseFloatWindow implements FloatLifecycle {
    public Context mContext;
    public View mFloatView;
    public WindowManager.LayoutParams mWindowParams;
    public final boolean IS_HONEYCOMB = true;
    public final String TAG = getClass().getSimpleName();
    public boolean isViewAdded = false;

    public BaseFloatWindow(Context context) {
        this.mContext = new ContextThemeWrapper(context, R.style.AppBaseTheme);
        // These hooks run inside the superclass constructor, before any field initializers of the
        // subclass have run.
        initFloatView();
        initWindowParams();
        initData();
    }

    public void dismiss() {
        // If removal throws, isViewAdded keeps its old value and the error is only logged.
        try {
            if (this.mFloatView != null) {
                FloatWindowManager.getWindowManager(this.mContext).removeViewImmediate(this.mFloatView);
                this.isViewAdded = false;
            }
        } catch (Exception e) {
            TalsaRexUtils.logInfo("View  not attached to window" + e.getMessage());
        }
    }

    public abstract void configurationChanged(boolean isLandscape);

    public abstract void initData();

    public abstract void initFloatView();

    public int getWindowsFlags() {
        if (this.IS_HONEYCOMB) {
            return -1895823576;
        }
        return -1912600792;
    }

    // Overlay window type: TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE before.
    public int getWindowsType() {
        if (Build.VERSION.SDK_INT >= 26) {
            return 2038;
        }
        return 2002;
    }

    /**
     * True when any one of the given bits is set, not all of them: flags 0b11 against params 0b01
     * gives true.
     */
    public boolean hasWindowFlags(int flags) {
        return (flags & this.mWindowParams.flags) != 0;
    }

    public void initWindowParams() {
        // Params are built only once, so if a subclass sets mWindowParams first, its params are
        // kept.
        if (this.mWindowParams == null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            this.mWindowParams = layoutParams;
            layoutParams.type = getWindowsType();
            this.mWindowParams.format = 1;
            this.mWindowParams.packageName = this.mContext.getPackageName();
            this.mWindowParams.flags = getWindowsFlags();
            this.mWindowParams.softInputMode = 20;
            this.mWindowParams.gravity = 51;
        }
    }

    public void show() {
        if (this.mFloatView != null && !this.isViewAdded) {
            try {
                FloatWindowManager.getWindowManager(this.mContext).addView(this.mFloatView, this.mWindowParams);
                this.isViewAdded = true;
            } catch (IllegalStateException e) {
                this.isViewAdded = true;
                updateViewLayoutByWms();
            } catch (RuntimeException e) {
                String tag = this.TAG;
                if (tag == null) {
                    tag = "TalsaRex";
                }
                Log.i(tag, "show failed: " + e.getMessage());
            }
        }
    }

    public void updateViewLayoutByWms() {
        try {
            FloatWindowManager.getWindowManager(this.mContext).updateViewLayout(this.mFloatView, this.mWindowParams);
        } catch (Exception e) {
        }
    }
}
