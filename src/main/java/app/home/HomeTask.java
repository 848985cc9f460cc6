/*
 * Runs deferred home screen work posted by HomeFragment, with the action code choosing the job.
 * Code 0 checks that the skin list views exist and then posts code 1, which sizes the list. Codes
 * 2 to 4 forward to tab and sub-page methods. Any other code runs the overlay permission check,
 * which retries itself while a dialog is showing. The fragment's pending-state counter and its
 * requested and checked flags are shared between runs of the check.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import app.assist.ScreenUtils;
import app.core.TalsaRexUtils;
import app.dialog3.DialogUtils;
import app.floatmenu.FloatWindowManager;

public final class HomeTask implements Runnable {
    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Code 1 dereferences the recycler view and skin panel without checks, so it
                // depends on this guard before it is posted.
                if (host.getRecyclerView() != null && host.getSkinPanel() != null && host.activity != null) {
                    host.getRecyclerView().post(new HomeTask(host, 1));
                }
                break;
            case 1:
                // Rows are 50 dp each. With 3 items that is 150 dp plus 8 dp padding, which is 158
                // dp. The cap is the larger of 220 dp and two fifths of the screen height, for
                // example 800 px on a 2000 px screen. An empty panel still counts as one row.
                int rowHeight = ScreenUtils.dpToPx(50.0F);
                int count = host.getSkinPanel().getItemCount();
                int maxVisibleCount = Math.max(1, count);
                int contentHeight = rowHeight * maxVisibleCount;
                int totalHeight = contentHeight + ScreenUtils.dpToPx(8.0F);
                int maxHeight = Math.max(ScreenUtils.dpToPx(220.0F), (ScreenUtils.screenHeight * 2) / 5);
                
                ViewGroup.LayoutParams layoutParams = host.getRecyclerView().getLayoutParams();
                if (layoutParams != null) {
                    int targetHeight;
                    // Past the cap the list gets a fixed height and scrolls by itself; below it
                    // the list wraps its content and leaves scrolling to the parent.
                    if (totalHeight > maxHeight) {
                        targetHeight = maxHeight;
                        host.getRecyclerView().setNestedScrollingEnabled(true);
                    } else {
                        targetHeight = -2; // ViewGroup.LayoutParams.WRAP_CONTENT
                        host.getRecyclerView().setNestedScrollingEnabled(false);
                    }
                    layoutParams.height = targetHeight;
                    host.getRecyclerView().setLayoutParams(layoutParams);
                }
                break;
            case 2:
                host.updateSkinTabIndicator(0.0f, 0);
                break;
            case 3:
                host.closeSubPages();
                break;
            case 4:
                host.closeSubPage();
                break;
            default: {
                // The requested flag is cleared up front and only set again when another retry is
                // scheduled.
                host.setFloatPermissionRequested(false);
                if (host.getFloatPermissionChecked()) return;
                if (!host.isAdded() || host.activity == null) {
                    return;
                }
                
                if (TalsaRexUtils.getOverlayStatus(host.activity) != 1) {
                    return;
                }
                
                boolean hasDialog = DialogUtils.getInstance().getDialogCount() > 0
                        || FloatWindowManager.isDialogShowing();
                
                // The pending-state counter bounds retries. Runs that find a dialog raise it from
                // 0 to 5, posting five retries 400 ms apart. The sixth returns at 5 and leaves it
                // there, so later runs return until one finds no dialog and resets it. A null
                // rootLayout posts no retry.
                if (hasDialog) {
                    // 有弹窗时每 400ms 重试，最多 5 次
                    if (host.getPendingState() >= 5) {
                        return;
                    }
                    View rootView = host.rootLayout;
                    if (rootView != null) {
                        host.setPendingState(host.getPendingState() + 1);
                        host.setFloatPermissionRequested(true);
                        rootView.postDelayed(new HomeTask(host, 5), 400);
                    }
                    return;
                }
                
                host.setPendingState(0);
                FloatWindowManager.checkFloatPermission(host.activity);
                // Marked as checked when the permission step left a dialog showing or the overlay
                // status is still not 1, so later runs return at the checked test above.
                if (FloatWindowManager.isDialogShowing()
                        || TalsaRexUtils.getOverlayStatus(host.activity) != 1) {
                    host.setFloatPermissionChecked(true);
                }
                break;
            }
        }
    }

    public final int action;

    public final HomeFragment host;

    public HomeTask(HomeFragment homeFragment, int action) {
        this.action = action;
        this.host = homeFragment;
    }

}
