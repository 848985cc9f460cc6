/*
 * Touch handler for one element of a FunctionDragLayout. funcIndex 0 resizes the element by
 * dragging its resize handle, and any other value moves the element. In both modes, down stores
 * the raw touch point. Each move measures the step from the previous event, limits it to the
 * layout's bounds, updates the element's and handles' layout params and calls checkOverlap. Up
 * saves the position with saveItemPosition, and the drag listener is told when a gesture starts
 * and ends. In move mode a tap without real movement on an already selected element opens
 * SelectApp for its slot. Every event is consumed.
 */
package app.garsarix;

import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralderel.talsarex.R;
import com.talsarex.features.photoedit.ElementRelativeLayout;
import com.talsarex.features.selectfunc.SelectApp;

import app.floatmenu.FloatWindowManager;

// 可拖动元素触摸监听
public final class ElementTouchListener implements View.OnTouchListener {

    public final ElementController element;
    /**
     * Shared layout that supplies the bounds and sizes and holds the gesture flags busy, changed
     * and firstItem.
     */
    public final FunctionDragLayout state;
    public final int funcIndex;
    /**
     * Raw press point kept for the whole gesture, unlike touchOrigin, so the total travel can be
     * measured.
     */
    private int pressX;
    private int pressY;

    public ElementTouchListener(FunctionDragLayout state, ElementController element, int funcIndex) {
        this.funcIndex = funcIndex;
        this.state = state;
        this.element = element;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (funcIndex) {
            case 0:{
                int dx = 0;
                int dy = 0;
                // The resize handle's params object; the centre computed at the end of a move
                // reads its margins after they have been shifted.
                FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) element.resizeHandle.getLayoutParams();
                element.element.getmScale();
                DragStateListener listener = state.listener;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Tells the listener a drag has started; with no listener nothing extra
                        // happens in resize mode.
                        if (listener != null) listener.animateDragState(false);
                        if (element.touchOrigin == null) {
                            element.touchOrigin = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                        } else {
                            element.touchOrigin.set((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Step since the previous event, because touchOrigin is reset after every
                        // move.
                        dx = (int) motionEvent.getRawX() - element.touchOrigin.x;
                        dy = (int) motionEvent.getRawY() - element.touchOrigin.y;

                        //使可拖动按钮可自由拖动
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) element.element
                                .getLayoutParams();
                        // Resizing is symmetric: the width changes by twice the step and the left
                        // margin moves back by one step. Example: width 200, left 100, dx 10,
                        // buttonSize 100, maxSize 400 and screenWidth 1080 give 220 in range, 90 >
                        // 0 and 310 < 1080, so the width becomes 220 and the left margin 90. If
                        // any check fails, dx is 0 and the width stays the same for this event.
                        if (params.width + dx * 2 > state.buttonSize && params.width + dx * 2 < state.maxSize
                                && params.leftMargin - dx > 0 && (params.leftMargin + dx + params.width) < state.screenWidth) {
                            dx *= 2;
                        } else {
                            dx = 0;
                        }

                        // Same rule on the vertical axis, using height, topMargin and
                        // screenHeight.
                        if ((int) (params.height + dy * 2) > state.buttonSize && (int) (params.height + dy * 2) < state.maxSize
                                && params.topMargin - dy > 0 && (params.topMargin + dy + params.height) < state.screenHeight) {
                            dy *= 2;
                        } else {
                            dy = 0;
                        }
                        // Halving the doubled step moves the margin back by the original finger
                        // step and keeps the element centred.
                        params.leftMargin = params.leftMargin - dx / 2;
                        params.topMargin = params.topMargin - dy / 2;

                        params.width = params.width + dx;
                        params.height = params.height + dy;

                        // Publishes the new size on the shared layout before checkOverlap runs.
                        state.itemWidth = params.width;
                        state.itemHeight = params.height;

                        state.checkOverlap();
                        state.updateViewLayout(element.element, params);

                        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) element.resizeHandle.getLayoutParams();
                        // Width grows by dx while the left edge moves back by dx/2, so the right
                        // edge moves by dx/2. The handle follows that corner.
                        mLayoutParams.leftMargin = mLayoutParams.leftMargin + dx / 2;
                        mLayoutParams.topMargin = mLayoutParams.topMargin + dy / 2;
                        element.resizeHandle.setLayoutParams(mLayoutParams);
                        // Passes the resize handle's new margins to placeCloseButton.
                        FunctionDragLayout.placeCloseButton(mLayoutParams.leftMargin, mLayoutParams.topMargin, element);

                        // Resets the origin so the next move measures only its own step.
                        if (element.touchOrigin == null) {
                            element.touchOrigin = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                        } else {
                            element.touchOrigin.set((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                        }

                        // Example: handle margins (300, 400) with closeIconSize 60 give a centre
                        // of (330, 430).
                        if (element.center == null) {
                            element.center = new Point(closeParams.leftMargin + state.closeIconSize / 2, closeParams.topMargin + state.closeIconSize / 2);
                        } else {
                            element.center.set(closeParams.leftMargin + state.closeIconSize / 2, closeParams.topMargin + state.closeIconSize / 2);
                        }


                        break;
                    case MotionEvent.ACTION_UP:
                        // Only ACTION_UP saves; ACTION_CANCEL falls to default, so it neither
                        // saves nor calls animateDragState(true).
                        state.saveItemPosition(element);
                        if (listener != null) listener.animateDragState(true);
                        break;
                    default:
                        break;
                }
                return true;
            }
            default:{
                DragStateListener listener = state.listener;
                int dx = 0;
                int dy = 0;
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // With a listener the drag is announced. Without one, outside edit mode,
                        // the press removes the ball view and ends the gesture before any
                        // selection.
                        if (listener != null) {
                            listener.animateDragState(false);
                        } else if (!state.editMode) {
                            FloatWindowManager.removeBallView(state.getContext());
                            return true;
                        }
                        // Records whether the element was already selected before this press; on
                        // release the app picker opens only on a tap of an element that was
                        // already selected.
                        state.changed = element.selected;
                        pressX = (int) motionEvent.getRawX();
                        pressY = (int) motionEvent.getRawY();
                        if (!element.selected) {
                            // Raises the element first and then its handles, so the handles stay
                            // drawn above it.
                            element.element.bringToFront();
                            element.rotateHandle.bringToFront();
                            element.resizeHandle.bringToFront();
                        }
                        if (state.editMode) {
                            element.selected = true;

                            element.getContentLayout().setBackgroundResource(R.drawable.widget_skin_2);
                            element.showHandle(element.rotateHandle);
                            element.showHandle(element.resizeHandle);
                        }

                        // firstItem is the element pressed last; pressing an element in a
                        // different slot resets the previous one first, which hides its handles.
                        if (state.firstItem == null || state.firstItem.slotIndex == element.slotIndex) {
                            state.firstItem = element;
                        } else {
                            state.firstItem.reset();
                            state.firstItem = element;
                        }
                        if (element.touchOrigin == null) {
                            element.touchOrigin = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                        } else {
                            element.touchOrigin.set((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:

                        dx = (int) motionEvent.getRawX() - element.touchOrigin.x;
                        dy = (int) motionEvent.getRawY() - element.touchOrigin.y;

                        // A distance over 18 px from the press point on either axis marks the
                        // gesture as a drag, which suppresses the tap action on release. This
                        // checks the total distance, not the step size.
                        if (Math.abs((int) motionEvent.getRawX() - pressX) > 18 || Math.abs((int) motionEvent.getRawY() - pressY) > 18) {
                            // busy stays set until ACTION_UP clears it, so even a drag that comes
                            // back to the press point still blocks the tap action.
                            state.busy = true;
                        }
                        //使可拖动按钮可自由拖动
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) element.element
                                .getLayoutParams();
                        // An edge that would reach or pass a bound is pinned to it and the step on
                        // that axis is dropped. Example: width 200, screenWidth 1080, left 870 and
                        // dx 20 give 1090 >= 1080, so left becomes 880 and dx becomes 0.
                        if (params.leftMargin + dx <= 0) {
                            dx = 0;
                            params.leftMargin = 0;
                        }
                        if (params.leftMargin + dx + (int) (params.width) >= state.screenWidth) {
                            dx = 0;
                            params.leftMargin = state.screenWidth - (int) (params.width);
                        }

                        if (params.topMargin + dy <= 0) {
                            dy = 0;
                            params.topMargin = 0;
                        }
                        if (params.topMargin + dy + (int) (params.height) >= state.screenHeight) {
                            dy = 0;
                            params.topMargin = state.screenHeight - (int) (params.height) ;
                        }

                        params.leftMargin += dx;
                        params.topMargin += dy;
                        element.element.setLayoutParams(params);

                        state.checkOverlap();


                        // The resize handle is centred on the element's bottom-right corner,
                        // offset back by half of closeIconSize.
                        int right = params.leftMargin + (int) (params.width);
                        int bottom = params.topMargin + (int) (params.height);

                        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) element.resizeHandle.getLayoutParams();
                        mLayoutParams.leftMargin = right - state.closeIconSize / 2;
                        mLayoutParams.topMargin = bottom - state.closeIconSize / 2;
                        element.resizeHandle.setLayoutParams(mLayoutParams);
                        FunctionDragLayout.placeCloseButton(mLayoutParams.leftMargin, mLayoutParams.topMargin, element);

                        // Adds the step applied this event; lastPosition must already be set,
                        // since it is not null-checked here.
                        element.lastPosition.set(element.lastPosition.x + dx, element.lastPosition.y + dy);
                        if (element.touchOrigin == null) {
                            element.touchOrigin = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                        } else {
                            element.touchOrigin.set((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        state.saveItemPosition(element);

                        // The picker opens only when there was no drag, the element was selected
                        // before the press, and the touched view is not an ElementRelativeLayout.
                        // The slot index goes in the "FuncIndex" extra.
                        if (!state.busy && state.changed && !(view instanceof ElementRelativeLayout)) {

                            Intent intent = new Intent(state.context, SelectApp.class);
                            intent.putExtra("FuncIndex", element.slotIndex);
                            state.context.startActivity(intent);
                        }
                        // Cleared here so the next gesture starts out as a tap.
                        state.busy = false;
                        if (listener != null) {
                            listener.animateDragState(true);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        }
}
}
