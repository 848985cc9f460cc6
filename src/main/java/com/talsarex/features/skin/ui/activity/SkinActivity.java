/*
 * Hosts four skin pages in a pager with a row of text tabs and a sliding indicator beneath them.
 * initViews fills the inherited fragments list, and initData finds the tab row, gives each tab a
 * click listener, colours the default tab and posts a task onto the tab row. Pager callbacks move
 * the indicator during scrolling and recolour the tabs once a page is selected. updateIndicator
 * and selectTab both read the tab row that initData assigns. An image picked under request code 2
 * is turned into a path and handed to the third page's dialog.
 */
package com.talsarex.features.skin.ui.activity;

import app.dispatch.DialpadKeyClickListener;
import app.assist.FileSaveUtils;
import app.assist.PanelUtils;
import app.handler.TaskRunnable;
import app.skin.EffectSkinFragment;
import app.skin.ListSkinFragment;
import app.skin.RandomSkinFragment;
import app.skin.SkinActivity2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.ViewPagerFragmentActivity;

public class SkinActivity extends ViewPagerFragmentActivity {
    /**
     * Index of the tab coloured as selected when initData runs.
     */
    public static final int DEFAULT_TAB = 0;

    public RandomSkinFragment firstFragment;
    public ListSkinFragment secondFragment;
    public SkinActivity2 thirdFragment;
    public EffectSkinFragment fourthFragment;
    public LinearLayout tabContainer;
    public View tabIndicator;

    @Override
    public final void initViews() {
        firstFragment = new RandomSkinFragment();
        secondFragment = new ListSkinFragment();
        // Kept in a field because onActivityResult calls this page directly.
        thirdFragment = new SkinActivity2();
        fourthFragment = new EffectSkinFragment();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        fragments.add(fourthFragment);
    }

    @Override
    public final void initData() {
        tabContainer = findViewById(R.id.skin_layout);
        tabIndicator = findViewById(R.id.skin_tab_indicator);

        // Each child gets its own listener, built with that child's index and the fixed value 3.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setOnClickListener(new DialpadKeyClickListener(this, i, 3));
        }

        selectTab(DEFAULT_TAB);
        // post queues the task to run later on the UI thread instead of running it inside
        // initData.
        tabContainer.post(new TaskRunnable(this, 26));
    }

    @Override
    public final void onPageScrolled(float positionOffset, int position) {
        updateIndicator(positionOffset, position);
    }

    @Override
    public final void onPageSelected(int position) {
        selectTab(position);
    }

    public final void updateIndicator(float positionOffset, int position) {
        if (tabContainer == null || tabIndicator == null) {
            return;
        }

        int tabCount = tabContainer.getChildCount();
        int containerWidth = tabContainer.getWidth();
        // Before the first layout, the width is 0. Returning here avoids a divide by zero and a
        // zero-wide indicator.
        if (tabCount <= 0 || containerWidth <= 0) {
            return;
        }

        // The indicator is one tab wide: a 1080 px row with 4 tabs gives 270 px, and integer
        // division drops any remainder.
        int targetWidth = containerWidth / tabCount;
        ViewGroup.LayoutParams layoutParams = tabIndicator.getLayoutParams();
        // Reassigning only on change avoids asking for a new layout on every scroll frame.
        if (layoutParams.width != targetWidth) {
            layoutParams.width = targetWidth;
            tabIndicator.setLayoutParams(layoutParams);
        }

        // For example, position 1 with offset 0.5 and a width of 270 moves the indicator 405 px,
        // halfway between tabs 1 and 2.
        tabIndicator.setTranslationX((position + positionOffset) * targetWidth);
    }

    /**
     * Every child must be a TextView or the cast throws. Every tab follows the selection; a selected
     * later tab gets the orange panel colour.
     */
    public final void selectTab(int position) {
        TextView textView;
        for (int index = 0; index < this.tabContainer.getChildCount(); index++) {
            textView = (TextView) this.tabContainer.getChildAt(index);
            boolean selected = index == position;
            // Tab 0 never turns orange; when selected, it takes panel_tab_text_selected instead.
            textView.setTextColor(index > 0 && selected
                    ? PanelUtils.getTextBgOrangeColor(this)
                    : getResources().getColor(selected
                            ? R.color.panel_tab_text_selected
                            : R.color.panel_tab_text_unselected));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result code except RESULT_CANCELED gets here, including custom codes.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 2:
                    if (intent != null) {
                        String imagePath = FileSaveUtils.getPathFromIntent(this, intent);
                        // If no path can be resolved from the intent, nothing happens.
                        if (imagePath != null) {
                            thirdFragment.showPathDialog(imagePath, false);
                        }
                    }
                    break;
            }
        }
    }
}
