/*
 * Runs an invisible router screen that decides in onStart where to go. It either opens
 * MainActivity, or, when both the "guide_showed" and "privapolicy_showed" flags are set and the
 * float permission check returns 2, it sends the task back and finishes. After opening
 * MainActivity it finishes through notifyEntryFirstFrameReadyAfterDraw, and timeoutRunnable is
 * posted 8 seconds later.
 */
package com.talsarex.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import app.core.TalsaRexUtils;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

import app.prefs2.SettingsStore;

import app.floatmenu.FloatWindowManager;

import java.lang.ref.WeakReference;

import app.assist.ScreenUtils;

import app.callback2.SplashExitListener;
import app.callback2.TaskRunner;

public class StartActivity extends EdgeToEdgeActivity {
    /**
     * Held weakly so this static field does not keep a destroyed activity alive; the static draw
     * hook reads it to reach the current instance.
     */
    public static WeakReference<StartActivity> activityRef = new WeakReference<>(null);
    public final TaskRunner timeoutRunnable = new TaskRunner(this, 1);
    public boolean finished;
    public boolean guideChecked = false;
    public boolean mainLaunched;

    /**
     * The listener removes itself on its first call, so each call posts finishIfNeeded once, and
     * invalidate forces a draw so that the listener fires. Nothing happens when the view is null
     * or no instance is registered.
     */
    public static void notifyEntryFirstFrameReadyAfterDraw(View original) {
        if (original != null && activityRef.get() != null) {
            // On the first frame drawn the router screen is no longer needed and finishes.
            original.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    original.getViewTreeObserver().removeOnPreDrawListener(this);
                    StartActivity start = activityRef.get();
                    if (start != null) {
                        original.post(start::finishIfNeeded);
                    }
                    return true;
                }
            });
            original.invalidate();
        }
    }

    /**
     * The finished flag makes repeated calls finish only once, and the pending timeoutRunnable is
     * cancelled.
     */
    public final void finishIfNeeded() {
        if (!this.finished) {
            this.finished = true;
            getWindow().getDecorView().removeCallbacks(this.timeoutRunnable);
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Makes the window fully transparent and the root view invisible; alpha is rewritten only when
     * it is not already 0.
     */
    public final void hideWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp.alpha != 0.0f) {
            lp.alpha = 0.0f;
            getWindow().setAttributes(lp);
        }
        View root = findViewById(R.id.start_router_root);
        if (root != null) {
            root.setVisibility(4);
        }
    }

    public final void launchMain() {
        // mainLaunched blocks a second launch. If startActivity throws, the flag is reset and the
        // screen finishes instead of waiting for the timeout.
        if (this.mainLaunched || isFinishing()) {
            return;
        }
        hideWindow();
        this.mainLaunched = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        try {
            startActivity(intent);
            overridePendingTransition(0, 0);
            getWindow().getDecorView().postDelayed(this.timeoutRunnable, 8000L);
        } catch (RuntimeException e) {
            TalsaRexUtils.logError("StartActivity: unable to launch MainActivity: " + e.getMessage());
            this.mainLaunched = false;
            finishIfNeeded();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 31) {
            getSplashScreen().setOnExitAnimationListener(new SplashExitListener());
        }
        // Registers this instance for notifyEntryFirstFrameReadyAfterDraw; a later instance
        // replaces it.
        activityRef = new WeakReference<>(this);
        ScreenUtils.updateScreenMetrics(this);
        getWindow().setBackgroundDrawableResource(R.color.translucent);
        setContentView(R.layout.activity_start_router);
        hideWindow();
    }

    @Override
    public final void onDestroy() {
        getWindow().getDecorView().removeCallbacks(this.timeoutRunnable);
        // Cleared only when it still points here, so destroying an old instance does not
        // unregister a newer one.
        if (activityRef.get() == this) {
            activityRef.clear();
        }
        super.onDestroy();
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // guideChecked limits the routing to the first onStart, so it does not run again when the
        // activity restarts.
        if (!this.guideChecked && !this.guideChecked && !isFinishing()) {
            this.guideChecked = true;
            boolean guide = SettingsStore.getInstance(this).getBoolean("guide_showed", false);
            boolean privapolicy = SettingsStore.getInstance(this).getBoolean("privapolicy_showed", false);
            if (!guide || !privapolicy) {
                launchMain();
            } else if (FloatWindowManager.checkFloatPermission(getApplicationContext()) == 2) {
                hideWindow();
                getWindow().getDecorView().removeCallbacks(this.timeoutRunnable);
                moveTaskToBack(true);
                finishIfNeeded();
            } else {
                launchMain();
            }
        }
    }

    @Override
    public final void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
