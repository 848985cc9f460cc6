/*
 * Base FrameLayout page that runs a subclass's activeBusiness only while the host is resumed and
 * the page is selected, attached and visible, and that calls inactiveBusiness once when any of
 * these stops holding. Lifecycle, selection, attach, detach and bind callbacks each update state
 * and then funnel into applyActiveBusiness, which compares the conditions with isActiving to
 * choose a transition. New intent data sets hasDataChange, which lets an already active page run
 * activeBusiness again. findTouchedView and canStartWindowDragFromEdge decide whether an edge drag
 * may start by looking for a horizontally scrollable view under the touch.
 */
package app.pageview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.panel.BindablePanel;

import java.util.Objects;
import java.util.function.Supplier;

public abstract class PageView extends FrameLayout implements BindablePanel {
    /**
     * Queried on every transition; it must report the host's current state, for example false
     * during onPause, or the page stays active.
     */
    private Supplier<Boolean> mHostResumed;
    public Context mContext;
    private boolean pageSelected = false;
    private boolean isActiving = false;
    /**
     * Starts true, so the first activation always runs activeBusiness; it is reset to false after
     * each activation.
     */
    public boolean hasDataChange = true;
    public String mIntentData = null;

    public PageView(Context context, Supplier<Boolean> hostResumed) {
        super(context);
        this.mHostResumed = hostResumed;
        this.mContext = context;
    }

    public abstract void activeBusiness();

    public abstract void inactiveBusiness();

    public void applyActiveBusiness() {
        Log.i(this.getClass().getName(), " applyActiveBusiness");
        // Any failing condition deactivates. For example, in a paused host a selected, attached,
        // visible page calls inactiveBusiness once; later calls see isActiving false and do
        // nothing.
        if (!mHostResumed.get() || !pageSelected || !isAttachedToWindow() || getVisibility() != VISIBLE) {
            if (isActiving) {
                isActiving = false;
                Log.i(this.getClass().getName(), " applyActiveBusiness inactiveBusiness");
                inactiveBusiness();
            }
            return;
        }
        // Already active with unchanged data, so repeated resume or select events do not rerun
        // activeBusiness.
        if (isActiving && !hasDataChange) return;
        isActiving = true;
        Log.i(this.getClass().getName(), " applyActiveBusiness activeBusiness");
        activeBusiness();
        // Cleared only after activeBusiness returns, so an exception there leaves it set and the
        // next call retries.
        hasDataChange = false;
    }

    @Override
    public void onPageSelected(boolean selected, int currentPosition, int pageIdx) {
        Log.i(this.getClass().getName(), " onPageSelected");
        // Only the selection flag is kept; both positions are ignored.
        pageSelected = selected;
        applyActiveBusiness();
    }

    @Override
    public void onResume() {
        Log.i(this.getClass().getName(), " onResume");
        applyActiveBusiness();
    }

    @Override
    public void onPause() {
        Log.i(this.getClass().getName(), " onPause");
        applyActiveBusiness();
    }

    @Override
    public void destroy() {
        Log.i(this.getClass().getName(), " destroy");
        // Resets state without calling inactiveBusiness; hasDataChange set to true makes the next
        // activation run activeBusiness.
        pageSelected = false;
        isActiving = false;
        hasDataChange = true;
    }

    /**
     * Depth-first hit test in current's local coordinates. Children are scanned from last to
     * first, coordinates are shifted by each child's left and top, and the deepest horizontally
     * scrollable view containing the point wins. For example, x=50 over a child whose left is 30
     * is tested as 20 inside it. Edges count as inside.
     */
    public static View findTouchedView(View current, float x, float y) {
        if (x < 0 || y < 0 || x > current.getWidth() || y > current.getHeight()) {
            return null;
        }
        if (current instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) current;
            for (int index = parent.getChildCount() - 1; index >= 0; index--) {
                View child = parent.getChildAt(index);
                // Only VISIBLE children are searched; INVISIBLE and GONE ones are skipped.
                if (child.getVisibility() == VISIBLE) {
                    View candidate = findTouchedView(child, x - child.getLeft(), y - child.getTop());
                    if (candidate != null) {
                        return candidate;
                    }
                }
            }
        }
        // Reached when no child matched: a view that cannot scroll either way returns null even
        // when the point is inside it.
        if (current.canScrollHorizontally(-1) || current.canScrollHorizontally(1)) {
            return current;
        }
        return null;
    }

    @Override
    public boolean canStartWindowDragFromEdge(int i, float x, float y) {
        View candidate = findTouchedView(this, x, y);
        // A drag is allowed when nothing scrollable is under the touch, or when the found view
        // cannot scroll in direction -i; for example, i=1 checks canScrollHorizontally(-1).
        return candidate == null || !candidate.canScrollHorizontally(-i);
    }

    @Override
    public void onAttachedToWindow() {
        Log.i(this.getClass().getName(), " onAttachedToWindow");
        super.onAttachedToWindow();
        // Covers pages that were selected and resumed before being attached.
        applyActiveBusiness();
    }

    @Override
    public void onDetachedFromWindow() {
        Log.i(this.getClass().getName(), " onDetachedFromWindow");
        // Clearing selection first means detaching always deactivates, whatever isAttachedToWindow
        // reports inside this callback.
        pageSelected = false;
        applyActiveBusiness();
        super.onDetachedFromWindow();
    }

    @Override
    public void onBindView(String intentData) {
        Log.i(this.getClass().getName(), " onBindView" + intentData);
        if (intentData != null) {
            // Data counts as changed if a change is already pending or the string differs. For
            // example, binding "a" twice activates only once, and null input is ignored entirely,
            // keeping the old data.
            hasDataChange = hasDataChange || !Objects.equals(mIntentData, intentData);
            mIntentData = intentData;
            // Applied only on change, so an unchanged rebind leaves an active page alone.
            if (hasDataChange) {
                applyActiveBusiness();
            }
        }
    }
}
