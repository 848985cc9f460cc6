package com.talsarex.tools.search.view;

import android.graphics.Point;
import android.widget.RelativeLayout;

import com.talsarex.tools.search.config.SearchSettings;

/**
 * One entry of DiyMenuLayout: its view, the slot it sits in (index and point), its home point
 * (where it settles, also its position), the last touch while dragged, and whether it is locked
 * while an animation moves it. menuId is the entry the item shows, taken from the saved order.
 */
public final class DiyMenuItem {
    private int index;
    private final int menuId;
    private final RelativeLayout view;
    private Point slot;
    private Point home;
    private Point lastTouch;
    private boolean locked;
    private boolean dragging;

    public DiyMenuItem(int index, RelativeLayout view) {
        this.index = index;
        this.view = view;
        this.menuId = SearchSettings.getInstance().getMenuOrder()[index];
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMenuId() {
        return menuId;
    }

    public RelativeLayout getView() {
        return view;
    }

    public Point getSlot() {
        return slot;
    }

    public void setSlot(Point slot) {
        this.slot = slot;
    }

    public Point getHome() {
        return home;
    }

    public void setHome(Point home) {
        this.home = home;
    }

    /** Where the item settles: its home point. */
    public Point getPosition() {
        return home;
    }

    public Point getLastTouch() {
        return lastTouch;
    }

    public void setLastTouch(Point lastTouch) {
        this.lastTouch = lastTouch;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }
}
