package com.talsarex.tools;

/**
 * Callback of the dialpad's reorderable menu and the sliding pager: the menu reports when its
 * edit (drag) state changes, and the pager asks whether a swipe may move it.
 */
public interface MenuCallback {
    void onEditStateChanged(boolean editing);

    boolean canSwipe();
}
