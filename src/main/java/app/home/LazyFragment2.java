/*
 * Base fragment that builds a FrameLayout holding a centred loading spinner, lets the subclass
 * fill it through createContent and keeps it across view recreation. The subclass calls
 * onLoadFinished once its content is ready; that hides the spinner and marks the data as loaded.
 * From then on loadData runs on each return to visibility, whether signalled by start, resume, the
 * visibility hint or un-hiding. Those calls are throttled to one per 200 ms.
 */
package app.home;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.assist.ScreenUtils;

public abstract class LazyFragment2 extends Fragment {
    public abstract void createContent();

    /**
     * Set by onLoadFinished; when a kept view is reused it is recomputed from whether the spinner
     * is already GONE.
     */
    public boolean dataLoaded;
    public LayoutInflater inflater;
    public ProgressBar loadingBar;
    public long lastRunTime;
    public boolean firstLoad = true;
    public ViewGroup container;
    /**
     * True between onStart and onStop; visibility signals that arrive outside that window do not
     * load.
     */
    public boolean started = false;
    public FrameLayout rootLayout;
    public FragmentActivity activity;

    /**
     * Grants at most one run per 200 ms and only moves lastRunTime forward when it grants one.
     * With runs at 1000, 1150 and 1201 ms, the 1150 call returns false and the 1201 call returns
     * true. Each call can consume the slot, so callers test it last.
     */
    public final boolean shouldRun() {
        long now = System.currentTimeMillis();
        if (now - lastRunTime > 200L) {
            lastRunTime = now;
            return true;
        }
        return false;
    }

    /**
     * When the fragment is already started and visible, the first load happens right away instead
     * of waiting for the next visibility signal.
     */
    public final void onLoadFinished() {
        dataLoaded = true;
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        if (!started || !getUserVisibleHint()) return;
        if (shouldRun()) {
            loadData();
        }
    }

    public abstract void loadData();
    public void onInvisible(boolean auto) {
    }

    public void onVisible(boolean auto) {
        if (!viewCreated || rootLayout == null) return;
        if (firstLoad) {
            firstLoad = false;
        }
        // Short-circuit order means shouldRun is only evaluated, and the throttle slot only used,
        // once data is loaded.
        if (!dataLoaded || !shouldRun()) return;
        loadData();
    }

    public boolean viewCreated;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootLayout is never cleared in onDestroyView, so a recreated view returns the same
        // layout. A GONE spinner shows that onLoadFinished already ran for it.
        if (rootLayout != null) {
            viewCreated = true;
            dataLoaded = loadingBar != null && loadingBar.getVisibility() == View.GONE;
            return rootLayout;
        }
        firstLoad = true;
        viewCreated = true;
        dataLoaded = false;
        this.inflater = inflater;
        this.container = container;
        activity = getActivity();


        loadingBar = new ProgressBar(activity);
        // Tints the indeterminate spinner with a fixed ARGB colour.
        loadingBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#C0FFFFF0"), PorterDuff.Mode.SRC_IN);

        // The spinner is a 31 dp square centred in the root frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ScreenUtils.dpToPx(31.0F),
            ScreenUtils.dpToPx(31.0F)
        );
        layoutParams.gravity = android.view.Gravity.CENTER;
        loadingBar.setLayoutParams(layoutParams);

        FrameLayout root = new FrameLayout(activity);
        root.addView(loadingBar);

        rootLayout = root;
        // 立即创建内容
        createContent();
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the flags are reset; the layout itself is kept for reuse.
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (started) {
                onVisible(false);
            }
        } else {
            onInvisible(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 每次恢复时，如果视图已存在且数据加载完成，则调用 loadData 进行刷新
        if (rootLayout != null && dataLoaded && getUserVisibleHint() && shouldRun()) {
            loadData();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        started = true;
        if (getUserVisibleHint()) {
            onVisible(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.started = false;
        onInvisible(true);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (started) {
                onVisible(false);
            }
        } else {
            onInvisible(false);
        }
    }

}
