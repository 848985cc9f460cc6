/*
 * Builds a scrollable list with one row per effect skin in EffectSkinRegistry, each row holding a
 * live FlashView preview, a localized title and description, and a use button. onCreateView takes
 * a snapshot of the registry. It records every button in actionButtons by skin id and every
 * preview in previewViews. refreshButtonStates later checks the map against the current skin from
 * ImageCacheManager, and hidePreviews walks the list. A delayed scrollCheck task is posted after
 * the view is created, on resume and when the fragment becomes user-visible, while losing
 * visibility deactivates the previews. onDestroyView empties both collections and drops the scroll
 * view, so later scheduling does nothing.
 */
package app.skin;

import app.callback2.TaskRunner;
import app.dispatch.ClickDispatcher2;
import app.dispatch.ViewTouchDispatcher;
import app.panda.Effect;
import app.panda.EffectSkinRegistry;
import app.panda.FlashView;
import app.panda.SkinDescriptor;
import app.prefs.ImageCacheManager;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralderel.talsarex.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EffectSkinFragment extends Fragment {
    public ScrollView scrollView;
    public boolean userVisible;
    /**
     * Maps skin id to its action button in registry snapshot order; if an id repeats, the map
     * keeps only the last button.
     */
    public final LinkedHashMap actionButtons = new LinkedHashMap();
    /**
     * Every FlashView preview created for the current view, kept so they can all be deactivated
     * together.
     */
    public final ArrayList previewViews = new ArrayList();
    public final int[] location = new int[2];
    public final int[] windowLocation = new int[2];
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly what postDelayed queued.
     */
    public final TaskRunner scrollCheck = new TaskRunner(this, 7);

    public final TextView createLabelView(float size, int color) {
        TextView textView = new TextView(requireContext());
        textView.setTextSize(size);
        textView.setTextColor(color);
        textView.setIncludeFontPadding(false);
        return textView;
    }

    /**
     * Marks the current effect skin's button as in use and disabled, and every other one as
     * usable. It only has an effect after onCreateView has filled actionButtons.
     */
    public final void refreshButtonStates() {
        for (Map.Entry entry : (Set<Map.Entry>) actionButtons.entrySet()) {
            ImageCacheManager controller = ImageCacheManager.getInstance();
            String key = (String) entry.getKey();
            boolean selected = key != null && key.equals(controller.getCurrentEffectSkin());
            TextView button = (TextView) entry.getValue();
            button.setText(selected ? R.string.effectskin_using : R.string.effectskin_use);
            button.setEnabled(!selected);
        }
    }

    /**
     * Turns off each recorded preview through EffectSkinRegistry; with no view created the list is
     * empty and nothing happens.
     */
    public final void hidePreviews() {
        for (Object previewView : previewViews) {
            EffectSkinRegistry.setActive((View) previewView, false);
        }
    }

    // Re-posts the visibility check on the scroll view after a short delay.
    public final void scheduleScrollCheck() {
        // scrollView is null before onCreateView and after onDestroyView, so the call is skipped
        // then. Removing first keeps at most one pending run, so rapid calls collapse into a
        // single check 32 ms after the last one.
        if (scrollView != null) {
            scrollView.removeCallbacks(scrollCheck);
            scrollView.postDelayed(scrollCheck, 32L);
        }
    }

    /**
     * Returns a localized name (name true) or description (name false) for the ten built-in skin
     * ids, and falls back to the descriptor's own text for any other id.
     */
    public final String getSkinLabel(SkinDescriptor descriptor, boolean name) {
        int resId = 0;
        String skinId = descriptor.id;
        if ("effect://panda-face".equals(skinId)) {
            resId = name ? R.string.effect_skin_panda_face_name : R.string.effect_skin_panda_face_description;
        } else if ("effect://hello-kitty".equals(skinId)) {
            resId = name ? R.string.effect_skin_hello_kitty_name : R.string.effect_skin_hello_kitty_description;
        } else if ("effect://soccer-ball".equals(skinId)) {
            resId = name ? R.string.effect_skin_soccer_ball_name : R.string.effect_skin_soccer_ball_description;
        } else if ("effect://basketball".equals(skinId)) {
            resId = name ? R.string.effect_skin_basketball_name : R.string.effect_skin_basketball_description;
        } else if ("effect://poke-ball".equals(skinId)) {
            resId = name ? R.string.effect_skin_poke_ball_name : R.string.effect_skin_poke_ball_description;
        } else if ("effect://earth".equals(skinId)) {
            resId = name ? R.string.effect_skin_earth_name : R.string.effect_skin_earth_description;
        } else if ("effect://moon".equals(skinId)) {
            resId = name ? R.string.effect_skin_moon_name : R.string.effect_skin_moon_description;
        } else if ("effect://mars".equals(skinId)) {
            resId = name ? R.string.effect_skin_mars_name : R.string.effect_skin_mars_description;
        } else if ("effect://solar-marble".equals(skinId)) {
            resId = name ? R.string.effect_skin_solar_marble_name : R.string.effect_skin_solar_marble_description;
        } else if ("effect://four-star-dragon-ball".equals(skinId)) {
            resId = name ? R.string.effect_skin_four_star_dragon_ball_name : R.string.effect_skin_four_star_dragon_ball_description;
        }
        return resId != 0 ? getString(resId) : name ? descriptor.name : descriptor.description;
    }

    public final int dpToPx(int dp) {
        // Rounds dp times screen density to the nearest pixel; at density 1.5, 9 dp gives 13.5,
        // which rounds to 14. Needs an attached context.
        return Math.round(dp * requireContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = dpToPx(6);
        int extraPadding = dpToPx(10);
        scrollView = new ScrollView(requireContext());
        scrollView.setFillViewport(true);
        scrollView.setClipChildren(true);
        scrollView.setClipToPadding(true);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, extraPadding, padding, extraPadding);
        // The collections outlive the view, so entries from an earlier view are dropped before new
        // rows are added.
        actionButtons.clear();
        previewViews.clear();
        List descriptors;
        // The effects map is read under a lock on EffectSkinRegistry.class; rows are then built
        // from the unmodifiable copy outside the lock.
        synchronized (EffectSkinRegistry.class) {
            ArrayList descriptorList = new ArrayList(EffectSkinRegistry.effects.size());
            for (Effect effect : (Collection<Effect>) EffectSkinRegistry.effects.values()) {
                descriptorList.add(effect.getDescriptor());
            }
            descriptors = Collections.unmodifiableList(descriptorList);
        }
        for (SkinDescriptor descriptor : (List<SkinDescriptor>) descriptors) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; each row spans the width and wraps its
            // height.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.bottomMargin = dpToPx(8);
            String skinId = descriptor.id;
            LinearLayout row = new LinearLayout(requireContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setClipChildren(true);
            row.setClipToPadding(true);
            row.setPadding(dpToPx(8), dpToPx(9), dpToPx(8), dpToPx(9));
            row.setBackgroundResource(R.drawable.effect_skin_item_background);
            FrameLayout previewFrame = new FrameLayout(requireContext());
            previewFrame.setClipChildren(true);
            previewFrame.setClipToPadding(true);
            LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(dpToPx(140), dpToPx(140));
            FlashView previewView = new FlashView(requireContext(), EffectSkinRegistry.getSkin(skinId), false);
            previewView.setOnTouchListener(new ViewTouchDispatcher(this, 8));
            // Registering the preview here is what lets hidePreviews reach it later.
            previewViews.add(previewView);
            previewFrame.addView(previewView, new FrameLayout.LayoutParams(-1, -1));
            row.addView(previewFrame, previewParams);
            LinearLayout textColumn = new LinearLayout(requireContext());
            textColumn.setOrientation(LinearLayout.VERTICAL);
            textColumn.setGravity(Gravity.START);
            textColumn.setPadding(0, dpToPx(2), 0, dpToPx(2));
            // Zero width with weight 1 gives the text column all row width left after the 140dp
            // preview and 12dp margin, at the same 140dp height.
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, dpToPx(140), 1.0f);
            columnParams.leftMargin = dpToPx(12);
            row.addView(textColumn, columnParams);
            LinearLayout textBlock = new LinearLayout(requireContext());
            textBlock.setOrientation(LinearLayout.VERTICAL);
            textBlock.setGravity(Gravity.CENTER);
            // Zero height with weight 1 lets the text block fill the column above the button,
            // pushing the button to the bottom.
            textColumn.addView(textBlock, new LinearLayout.LayoutParams(-1, 0, 1.0f));
            TextView titleView = createLabelView(12.8f, -1);
            titleView.setText(getSkinLabel(descriptor, true));
            titleView.setTypeface(Typeface.DEFAULT, 1);
            titleView.setGravity(Gravity.CENTER);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            textBlock.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
            TextView descriptionView = createLabelView(9.6f, -3815995);
            descriptionView.setText(getSkinLabel(descriptor, false));
            descriptionView.setGravity(Gravity.CENTER);
            descriptionView.setMaxLines(4);
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            descriptionView.setLineSpacing(dpToPx(1), 1.04f);
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, -2);
            descriptionParams.topMargin = dpToPx(5);
            descriptionParams.bottomMargin = dpToPx(0);
            textBlock.addView(descriptionView, descriptionParams);
            TextView actionButton = createLabelView(12.0f, -1);
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setMinWidth(dpToPx(64));
            actionButton.setPadding(dpToPx(12), 0, dpToPx(12), 0);
            actionButton.setBackgroundResource(R.drawable.effect_skin_action_button);
            actionButton.setOnClickListener(new ClickDispatcher2(24, this, skinId));
            int buttonHeight = dpToPx(30);
            LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(-2, buttonHeight);
            actionParams.topMargin = dpToPx(6);
            actionParams.bottomMargin = dpToPx(0);
            actionParams.gravity = Gravity.END;
            textColumn.addView(actionButton, actionParams);
            // Stored under the skin id so refreshButtonStates can find and update it.
            actionButtons.put(skinId, actionButton);
            content.addView(row, rowParams);
        }
        scrollView.addView(content, new FrameLayout.LayoutParams(-1, -2));
        scrollView.setOnScrollChangeListener(new SkinScrollListener(this));
        scrollView.postDelayed(scrollCheck, 32L);
        // Runs after every button is in actionButtons, so each gets its initial text and enabled
        // state.
        refreshButtonStates();
        return scrollView;
    }

    @Override
    public final void onDestroyView() {
        // Previews are deactivated before previewViews is cleared; in the other order they would
        // stay active with no reference left.
        hidePreviews();
        actionButtons.clear();
        previewViews.clear();
        if (scrollView != null) {
            // Cancels a pending check so it cannot run against a destroyed view.
            scrollView.removeCallbacks(scrollCheck);
        }
        scrollView = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The current skin may have changed while paused, so button labels are recomputed.
        refreshButtonStates();
        userVisible = getUserVisibleHint();
        scheduleScrollCheck();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before the view exists; then scheduling is skipped and hidePreviews
        // finds an empty list.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            scheduleScrollCheck();
        } else {
            hidePreviews();
        }
    }
}
