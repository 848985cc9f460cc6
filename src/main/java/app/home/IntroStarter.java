/*
 * Runs the staggered entrance animation of a GuideFragment when type is 0, and otherwise only
 * calls resetViews(). The intro makes two passes over the same views. The first pass bumps the
 * fragment's pendingState token, cancels earlier animations and puts each view into a hidden start
 * pose. The second pass builds one ObjectAnimator per view, with offsets, delays and interpolators
 * chosen by page type. All animators play together in one AnimatorSet, which is stored in the
 * fragment's animator field with an IntroAnimatorListener holding the new token. Lengths are given
 * in dp and multiplied by the screen density.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;


import java.util.ArrayList;

public final class IntroStarter implements Runnable {
    /**
     * Selects the action: 0 starts the intro, and any other value only resets the views.
     */
    public final int type;
    public final GuideFragment fragment;

    public IntroStarter(GuideFragment guideFragment, int type) {
        this.type = type;
        this.fragment = guideFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GuideFragment homeFragment = this.fragment;
        switch (this.type) {
            case 0:
                // The root view supplies the display density and the fragment must be attached; if
                // either is missing, the intro is skipped without touching any view.
                if (homeFragment.root != null && homeFragment.isAdded()) {
                    // The token is incremented before cancelAnimations(), so callbacks from an
                    // older set see a mismatched value. The new value is handed to this run's
                    // listener.
                    int pendingState = homeFragment.pendingState + 1;
                    homeFragment.pendingState = pendingState;
                    homeFragment.cancelAnimations();
                    // Density converts dp to pixels. At density 2.0, the title's -18 dp start
                    // offset becomes -36 px.
                    float displayDensity = homeFragment.root.getResources().getDisplayMetrics().density;
                    // The local names do not match the fields they hold: this one holds titleView,
                    // and the next ones hold subtitleView and titleBar.
                    TextView subtitleView = homeFragment.titleView;
                    if (subtitleView != null) {
                        subtitleView.setAlpha(0.0f);
                        homeFragment.titleView.setTranslationY((-18.0f) * displayDensity);
                        homeFragment.titleView.setScaleX(1.0f);
                        homeFragment.titleView.setScaleY(1.0f);
                    }
                    View ribbonView = homeFragment.subtitleView;
                    if (ribbonView != null) {
                        ribbonView.setAlpha(0.0f);
                        homeFragment.subtitleView.setTranslationY((-10.0f) * displayDensity);
                    }
                    View timeline = homeFragment.titleBar;
                    if (timeline != null) {
                        timeline.setAlpha(0.0f);
                        homeFragment.titleBar.setScaleX(0.0f);
                        // A pivot of 0 on x makes the bar grow from its left edge when scaleX is
                        // animated up from 0.
                        homeFragment.titleBar.setPivotX(0.0f);
                        // Visibility 4 is View.INVISIBLE, which hides the view but keeps its
                        // layout space, so nothing shifts when it is shown.
                        homeFragment.titleBar.setVisibility(4);
                    }
                    View view = homeFragment.timeline;
                    if (view != null) {
                        view.setAlpha(0.0f);
                        homeFragment.timeline.setScaleY(0.0f);
                        // A pivot of 0 on y makes the timeline grow downward from its top edge.
                        homeFragment.timeline.setPivotY(0.0f);
                        homeFragment.timeline.setVisibility(4);
                    }
                    ArrayList rowViews = homeFragment.rows;
                    // Each row is first cleared of every transform left by an earlier run, then
                    // given its page type's start scale. These values must match the starting
                    // values used in the second pass.
                    for (int rowIndex = 0; rowIndex < rowViews.size(); rowIndex++) {
                        View child = (View) rowViews.get(rowIndex);
                        if (child != null) {
                            child.setAlpha(0.0f);
                            child.setTranslationX(0.0f);
                            child.setTranslationY(0.0f);
                            child.setRotation(0.0f);
                            child.setRotationX(0.0f);
                            child.setRotationY(0.0f);
                            child.setScaleX(1.0f);
                            child.setScaleY(1.0f);
                            int pageType = homeFragment.pageType;
                            if (pageType == 0) {
                                child.setScaleX(0.94f);
                                child.setScaleY(0.94f);
                                child.setRotationX(8.0f);
                            } else if (pageType == 1) {
                                // On page type 1 the last row starts squeezed only horizontally,
                                // to match its stretch animation; the other rows start uniformly
                                // shrunk to 0.72.
                                if (rowIndex == rowViews.size() - 1) {
                                    child.setScaleX(0.55f);
                                    child.setScaleY(1.0f);
                                } else {
                                    child.setScaleX(0.72f);
                                    child.setScaleY(0.72f);
                                }
                            } else {
                                child.setScaleX(0.88f);
                                child.setScaleY(0.88f);
                                child.setTranslationX((-48.0f) * displayDensity);
                            }
                            child.setVisibility(4);
                        }
                    }
                    View bannerView = homeFragment.ctaView;
                    // The call-to-action view takes part only on page type 2; on other page types
                    // it is left as it is.
                    if (bannerView != null && homeFragment.pageType == 2) {
                        bannerView.setAlpha(0.0f);
                        homeFragment.ctaView.setScaleX(1.0f);
                        homeFragment.ctaView.setScaleY(1.0f);
                        homeFragment.ctaView.setTranslationY(56.0f * displayDensity);
                        homeFragment.ctaView.setVisibility(4);
                    }
                    float displayDensity2 = homeFragment.root.getResources().getDisplayMetrics().density;
                    // The second bezier has a control point above 1.0, so it overshoots before
                    // settling. The first and third are ease-outs. The overshoot interpolators
                    // drive the page-type-1 rows and the banner, and the decelerator goes to the
                    // listener for the CTA pulse.
                    PathInterpolator pathInterpolator = new PathInterpolator(0.16f, 1.0f, 0.3f, 1.0f);
                    PathInterpolator pathInterpolator2 = new PathInterpolator(0.34f, 1.56f, 0.64f, 1.0f);
                    PathInterpolator pathInterpolator3 = new PathInterpolator(0.2f, 0.9f, 0.2f, 1.0f);
                    OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2.1f);
                    OvershootInterpolator overshootInterpolator2 = new OvershootInterpolator(1.35f);
                    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.6f);
                    ArrayList<Animator> animators = new ArrayList<>();
                    // The title fades in while sliding down from -18 dp, with no start delay.
                    TextView titleText = homeFragment.titleView;
                    if (titleText != null) {
                        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(titleText, alpha, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, (-18.0f) * displayDensity2, 0.0f));
                        anim.setDuration(480L);
                        anim.setInterpolator(pathInterpolator);
                        animators.add(anim);
                    }
                    View timeline2 = homeFragment.titleBar;
                    // The title bar animates only on page type 0. On other page types it stays
                    // invisible at alpha 0, as the first pass left it.
                    if (timeline2 != null && homeFragment.pageType == 0) {
                        timeline2.setVisibility(0);
                        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(homeFragment.titleBar, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f, 1.0f));
                        anim.setStartDelay(120L);
                        anim.setDuration(420L);
                        anim.setInterpolator(pathInterpolator3);
                        animators.add(anim);
                    }
                    TextView ribbonView2 = homeFragment.subtitleView;
                    if (ribbonView2 != null) {
                        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(ribbonView2, alpha, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, (-10.0f) * displayDensity2, 0.0f));
                        // On page type 0 the subtitle starts at 140 ms, just after the title bar's
                        // 120 ms; on other page types it starts at 80 ms.
                        anim.setStartDelay(homeFragment.pageType == 0 ? 140L : 80L);
                        anim.setDuration(480L);
                        anim.setInterpolator(pathInterpolator);
                        animators.add(anim);
                    }
                    View view2 = homeFragment.timeline;
                    // wrappingType is the base delay added to every row: 100 ms on page type 1 and
                    // 160 ms otherwise, as reassigned just below.
                    long wrappingType = 100L;
                    if (view2 != null && homeFragment.pageType == 2) {
                        view2.setVisibility(0);
                        // The timeline fades only to 0.35 alpha, so it stays translucent while it
                        // grows down from its top.
                        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(homeFragment.timeline, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 0.35f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f, 1.0f));
                        anim.setStartDelay(100L);
                        anim.setDuration(720L);
                        anim.setInterpolator(pathInterpolator);
                        animators.add(anim);
                    }
                    int pageType = homeFragment.pageType;
                    if (pageType != 1) {
                        wrappingType = 160L;
                    }
                    // Per-row start offsets for the non-last rows on page type 1, each given as {x
                    // dp, y dp, rotation degrees}. With four entries, that page type supports at
                    // most five rows in all, or the lookup runs past the array.
                    float[][] rowOffsets = {new float[]{-56.0f, -48.0f, -16.0f}, new float[]{56.0f, -48.0f, 16.0f}, new float[]{-56.0f, 48.0f, -12.0f}, new float[]{56.0f, 48.0f, 12.0f}};
                    for (int rowIndex = 0; rowIndex < rowViews.size(); rowIndex++) {
                        View child = (View) rowViews.get(rowIndex);
                        if (child != null) {
                            // Rows become visible here but still have alpha 0 from the first pass,
                            // so they stay unseen until their delayed fade begins.
                            child.setVisibility(0);
                            int pageType2 = homeFragment.pageType;
                            ObjectAnimator rowAnimator;
                            if (pageType2 == 0) {
                                float row = (float) rowIndex;
                                // Lower rows start further down and later. Row 2 starts 14*2+56 =
                                // 84 dp below its place and begins after 2*95+160 = 350 ms.
                                float startY = (14.0f * row + 56.0f) * displayDensity2;
                                // The start pose is also written to the view directly, so its
                                // properties already match the animator's first values.
                                child.setTranslationY(startY);
                                child.setRotationX(8.0f);
                                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                                PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, 0.0f);
                                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.94f, 1.0f);
                                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.94f, 1.0f);
                                PropertyValuesHolder rotationX = PropertyValuesHolder.ofFloat(View.ROTATION_X, 8.0f, 0.0f);
                                rowAnimator = ObjectAnimator.ofPropertyValuesHolder(child, alpha, translationY, scaleX, scaleY, rotationX);
                                rowAnimator.setInterpolator(pathInterpolator);
                                rowAnimator.setDuration(720L);
                                rowAnimator.setStartDelay(rowIndex * 95L + wrappingType);
                            } else if (pageType2 == 1) {
                                if (rowIndex == rowViews.size() - 1) {
                                    // An unmeasured view has width 0, so the pivot falls back to
                                    // 160 dp. Otherwise the pivot is the horizontal centre and the
                                    // row stretches out evenly to both sides.
                                    if (child.getWidth() > 0) {
                                        child.setPivotX(child.getWidth() / 2.0f);
                                    } else {
                                        child.setPivotX(160.0f * displayDensity2);
                                    }
                                    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.55f, 1.0f);
                                    ObjectAnimator stretchAnimator = ObjectAnimator.ofPropertyValuesHolder(child, alpha, scaleX, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 24.0f * displayDensity2, 0.0f));
                                    stretchAnimator.setInterpolator(pathInterpolator2);
                                    stretchAnimator.setDuration(580L);
                                    // The stretch waits 400 ms beyond the base delay, 500 ms in
                                    // all, so it follows the other rows.
                                    stretchAnimator.setStartDelay(wrappingType + 400);
                                    animators.add(stretchAnimator);
                                    // This animator has already been added, so continue skips the
                                    // shared add after the branches.
                                    continue;
                                } else {
                                    // Each of these rows flies in from its own rowOffsets entry
                                    // with a tilt. For example, row 0 starts at -56 dp, -48 dp,
                                    // rotated -16 degrees.
                                    float startX = rowOffsets[rowIndex][0] * displayDensity2;
                                    float startY = rowOffsets[rowIndex][1] * displayDensity2;
                                    float startRotation = rowOffsets[rowIndex][2];
                                    child.setTranslationX(startX);
                                    child.setTranslationY(startY);
                                    child.setRotation(startRotation);
                                    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                                    PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, 0.0f);
                                    PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, 0.0f);
                                    PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(View.ROTATION, startRotation, 0.0f);
                                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.72f, 1.0f);
                                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.72f, 1.0f);
                                    rowAnimator = ObjectAnimator.ofPropertyValuesHolder(child, alpha, translationX, translationY, rotation, scaleX, scaleY);
                                    long rowDelay = rowIndex * 70;
                                    rowAnimator.setInterpolator(overshootInterpolator);
                                    rowAnimator.setDuration(700L);
                                    // Rows 2 and higher wait an extra 50 ms. Row 3 starts at 100 +
                                    // 3*70 + 50 = 360 ms.
                                    rowAnimator.setStartDelay(wrappingType + (rowIndex >= 2 ? rowDelay + 50 : rowDelay));
                                }
                            } else {
                                float row = rowIndex;
                                // Rows start to the left and step right by 12 dp each: row 0 at
                                // -48 dp, row 2 at -24 dp. Each row's delay is 160 ms plus 110 ms
                                // per row index.
                                float xOffset = (row * 12.0f - 48.0f) * displayDensity2;
                                // The vertical start offset comes from
                                // SharedHelpers.scaleOffsetTimes, called with the row index, 6, 18
                                // and the density.
                                float yOffset = androidx.activity.SharedHelpers.scaleOffsetTimes(row, 6.0f, 18.0f, displayDensity2);
                                child.setTranslationX(xOffset);
                                child.setTranslationY(yOffset);
                                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                                PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, xOffset, 0.0f);
                                PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, yOffset, 0.0f);
                                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.88f, 1.0f);
                                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.88f, 1.0f);
                                rowAnimator = ObjectAnimator.ofPropertyValuesHolder(child, alpha, translationX, translationY, scaleX, scaleY);
                                rowAnimator.setInterpolator(pathInterpolator2);
                                rowAnimator.setDuration(760L);
                                rowAnimator.setStartDelay(rowIndex * 110 + wrappingType);
                            }
                            animators.add(rowAnimator);
                        }
                    }
                    View bannerView2 = homeFragment.ctaView;
                    if (bannerView2 != null && homeFragment.pageType == 2) {
                        bannerView2.setVisibility(0);
                        float yOffset = displayDensity2 * 56.0f;
                        homeFragment.ctaView.setTranslationY(yOffset);
                        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, yOffset, 0.0f);
                        ObjectAnimator bannerAnimator = ObjectAnimator.ofPropertyValuesHolder(homeFragment.ctaView, alpha, translationY);
                        // The banner waits out the row stagger. With four rows it starts at 4*110
                        // + 160 + 80 = 680 ms, after the last row's start at 490 ms.
                        bannerAnimator.setStartDelay(rowViews.size() * 110L + wrappingType + 80L);
                        bannerAnimator.setDuration(520L);
                        bannerAnimator.setInterpolator(overshootInterpolator2);
                        animators.add(bannerAnimator);
                    }
                    AnimatorSet animatorSet = new AnimatorSet();
                    // All animators are started at once, so their order on screen comes only from
                    // their start delays.
                    animatorSet.playTogether(animators);
                    // The listener receives this run's token, plus the decelerate and path
                    // interpolators it uses for the CTA pulse after the set ends.
                    animatorSet.addListener(new IntroAnimatorListener(homeFragment, pendingState, decelerateInterpolator, pathInterpolator));
                    homeFragment.animator = animatorSet;
                    animatorSet.start();
                    return;
                }
                return;
            default:
                // Any type other than 0 only restores the views and never starts animations.
                homeFragment.resetViews();
                return;
        }
    }
}
