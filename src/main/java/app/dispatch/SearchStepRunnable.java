/*
 * Runs one step of the search layout's cold start or follow-up work on the host SearchLayout,
 * picked by the step number. Step 0 slides the result list in from above and chains step 1 at the
 * end of that animation. Step 2 marks the hold done and starts stage 2, and step 3 only flushes a
 * pending keyword. Step 4 either waits for the dialpad blur or, without realtime window blur,
 * settles the dialpad and searches at once. Any other value finishes stages 2 and 3 and starts
 * stage 4.
 */
package app.dispatch;

import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.blursupport.BlurSupport;
import app.calc.CalcErrorState;
import app.camera.ViewAnimator;
import app.tasks.ActionRunnable;
import com.talsarex.ui.view.blur.BlurLinearLayout;
import com.talsarex.ui.view.dorrivex.DorriVexView;

public final class SearchStepRunnable implements Runnable {

    public final int step;

    public final SearchLayout host;

    public SearchStepRunnable(SearchLayout host, int i) {this.step = i;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                SearchLayout rootLayout = this.host;
                // Runs only in cold-start stage 3. The list starts shifted up by the smaller of a
                // quarter of the panel height and 96 dp, for example min(200, 288) = 200 px for an
                // 800 px panel at density 3, and eases back to 0 over 370 ms.
                if (rootLayout.isColdStarting() && rootLayout.coldStartStage == 3) {
                    rootLayout.ensureOverlay();
                    float pH = rootLayout.getPanelHeight();
                    float px = rootLayout.getResources().getDisplayMetrics().density;
                    rootLayout.list.setTranslationY(-Math.min(pH * 0.25f, px * 96.0f));
                    rootLayout.list.animate().translationY(0.0f).setDuration(370L).setInterpolator(new DecelerateInterpolator()).withEndAction(new SearchStepRunnable(rootLayout, 1)).start();
                    return;
                }
                return;
            case 1:
                SearchLayout rootLayout2 = this.host;
                View listView = rootLayout2.list;
                if (listView != null) {
                    // Pins the list at rest before the overlay is pre-captured.
                    listView.setTranslationY(0.0f);
                }
                rootLayout2.precaptureOverlay();
                return;
            case 2:
                SearchLayout rootLayout3 = this.host;
                if (rootLayout3.isColdStarting()) {
                    rootLayout3.holdDone = true;
                    Log.i("SearchLayout", "cold-start hold done, hasApps=" + rootLayout3.appsReady);
                    rootLayout3.runStage2();
                    return;
                }
                return;
            case 3:
                final SearchLayout s = this.host;
                s.flushPendingKeyword();
                return;
            case 4:
                SearchLayout rootLayout5 = this.host;
                if (!rootLayout5.coldStart) {
                    return;
                }
                // With realtime blur, the four-stage start goes on once the dialpad blur is ready;
                // a missing panel or blur view ends the step here.
                if (BlurSupport.supportsRealtimeBlur(rootLayout5.context)) {
                    Log.i("SearchLayout", "cold-start 4 stages confirmed (window realtime blur)");
                    DialpadAnimator t9 = rootLayout5.panel;
                    if (t9 == null) {
                        return;
                    }
                    BlurLinearLayout t9BlurBar = t9.dialpadBlurView;
                    if (t9BlurBar != null) {
                        t9BlurBar.runWhenBlurReady(new ActionRunnable(11));
                        return;
                    }
                    return;
                }
                Log.i("SearchLayout", "skip cold-start 4 stages: window realtime blur unavailable after attach");
                // Fallback without realtime blur: the layout is reset, and the dialpad gets the
                // same true flag and settle as DialpadAnimator.reset(), with its capture view made
                // VISIBLE. Searching and restoring pending state follow.
                rootLayout5.reset(true);
                DialpadAnimator dialpadAnimator = rootLayout5.panel;
                if (dialpadAnimator != null) {
                    dialpadAnimator.dialpadShown = true;
                    CalcErrorState.settleView(dialpadAnimator.dialpadView);
                    ViewAnimator animator = dialpadAnimator.dialpadAnimHelper;
                    if (animator != null) {
                        View captureView = (DorriVexView) animator.captureView;
                        if (captureView != null) {
                            captureView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                rootLayout5.search();
                rootLayout5.restorePending();
                return;
            default:
                SearchLayout rootLayout6 = this.host;
                rootLayout6.clearOverlay();
                View resultList = rootLayout6.list;
                if (resultList != null) {
                    resultList.setVisibility(View.VISIBLE);
                    rootLayout6.list.setTranslationY(0.0f);
                    rootLayout6.list.setAlpha(1.0f);
                    // The item animator is reattached only when the list exists and one is stored
                    // on the host.
                    ScaleItemAnimator itemAnimator = rootLayout6.itemAnimator;
                    if (itemAnimator != null) {
                        rootLayout6.list.setItemAnimator(itemAnimator);
                    }
                }
                Log.i("SearchLayout", "cold-start stage2\u22253 done \u2192 stage4 T9");
                rootLayout6.coldStartStage = 7;
                rootLayout6.runStage4();
                return;
        }
    }
}
