package com.talsarex.ui.view.diy;


import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.talsarex.ui.activity.IntentShortcutPickerActivity;

import app.dispatch3.DelegatingHandler;

/**
 * FrameLayout that takes horizontal drags away from its children and switches between the two tabs
 * of IntentShortcutPickerActivity.
 */
public class SwipeFrameLayout extends FrameLayout {
    public float downX;
    public float downY;
    public final int touchSlop;
    public final int swipeThreshold;
    public boolean swiping;
    public DelegatingHandler swipeListener;

    public SwipeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        // Define a swipe threshold for horizontal scrolling
        swipeThreshold = (int) (72 * context.getResources().getDisplayMetrics().density);  // 72dp converted to pixels
    }

    public void setOnSwipeListener(DelegatingHandler listener) {
        this.swipeListener = listener;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Store initial touch coordinates
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Check if the movement exceeds the touch slop and is horizontal
                float deltaX = ev.getX() - downX;
                float deltaY = ev.getY() - downY;
                // Needs more x than y movement beyond the slop. Returning true sends children
                // ACTION_CANCEL, and the rest of the gesture comes to onTouchEvent.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
                    swiping = true;
                    return true; // Intercept the touch events
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // Handle the swipe detection when finger is lifted
                if (swiping) {
                    float deltaX = event.getX() - downX;
                    // Distance runs from the down point to the lift point. A leftward drag
                    // (negative) goes to the next tab.
                    if (Math.abs(deltaX) >= swipeThreshold) {
                        if (swipeListener != null) {
                            if (deltaX < 0) {
                                // swipeListener must be a DelegatingHandler whose target is an
                                // IntentShortcutPickerActivity.
                                IntentShortcutPickerActivity activity = (IntentShortcutPickerActivity) swipeListener.target;
                                int nextIndex = activity.currentTab + 1;
                                // Only tabs 0 and 1 exist, so a swipe past either end is ignored.
                                if (nextIndex >= 0 && nextIndex < 2) {
                                    activity.switchTab(nextIndex, true);  // Swipe to the next tab
                                }
                            } else {
                                IntentShortcutPickerActivity activity = (IntentShortcutPickerActivity) swipeListener.target;
                                int prevIndex = activity.currentTab - 1;
                                if (prevIndex >= 0 && prevIndex < 2) {
                                    activity.switchTab(prevIndex, true);  // Swipe to the previous tab
                                }
                            }
                        }
                    }
                    swiping = false;
                    // Runs after every intercepted drag that ends here, whether or not a tab
                    // changed.
                    this.performClick();
                }
                return true;  // Return true to indicate that this event has been consumed

            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        return true;  // Return true to tell the system that the touch event is handled
    }

    @Override
    public final boolean performClick() {
        // Call the default implementation
        super.performClick();

        // Return true to indicate the click event is handled
        return true;
    }
}
