/*
 * Builds one of three onboarding guide pages, chosen by the int argument "who": 0 inflates the dev
 * layout with three rows, 1 the feature layout with four cells plus a note, and any other value
 * the entry layout with three rows and a call-to-action button. onCreateView inflates the layout
 * and fills each card through bindCard. It also collects the animated views into rows, gives them
 * elevation, turns off clipping so shadows and transforms are not cut, and ends with resetViews so
 * everything starts at rest. cancelAnimations and resetViews both work from the same view fields
 * and rows list, so those fields must be filled by onCreateView first.
 */
package app.home;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.privacy.StartupClickListener;

import com.ralderel.talsarex.R;

import java.util.ArrayList;

public class GuideFragment extends Fragment {

    /**
     * Inflated page layout; resetViews does nothing while this is null, that is, before
     * onCreateView has run.
     */
    public View root;
    /**
     * Page variant read from the "who" argument in onCreateView; the page-specific branches in
     * resetViews and the elevation setup compare against it.
     */
    public int pageType;
    /**
     * Views that are animated and reset together, in on-screen order. Entries can be null if an id
     * is missing from the layout, so every loop over it skips nulls.
     */
    public final ArrayList<View> rows = new ArrayList<>();
    public TextView titleView, subtitleView, ctaView;
    public View titleBar, timeline;
    /**
     * Read and cleared in onViewCreated, so one set of this flag starts the entry sequence at most
     * once.
     */
    public boolean needsEntryAnim;
    public AnimatorSet animator;
    public int pendingState;

    /**
     * Finds the icon, title and description views under root by id and sets the drawable and both
     * strings; root must already be inflated, and a missing id makes findViewById return null so
     * the setter call throws.
     */
    public final void bindCard(int iconId, int titleId, int descId,
                          int imgLight, int strTitle, int strDesc) {
        ImageView icon = root.findViewById(iconId);
        icon.setImageResource(imgLight);

        TextView title = root.findViewById(titleId);
        title.setText(strTitle);
        TextView desc = root.findViewById(descId);
        desc.setText(strDesc);
    }

