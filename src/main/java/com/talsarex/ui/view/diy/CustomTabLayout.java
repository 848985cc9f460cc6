/*
 * Lays out a horizontal row of text tabs from a string-array resource and paints a drawable
 * indicator behind the selected tab. dispatchDraw draws the indicator before the children, so tab
 * text sits on top of it. The indicator's left and right edges move from indicatorFromLeft/Right
 * toward the selected tab's edges by progress, eased through an AccelerateDecelerateInterpolator.
 * A 300 ms ValueAnimator from 0 to 1 is built with an update listener that gets this view.
 * progress starts at 1, so the indicator is drawn straight on the selected tab. Each tab's clicks
 * go to a ClickDispatcher built with this view.
 */
package com.talsarex.ui.view.diy;

import app.dispatch.ClickDispatcher;

import app.ui.anim.MultiAnimatorListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderel.talsarex.R;

import app.compat.ResourceCompat;

import app.assist.ScreenUtils;

public class CustomTabLayout extends LinearLayout {
    public Drawable indicatorDrawable;

    public TextView selectedTab;

    /**
     * 0 puts the indicator at the stored from edges and 1 puts it on the selected tab; values
     * between blend the two.
     */
    public float progress = 1f;

    public static final int DEFAULT_POSITION = 0;

    /**
     * Both from edges start at 0; with progress at 1 they have no effect on the drawn position.
     */
    public int indicatorFromLeft;

    public int indicatorFromRight = 0;

    public ValueAnimator animator;

    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.blackcornerbg);
        setGravity(Gravity.CENTER);

        indicatorDrawable = ResourceCompat.getDrawable(getContext(), R.drawable.widget_skin_1);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new MultiAnimatorListener(this, DEFAULT_POSITION));
    }

    @Override
    public final void dispatchDraw(final Canvas canvas) {
        if (selectedTab != null) {
            // Interpolate indicator position and width
            float interpolation = interpolator.getInterpolation(progress);
            // Example: from left 0, tab left 200, eased value 0.5 gives an indicator left of 100;
            // the right edge is computed the same way.
            int indicatorLeft = (int) (indicatorFromLeft + interpolation * (selectedTab.getLeft() - indicatorFromLeft));
            int indicatorRight = (int) (indicatorFromRight + interpolation * (selectedTab.getRight() - indicatorFromRight));

            // The indicator takes the selected tab's top and bottom, so only its horizontal edges
            // move.
            indicatorDrawable.setBounds(indicatorLeft, selectedTab.getTop(), indicatorRight, selectedTab.getBottom());
            indicatorDrawable.draw(canvas);
        }

        // Children are drawn after the indicator so the tab labels cover it.
        super.dispatchDraw(canvas);
    }

    public void setTabs(int resId) {
        // Titles are read in array order; each one becomes a tab appended after any children
        // already present.
        String[] titles = getResources().getStringArray(resId);

        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            final TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.parseColor("#9e9e9e"));
            // The one-argument setTextSize reads the given number as scaled pixels.
            tab.setTextSize(ScreenUtils.dpToPxRounded(4f));
            tab.setOnClickListener(new ClickDispatcher(this, 1));
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Equal weights give every tab the same width share; the WRAP_CONTENT height above is
            // replaced by the fixed height on the next line.
            params.weight = 1;
            params.height = ScreenUtils.dpToPxRounded(37f);
            params.setMarginStart(ScreenUtils.dpToPxRounded(2f));
            params.setMarginEnd(ScreenUtils.dpToPxRounded(2f));
            tab.setLayoutParams(params);

            addView(tab);
            // The third title becomes selected and turns white; with fewer than three titles
            // selectedTab is left as it was, so on a first call no indicator is drawn.
            if (i == 2) {
                selectedTab = tab;
                tab.setTextColor(getResources().getColor(R.color.txt_color_white));
            }
        }
    }
}
