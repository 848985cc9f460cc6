/*
 * Runs a three-page introductory pager in which each page is a GuideFragment told its index
 * through the "who" argument. Page changes drive the dot indicators, a background colour blend and
 * the fragments' intro animations. onPageSelected is the hub: it resets page transforms, posts an
 * IntroStarter built with 1 to the new page, then passes the position to handlePageTap, which
 * tracks currentPage and lastTapTime. The skip button calls finishGuide, which stores the
 * "guide_showed" flag and replaces the task with MainActivity. The fixed count of three is shared
 * by the dot arrays, the fragment loop and the colour blend.
 */
package com.talsarex.ui.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.clicks.FragmentAdapter;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeFragmentActivity;

import app.prefs2.SettingsStore;

import app.handler.TaskRunnable;

import java.util.ArrayList;

import app.home.IntroStarter;
import app.home.GuideFragment;

public class GuideActivity extends EdgeToEdgeFragmentActivity
        implements ViewPager.OnPageChangeListener {
    public static final int START_PAGE = 0;

    //页面
    public ViewPager viewPager;
    /**
     * Raw list of the three GuideFragment pages built in onCreate, indexed by pager position in
     * onPageSelected and handlePageTap.
     */
    public ArrayList fragments;
    //小圆点
    public final View[] pointViews = new View[3];
    /**
     * Holds the running width animator for each dot, so the next selection can cancel it before
     * starting a new one; otherwise two animators would write the same LayoutParams.
     */
    public final ValueAnimator[] pointAnimators = new ValueAnimator[3];
    /**
     * Uptime of the last accepted selection; paired with currentPage, where -1 means none yet, so
     * the first selection never counts as a repeat.
     */
    public long lastTapTime;
    public int currentPage = -1;

    /**
     * Animates the three dots toward the selected position. The selected dot widens to 22dp with
     * an overshoot and a vertical pop, and the others shrink to 6dp at 55% alpha. Positions
     * outside 0..2 are ignored.
     */
    public final void updatePointIndicators(int position) {
        if (position < 0 || position >= 3) {
            return;
        }

        float density = getResources().getDisplayMetrics().density;
        // At density 3.0 this gives 66 px active, 18 px inactive and 18 px high.
        int activeWidthPx = Math.round(22.0f * density);
        int inactiveWidthPx = Math.round(6.0f * density);
        int heightPx = Math.round(6.0f * density);
        PathInterpolator interpolator = new PathInterpolator(0.22f, 1f, 0.36f, 1f);
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.15f);

        for (int i = 0; i < 3; i++) {
            View point = pointViews[i];
            boolean selected = position == i;
            final ValueAnimator activePointAnimator = pointAnimators[i];
            if (activePointAnimator != null) {
                activePointAnimator.cancel();
            }

            // Animate from the current width; fall back to the opposite state's width when unset
            int startWidth = point.getLayoutParams().width;
            // A width of 0, or a negative layout constant such as WRAP_CONTENT (-2), counts as
            // unset.
            if (startWidth <= 0) {
                startWidth = selected ? inactiveWidthPx : activeWidthPx;
            }
            int targetWidth = selected ? activeWidthPx : inactiveWidthPx;

            point.setBackgroundResource(selected ? R.drawable.guide_point : R.drawable.guide_point_pre);
            point.setAlpha(selected ? 1f : 0.55f);
            // The same params object is changed by the update listener on every frame and set
            // again to trigger a relayout.
            ViewGroup.LayoutParams params = point.getLayoutParams();
            params.height = heightPx;
            ValueAnimator animator = ValueAnimator.ofInt(startWidth, targetWidth);
            animator.setDuration(320L);
            animator.setInterpolator(selected ? overshootInterpolator : interpolator);
            animator.addUpdateListener(animation -> {
                params.width = (Integer) animation.getAnimatedValue();
                point.setLayoutParams(params);
            });
            pointAnimators[i] = animator;
            animator.start();

            // Any scale animation still running is cancelled, so a quick reselect does not leave
            // the dot mid-scale; unselected dots are eased back to full height.
            point.animate().cancel();
            if (selected) {
                point.setScaleY(0.75f);
                point.animate()
                        .scaleY(1f)
                        .setDuration(280L)
                        .setInterpolator(overshootInterpolator)
                        .start();
            } else {
                point.animate()
                        .scaleY(1f)
                        .setDuration(200L)
                        .start();
            }
        }
    }

    /**
     * Stores the flag before launching, then starts MainActivity with NEW_TASK|CLEAR_TASK so the
     * guide is no longer on the back stack.
     */
    public final void finishGuide() {
        SettingsStore.getInstance(GuideActivity.this).put(Boolean.TRUE, "guide_showed");

        Intent intent = new Intent();
        intent.setClass(GuideActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Ignores out-of-range positions. A new page records the position and time and posts an
     * IntroStarter built with 0, or sets needsEntryAnim while the fragment's root is still null. A
     * repeat keeps lastTapTime unchanged: calls at t=1000 and t=1300 (300 < 450) take the repeat
     * branch, but a third call at t=1500 (500 ms after the recorded time) is treated as new.
     */
    public final void handlePageTap(int position) {
        if (position < 0 || position >= fragments.size()) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        // A repeated selection of the same page within 450 ms replays the intro
        if (position == currentPage && now - lastTapTime < 450) {
            Fragment fragment = (Fragment) fragments.get(position);
            if (fragment instanceof GuideFragment) {
                GuideFragment guideFragment = (GuideFragment) fragment;
                if (guideFragment.root != null) {
                    guideFragment.root.post(new IntroStarter(guideFragment, 1));
                }
            }
            return;
        }

        currentPage = position;
        lastTapTime = now;
        Fragment fragment = (Fragment) fragments.get(position);
        if (fragment instanceof GuideFragment) {
            GuideFragment guideFragment = (GuideFragment) fragment;
            if (guideFragment.root != null) {
                guideFragment.root.post(new IntroStarter(guideFragment, 0));
            } else {
                guideFragment.needsEntryAnim = true;
            }
        }
    }


    /**
     * Back steps to the previous page. On the first page it does nothing and super is not called,
     * so the back key cannot leave the guide.
     */
    @Override
    public void onBackPressed() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity_layout);

        viewPager = findViewById(R.id.viewpager);

        pointViews[0] = findViewById(R.id.point1);
        pointViews[1] = findViewById(R.id.point2);
        pointViews[2] = findViewById(R.id.point3);

        findViewById(R.id.guide_skip).setOnClickListener(v -> finishGuide());

        fragments = new ArrayList();
        // Pages differ only by the "who" argument, 0 to 2.
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("who", i);
            Fragment fragment = new GuideFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        FragmentAdapter adapter = new FragmentAdapter(GuideActivity.this, getSupportFragmentManager(), 1);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // Pages beside the current one are drawn slightly smaller and faded while swiping.
        viewPager.setPageTransformer(false, (page, position) -> {
            // Position is the page's offset from the centre in page widths. At 0.5 the page gets
            // alpha 0.775 and scale 0.95; at one page or more it stays at alpha 0.55 and scale
            // 0.9.
            float distance = Math.min(1f, Math.abs(position));
            page.setAlpha(1f - 0.45f * distance);
            page.setScaleX(1f - 0.1f * distance);
            page.setScaleY(1f - 0.1f * distance);
        });
        // A limit of 3 with three pages keeps every page's view attached across swipes.
        viewPager.setOffscreenPageLimit(3);
        // Clipping is turned off on the pager and its parent, so scaled neighbouring pages can
        // draw outside their bounds.
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        View viewPagerParent = (View) viewPager.getParent();
        if (viewPagerParent instanceof ViewGroup) {
            ((ViewGroup) viewPagerParent).setClipChildren(false);
            ((ViewGroup) viewPagerParent).setClipToPadding(false);
        }
        viewPager.post(() -> viewPagerParent.requestLayout());
        viewPager.post(new TaskRunnable(this, 27));
        StartActivity.notifyEntryFirstFrameReadyAfterDraw(getWindow().getDecorView());


    }

    /**
     * Blends the parent's background colour as the user drags: position is the left page and
     * positionOffset the fraction toward the next. For example, halfway from page 0 to page 1
     * gives the midpoint of the first two colours, and page 2 stays on the third colour.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int bgColor;
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int page1Color = 0xFF4F94CD;
        int page2Color = 0xFFAA82F3;
        int page3Color = 0xFF312E81;
        if (position == 0) {
            bgColor = (int) evaluator.evaluate(positionOffset, page1Color, page2Color);
        } else if (position == 1) {
            bgColor = (int) evaluator.evaluate(positionOffset, page2Color, page3Color);
        } else {
            bgColor = page3Color;
        }
        ((View) viewPager.getParent()).setBackgroundColor(bgColor);
    }

    /**
     * Resets every attached child to full alpha and scale so swipe values from the transformer do
     * not linger, and posts an IntroStarter built with 1. When i differs from currentPage,
     * handlePageTap then posts a second one built with 0.
     */
    @Override
    public void onPageSelected(int i) {
        updatePointIndicators(i);
        if (viewPager != null) {
            for (int j = 0; j < viewPager.getChildCount(); j++) {
                View child = viewPager.getChildAt(j);
                if (child != null) {
                    child.setAlpha(1f);
                    child.setScaleX(1f);
                    child.setScaleY(1f);
                }
            }
            if (i >= 0 && i < fragments.size()) {
                Fragment fragment = (Fragment) fragments.get(i);
                if (fragment instanceof GuideFragment) {
                    GuideFragment guideFragment = (GuideFragment) fragment;
                    if (guideFragment.root != null) {
                        guideFragment.root.post(new IntroStarter(guideFragment, 1));
                    }
                }
            }
        }
        handlePageTap(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