    /**
     * Stops the whole set and then each view's own property animator; nulling animator lets a
     * repeated call skip the set.
     */
    public final void cancelAnimations() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        for (View row : rows) {
            if (row != null) row.animate().cancel();
        }
        if (titleView != null) titleView.animate().cancel();
        if (subtitleView != null) subtitleView.animate().cancel();
        if (titleBar != null) titleBar.animate().cancel();
        if (timeline != null) timeline.animate().cancel();
        if (ctaView != null) ctaView.animate().cancel();
    }

    /**
     * Returns every animated property to identity: alpha 1, no translation or rotation, scale 1,
     * VISIBLE. The title bar is only reset on page 0 and the timeline and CTA only on page 2,
     * matching the pages whose layouts use them.
     */
    public final void resetViews() {
        if (root == null) return;
        if (titleView != null) {
            titleView.setAlpha(1f);
            titleView.setTranslationY(0f);
            titleView.setScaleX(1f);
            titleView.setScaleY(1f);
            titleView.setVisibility(View.VISIBLE);
        }
        if (subtitleView != null) {
            subtitleView.setAlpha(1f);
            subtitleView.setTranslationY(0f);
            subtitleView.setVisibility(View.VISIBLE);
        }
        if (titleBar != null && pageType == 0) {
            titleBar.setAlpha(1f);
            titleBar.setScaleX(1f);
            titleBar.setVisibility(View.VISIBLE);
        }
        if (timeline != null && pageType == 2) {
            // The timeline's resting alpha is 0.35, so it stays dimmed rather than fully opaque.
            timeline.setAlpha(0.35f);
            timeline.setScaleY(1f);
            timeline.setVisibility(View.VISIBLE);
        }
        for (View row : rows) {
            if (row != null) {
                row.setAlpha(1f);
                row.setTranslationX(0f);
                row.setTranslationY(0f);
                row.setRotation(0f);
                row.setRotationX(0f);
                row.setRotationY(0f);
                row.setScaleX(1f);
                row.setScaleY(1f);
                // Since onCreateView calls resetViews last, this overrides the INVISIBLE set
                // earlier on the feature page note, which ends up VISIBLE.
                row.setVisibility(View.VISIBLE);
            }
        }
        if (ctaView != null && pageType == 2) {
            ctaView.setAlpha(1f);
            ctaView.setScaleX(1f);
            ctaView.setScaleY(1f);
            ctaView.setTranslationY(0f);
            // On page 2 this likewise overrides the INVISIBLE set on the CTA in onCreateView, so
            // the CTA ends up VISIBLE.
            ctaView.setVisibility(View.VISIBLE);
        }
        if (root != null) {
            root.setAlpha(1f);
            root.setScaleX(1f);
            root.setScaleY(1f);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments fall back to page 0.
        pageType = args != null ? args.getInt("who", 0) : 0;
        root = inflater.inflate(
                pageType == 0 ? R.layout.guide_page_dev :
                pageType == 1 ? R.layout.guide_page_feature :
                R.layout.guide_page_entry,
                container, false);

        titleView = root.findViewById(R.id.guide_title);
        subtitleView = root.findViewById(R.id.guide_subtitle);
        ctaView = root.findViewById(R.id.guide_cta);
        titleBar = root.findViewById(R.id.guide_title_bar);
        timeline = root.findViewById(R.id.guide_timeline);

        // Cleared before refilling so a recreated view does not keep stale or duplicate rows from
        // the previous layout.
        rows.clear();
        if (pageType == 0) {
            titleView.setText(R.string.introduce0);
            subtitleView.setText(R.string.introduce4);
            bindCard(R.id.guide_icon_1, R.id.guide_card_1_title, R.id.guide_card_1_desc,
                    R.drawable.ic_panel_type_remote, R.string.guide_float_your_app_title, R.string.guide_float_your_app_desc);
            bindCard(R.id.guide_icon_2, R.id.guide_card_2_title, R.id.guide_card_2_desc,
                    R.drawable.ic_panel_type_web, R.string.guide_float_your_web_title, R.string.guide_float_your_web_desc);
            bindCard(R.id.guide_icon_3, R.id.guide_card_3_title, R.id.guide_card_3_desc,
                    R.drawable.ic_panel_type_widget, R.string.guide_float_your_widget_title, R.string.guide_float_your_widget_desc);
            rows.add(root.findViewById(R.id.guide_row_1));
            rows.add(root.findViewById(R.id.guide_row_2));
            rows.add(root.findViewById(R.id.guide_row_3));
            // Pages 0 and 1 never show the CTA; GONE also removes its space, and resetViews leaves
            // it untouched on these pages.
            ctaView.setVisibility(View.GONE);
        } else if (pageType == 1) {
            titleView.setText(R.string.introduce1);
            subtitleView.setText(R.string.introduce5);
            bindCard(R.id.guide_icon_1, R.id.guide_card_1_title, R.id.guide_card_1_desc,
                    R.drawable.guide_icon_camera, R.string.guide_feature_camera, R.string.guide_feature_camera_desc);
            bindCard(R.id.guide_icon_2, R.id.guide_card_2_title, R.id.guide_card_2_desc,
                    R.drawable.guide_icon_launch, R.string.guide_feature_launch, R.string.guide_feature_launch_desc);
            bindCard(R.id.guide_icon_3, R.id.guide_card_3_title, R.id.guide_card_3_desc,
                    R.drawable.guide_icon_gesture, R.string.guide_feature_gesture, R.string.guide_feature_gesture_desc);
            bindCard(R.id.guide_icon_4, R.id.guide_card_4_title, R.id.guide_card_4_desc,
                    R.drawable.guide_icon_intent, R.string.guide_feature_intent, R.string.guide_feature_intent_desc);
            rows.add(root.findViewById(R.id.guide_cell_1));
            rows.add(root.findViewById(R.id.guide_cell_2));
            rows.add(root.findViewById(R.id.guide_cell_3));
            rows.add(root.findViewById(R.id.guide_cell_4));
            View note = root.findViewById(R.id.guide_feature_note);
            note.setVisibility(View.INVISIBLE);
            // The note is added last, so it is animated and reset after the four cells.
            rows.add(note);
            ctaView.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.introduce2);
            subtitleView.setText(R.string.introduce6);
            bindCard(R.id.guide_icon_1, R.id.guide_card_1_title, R.id.guide_card_1_desc,
                    R.drawable.guide_icon_ball, R.string.guide_entry_ball, R.string.guide_entry_ball_desc);
            bindCard(R.id.guide_icon_2, R.id.guide_card_2_title, R.id.guide_card_2_desc,
                    R.drawable.guide_icon_panel, R.string.guide_entry_panel, R.string.guide_entry_panel_desc);
            bindCard(R.id.guide_icon_3, R.id.guide_card_3_title, R.id.guide_card_3_desc,
                    R.drawable.guide_icon_system, R.string.guide_entry_system, R.string.guide_entry_system_desc);
            rows.add(root.findViewById(R.id.guide_row_1));
            rows.add(root.findViewById(R.id.guide_row_2));
            rows.add(root.findViewById(R.id.guide_row_3));
            ctaView.setVisibility(View.INVISIBLE);
            // On the entry page only, the CTA click is handed to StartupClickListener with code 1.
            ctaView.setOnClickListener(new StartupClickListener(this, 1));
        }

        // ── Elevation setup ──
        float density = root.getResources().getDisplayMetrics().density;
        // The root was inflated with attachToRoot false and has no parent yet, so this walk only
        // reaches root itself; onViewCreated repeats it.
        disableClipping(root);
        for (View row : rows) {
            if (row == null) continue;
            row.setElevation(4f * density);
            row.setClipToOutline(false);
            if (pageType == 0) {
                row.setCameraDistance(48f * density * density);
            }
        }
        if (ctaView != null && pageType == 2) {
            // The CTA gets 10 dp of elevation, more than the rows' 4 dp, so it casts a deeper
            // shadow.
            ctaView.setElevation(10f * density);
            ctaView.setClipToOutline(false);
        }

        // Title letter spacing
        if (titleView != null) {
            titleView.setLetterSpacing(0.04f);
        }

        // Disable clipping on the stage
        View stage = root.findViewById(R.id.guide_stage);
        // instanceof also handles a layout without a guide_stage view, since null fails the check.
        if (stage instanceof ViewGroup) {
            ((ViewGroup) stage).setClipChildren(false);
            ((ViewGroup) stage).setClipToPadding(false);
        }

        // Disable clipping on the root
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).setClipChildren(false);
            ((ViewGroup) root).setClipToPadding(false);
        }

        // Reset views to their resting state
        resetViews();
        return root;
    }

    @Override
    public final void onDestroyView() {
        // Animations are cancelled before the view hierarchy is torn down, so no animator keeps
        // driving views from the destroyed layout.
        cancelAnimations();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeats the upward clipping walk now that onCreateView has finished.
        disableClipping(view);
        if (needsEntryAnim) {
            needsEntryAnim = false;
            // Posted to the view's message queue, so the entry starter runs after this callback
            // returns instead of during view creation.
            view.post(new IntroStarter(this, 0));
        }
    }

    /**
     * Walks from v up through its parents, turning off child and padding clipping on each
     * ViewGroup; it stops once a parent is not a View, such as the view root or null.
     */
    public static void disableClipping(View v) {
        while (v != null) {
            if (v instanceof ViewGroup) {
                ((ViewGroup) v).setClipChildren(false);
                ((ViewGroup) v).setClipToPadding(false);
            }
            if (v.getParent() instanceof View) v = (View) v.getParent();
            else v = null;
        }
    }
}
