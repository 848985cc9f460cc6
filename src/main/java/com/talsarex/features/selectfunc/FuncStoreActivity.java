/*
 * Builds a two-page pager screen: initViews creates a random-skin fragment and a list-skin
 * fragment and appends them to the inherited fragments list, while initData and onPageSelected do
 * nothing.
 */
package com.talsarex.features.selectfunc;

import app.skin.ListSkinFragment;
import app.skin.RandomSkinFragment;

import com.talsarex.ui.activity.base.ViewPagerFragmentActivity;

public class FuncStoreActivity extends ViewPagerFragmentActivity {

    public RandomSkinFragment firstFragment;
    public ListSkinFragment secondFragment;

    @Override
    public final void initViews() {
        firstFragment = new RandomSkinFragment();
        secondFragment = new ListSkinFragment();
        // Add order sets page order, so index 0 is the random page and index 1 the list page.
        fragments.add(firstFragment);
        fragments.add(secondFragment);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void onPageSelected(int position) {

    }
}
