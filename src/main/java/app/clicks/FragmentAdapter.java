/*
 * FragmentPagerAdapter shared by several pager screens, with mode choosing which list supplies the
 * pages. Mode 0 reads SelectApp.pages, 1 GuideActivity.fragments, 2 MainActivity.pageList and 3
 * ViewPagerFragmentActivity.fragments. Mode 4, set by the list constructor, reads the ArrayList
 * itself. Counting and item lookup read the host's list on each call rather than a copy.
 */
package app.clicks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.ui.activity.GuideActivity;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.activity.base.EdgeToEdgeFragmentActivity;
import com.talsarex.ui.activity.base.ViewPagerFragmentActivity;

import java.util.ArrayList;

public final class FragmentAdapter extends FragmentPagerAdapter {

    public final int mode;

    public final Object source;

    /**
     * The activity is kept as a plain Object and cast per mode later, so mode must match the
     * activity's real class; a mismatch surfaces as a ClassCastException on the first getCount or
     * getItem.
     */
    public FragmentAdapter(EdgeToEdgeFragmentActivity activity, FragmentManager fm, int mode) {
        super(fm);
        this.mode = mode;
        this.source = activity;
    }

    /**
     * 用于 ArrayList 数据源的 PagerAdapter（mode=4）
     */
    public FragmentAdapter(FragmentManager fm, ArrayList data) {
        super(fm);
        this.mode = 4;
        this.source = data;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Mode 1 gives every page an empty title; other modes fall back to PagerAdapter's default,
        // which is null.
        switch (this.mode) {
            case 1:
                return "";
            default:
                return super.getPageTitle(position);
        }
    }

    /**
     * getCount() and getItem() read the same list, so every position below the count resolves; the elements
     * must be Fragments
     */
    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return ((SelectApp) source).pages.size();
            case 1:
                return ((GuideActivity) source).fragments.size();
            case 2:
                return ((MainActivity) source).pageList.size();
            case 3:
                return ((ViewPagerFragmentActivity) source).fragments.size();
            default:
                // Only mode 4 should reach this branch; an activity passed with an unlisted mode
                // would fail the ArrayList cast.
                return ((ArrayList) source).size();
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (this.mode) {
            case 0:
                return (Fragment) ((SelectApp) source).pages.get(position);
            case 1:
                return (Fragment) ((GuideActivity) source).fragments.get(position);
            case 2:
                return (Fragment) ((MainActivity) source).pageList.get(position);
            case 3:
                return (Fragment) ((ViewPagerFragmentActivity) source).fragments.get(position);
            default:
                return (Fragment) ((ArrayList) source).get(position);
        }
    }
}
