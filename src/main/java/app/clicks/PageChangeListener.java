/*
 * ViewPager listener shared by four hosts, with mode fixing the target's type: 0 is SelectApp, 1
 * is MainActivity, 2 is ViewPagerFragmentActivity, and any other value is HomeFragment. In mode 0
 * a selection restyles the tabs, refreshes the page and updates the folder selector, and the page
 * is refreshed again once scrolling goes idle. In mode 1 scroll state raises or clears
 * toolPanelAnimating, which gates the search button animation in onPageScrolled. Modes 2 and up
 * pass scroll progress and selections on to their host.
 */
package app.clicks;

import android.view.View;
import android.widget.TextView;

import app.assist.ScreenUtils;
import app.calc.CalcErrorState;
import app.home.LazyFragment;
import app.prefs.ImageCacheManager;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.activity.base.ViewPagerFragmentActivity;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final int mode;

    public final Object target;

    public PageChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void onPageIdle(int position) {
    }

    private void onPageSettled(int position) {
    }

    private void onPagePosition(int fromPosition, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.mode) {
            case 0:
                // State 0 is ViewPager.SCROLL_STATE_IDLE; onPageSelected can fire while the pager
                // is still settling, so this second refresh runs only once the page has come to
                // rest.
                if (state == 0) {
                    SelectApp selectApp = (SelectApp) this.target;
                    SelectApp.refreshItem(selectApp, selectApp.viewPager.getCurrentItem());
                }
                break;
            case 1: {
                MainActivity activity = (MainActivity) this.target;
                switch (state) {
                    // States are 0 idle, 1 dragging and 2 settling. Settling leaves the flag
                    // alone, so a user drag keeps the button animating until the pager is idle,
                    // while a setCurrentItem jump goes straight to settling and never sets the
                    // flag.
                    case 0:
                        activity.toolPanelAnimating = false;
                        break;
                    case 1:
                        activity.toolPanelAnimating = true;
                        break;
                    case 2:
                        int oldIndex = activity.pendingPageIndex;
                        break;
                }
                // Whichever branch ran, pendingPageIndex ends up holding the raw scroll state just
                // reported.
                activity.pendingPageIndex = state;
                break;
            }
            case 2: {
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.mode) {
            case 0:
                break;
            case 1: {
                MainActivity activity = (MainActivity) this.target;
                if (activity.toolPanelAnimating && activity.searchButton != null) {
                    // spin and pulse the search button while swiping between pages
                    float progress = (float) position + positionOffset;
                    // Progress runs from 0 on the first page to 2 on the third. At page 0 with
                    // offset 0.5, progress is 0.5, giving a 180 degree rotation, and each settled
                    // page lands on a whole turn.
                    activity.searchButton.setRotation(360.0f * progress);
                    // Scale dips to 0.84 at progress 0 and 2 and peaks at 1.0 at progress 1;
                    // progress 0.5 or 1.5 both give 0.84 + 0.08 = 0.92.
                    float scale = (progress < 1.0f)
                            ? (0.84f + 0.16f * progress)
                            : (0.84f + 0.16f * (2.0f - progress));
                    activity.searchButton.setScaleX(scale);
                    activity.searchButton.setScaleY(scale);
                    float offset = ScreenUtils.dpToPx(6.6f);
                    // translateY mirrors the scale: the full 6.6 dp offset at progress 0 and 2,
                    // zero at progress 1, and half the offset at 0.5.
                    float translateY = offset - (progress < 1.0f
                            ? offset * progress
                            : offset * (2.0f - progress));
                    activity.searchButton.setTranslationY(translateY);
                }
                break;
            }
            case 2: {
                ((ViewPagerFragmentActivity) this.target).onPageScrolled(positionOffset, position);
                break;
            }
            default: {
                ((app.home.HomeFragment) this.target).updateSkinTabIndicator(positionOffset, position);
                break;
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.mode) {
            case 0:
                // tabLayout is expected to hold one TextView per page, so position indexes the
                // matching child; every tab is cleared before the selected one is highlighted.
                for (int i = 0; i < ((SelectApp) this.target).tabLayout.getChildCount(); i++) {
                    ((SelectApp) this.target).tabLayout.getChildAt(i).setBackground(null);
                    ((TextView) ((SelectApp) this.target).tabLayout.getChildAt(i))
                            .setTextColor(((SelectApp) this.target).getResources().getColor(R.color.panel_tab_text_unselected));
                }
                ((SelectApp) this.target).tabLayout.getChildAt(position).setBackgroundResource(R.drawable.widget_skin_1);
                ((TextView) ((SelectApp) this.target).tabLayout.getChildAt(position))
                        .setTextColor(((SelectApp) this.target).getResources().getColor(R.color.panel_tab_text_selected));
                SelectApp.refreshItem((SelectApp) this.target, position);
                if (((SelectApp) this.target).folderSelectText != null) {
                    ((SelectApp) this.target).folderSelectText.setVisibility(0);
                }
                if (((SelectApp) this.target).folderSelectParent != null) {
                    boolean origEnabled = FuncMenuManager.getInstance((SelectApp) this.target).folderEnabled;
                    // In folder mode, landing on page 0 forces the shared FuncMenuManager flag on
                    // and resets that page, which must be a LazyFragment. The selector background
                    // then follows the flag: widget_skin_1 when it is enabled, confirm_dialog_bg2
                    // otherwise.
                    if (((SelectApp) this.target).folderMode && position == 0) {
                        FuncMenuManager.getInstance((SelectApp) this.target).folderEnabled = true;
                        ((LazyFragment) ((SelectApp) this.target).pages.get(position)).onReset();
                    } else if (origEnabled != FuncMenuManager.getInstance((SelectApp) this.target).folderEnabled) {
                        FuncMenuManager.getInstance((SelectApp) this.target).folderEnabled = origEnabled;
                        ((LazyFragment) ((SelectApp) this.target).pages.get(position)).onReset();
                    }
                    if (FuncMenuManager.getInstance((SelectApp) this.target).folderEnabled) {
                        ((SelectApp) this.target).folderSelectParent.setBackgroundResource(R.drawable.widget_skin_1);
                    } else {
                        ((SelectApp) this.target).folderSelectParent.setBackgroundResource(R.drawable.confirm_dialog_bg2);
                    }
                }
                break;
            case 1: {
                MainActivity activity = (MainActivity) this.target;
                // Leaving page 0 while the panel is expanded closes the sidebar; when
                // panelController is null, nothing is closed.
                if (position != 0 && activity.isPanelExpanded() && activity.panelController != null) {
                    activity.panelController.closeSidebar();
                }
                boolean isThemeTab = MainActivity.isResumed;
                activity.resetTabSelection();
                if (activity.panelTitleView != null) {
                    // The title shows only on page 1; 4 is View.INVISIBLE, so it keeps its space
                    // on the other pages.
                    activity.panelTitleView.setVisibility(position == 1 ? 0 : 4);
                }
                switch (position) {
                    case 0:
                        CalcErrorState.setActive(activity.tabImage1, true);
                        ImageCacheManager.getInstance().bind(activity.tabImage1);
                        break;
                    case 1: {
                        // Scale and translation go back to the values onPageScrolled computes at
                        // progress 1; rotation is not touched here.
                        activity.searchButton.setScaleX(1.0f);
                        activity.searchButton.setScaleY(1.0f);
                        activity.searchButton.setTranslationY(0.0f);
                        break;
                    }
                    case 2:
                        CalcErrorState.setActive(activity.tabImage3, true);
                        break;
                }
                ((View) activity.tabViews.get(position)).setSelected(true);
                ((TextView) activity.tabTextViews.get(position)).setTextColor(activity.getResources().getColor(R.color.panel_tab_text_selected));
                break;
            }
            case 2: {
                ((ViewPagerFragmentActivity) this.target).pager.setCurrentItem(position, true);
                ((ViewPagerFragmentActivity) this.target).onPageSelected(position);
                break;
            }
            default: {
                ((app.home.HomeFragment) this.target).highlightSkinTab(position);
                ((app.home.HomeFragment) this.target).setSkinEntryVisible(position != 3);
                break;
            }
        }
    }
}
