/*
 * Handles a click on the recommended-apps screen by either going back or opening a store page for
 * one package, chosen by the mode fixed at construction.
 */
package app.callback2;

import android.view.View;

import com.talsarex.ui.activity.RecommendActivity;

/**
 * 推荐应用页点击处理
 */
public final class RecommendClickListener implements View.OnClickListener {
    /**
     * Fixed for each instance, so every view that shares one listener triggers the same action.
     */
    public final int mode;
    public final RecommendActivity activity;

    public RecommendClickListener(RecommendActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 goes back. Modes 1 to 3 pass a fixed package name to
        // IntentAndLogHelpers.openStorePage, and every other mode, negative ones included, uses the
        // last name.
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                com.bumptech.glide.IntentAndLogHelpers.openStorePage(activity, "example.ShelledPro.Screenshots");
                break;
            case 2:
                com.bumptech.glide.IntentAndLogHelpers.openStorePage(activity, "com.example.raccoon.dialogwidget");
                break;
            case 3:
                com.bumptech.glide.IntentAndLogHelpers.openStorePage(activity, "com.example.micromind");
                break;
            default:
                com.bumptech.glide.IntentAndLogHelpers.openStorePage(activity, "com.pmm.remember");
                break;
        }
    }
}
