/*
 * A floating window that shows one text message centred horizontally about 200dp above the screen
 * bottom, then closes itself. showToast closes any toast already on screen, sets the text, and
 * shows the window through the base class. It then schedules a TaskRunnable on the main handler
 * after the given delay. dismiss cancels that pending task, so a stale timer cannot close a later
 * toast.
 */
package com.talsarex.ui.window.floats.toast;

import app.dispatch.ClickDispatcher;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderel.talsarex.R;

import app.handler.TaskRunnable;

import app.welbetix.BaseFloatWindow;

import app.assist.ScreenUtils;
import app.assist.MainThreadHandler;

import com.talsarex.ui.window.floats.view.FloatLinearLayout;

public class ToastWindow extends BaseFloatWindow {

    public final Handler mainHandler;
    public TaskRunnable dismissTask;


    public ToastWindow(Context context) {
        super(context);
        mainHandler = MainThreadHandler.getInstance().mainHandler;
    }


    @Override
    public void initWindowParams() {
        super.initWindowParams();
        mWindowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With top gravity, y is measured from the top edge. For example, a 2400px screen with
        // 200dp = 600px gives y = 1800. It is clamped to 0 on very short screens.
        mWindowParams.y = Math.max(0, ScreenUtils.screenHeight - ScreenUtils.dpToPx(200.0F));
        mWindowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public void initFloatView() {
        mFloatView = new FloatLinearLayout(mContext, R.layout.custom_toast_layout);
        mFloatView.setOnClickListener(new ClickDispatcher(this, 21));
    }

    @Override
    public void initData() {
    }

    @Override
    public void configurationChanged(boolean portrait) {
        // Only portrait changes recompute the offset; a landscape change keeps the previous y.
        if (portrait) {
            mWindowParams.y = Math.max(0, ScreenUtils.screenHeight - ScreenUtils.dpToPx(200.0F));
            updateViewLayoutByWms();
        }
    }


    public void showToast(String message, int duration) {
        // Without a float view, from initFloatView, there is nothing to write into, so the call
        // does nothing.
        if (mFloatView == null) return;
        if (isViewAdded) {
            dismiss();
        }
        TextView textView = mFloatView.findViewById(R.id.toast_text);
        textView.setText(message);
        super.show();
        // The timer is posted only if the base show actually added the view.
        if (isViewAdded) {
            if (dismissTask != null) {
                // Removes the previous timer before posting a new one; postDelayed takes the
                // duration in milliseconds.
                mainHandler.removeCallbacks(dismissTask);
            }
            dismissTask = new TaskRunnable(this, 11);
            mainHandler.postDelayed(dismissTask, duration);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissTask != null) {
            mainHandler.removeCallbacks(dismissTask);
            dismissTask = null;
        }
    }


    @Override
    public void destroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Does nothing, so the window only appears through showToast, which calls the base show
     * directly.
     */
    @Override
    public void show() {

    }
}
