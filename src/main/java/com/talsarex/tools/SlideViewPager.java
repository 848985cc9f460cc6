/*
 * A ViewPager whose swipe paging can be blocked by an optional MenuCallback guard and by a scroll
 * flag. Touch interception and touch handling both ask the guard first, and then require the flag.
 * canScroll stops horizontal drags from being handed to RelativeLayout and LinearLayout children.
 */
package com.talsarex.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlideViewPager extends ViewPager {
	/**
	 * Set to true by both constructors. Because it is ANDed with the superclass result, a false
	 * value would make the pager ignore every swipe.
	 */
	private boolean scrollEnabled;

	public SlideViewPager(Context con) {
		super(con);
		scrollEnabled = true;
	}

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollEnabled = true;
	}

	@Override
	public final void a(int item) {
		super.a(item);
	}

	@Override
	public final void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	/**
	 * Null means no guard, so swiping is governed only by the flag; passing null to setSwipeGuard
	 * removes the guard again.
	 */
	private MenuCallback swipeGuard = null;

	public final void setSwipeGuard(MenuCallback guard) {
		swipeGuard = guard;
	}

	@Override
	protected final boolean canScroll(View onPageChangeListener, boolean checkV,
			int dx, int x, int y) {
		// ViewPager lets a child consume a drag only when canScroll reports it can scroll.
		// Returning false for these two layout types keeps such drags with the pager, and all
		// other views get the default check.
		if (onPageChangeListener instanceof RelativeLayout
				|| onPageChangeListener instanceof LinearLayout) {
			return false;
		}
		return super.canScroll(onPageChangeListener, checkV, dx, x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// When the guard refuses, the event is not intercepted, so child views still receive the
		// touches.
		if (swipeGuard == null || swipeGuard.canSwipe()) {
			return scrollEnabled && super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Returning false here declines the gesture, so the pager neither pages nor follows the
		// finger while the guard refuses.
		if (swipeGuard == null || swipeGuard.canSwipe()) {
			return scrollEnabled && super.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);

	}
}
