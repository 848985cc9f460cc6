/*
 * Runs one small app action per instance; run switches on the int id fixed at construction. Ids 0
 * to 10 cover startup initialization, an app-list scan, showing the floating ball, start and stop
 * pairs for auto-scroll and both auto-flip directions, a home-panel event, and posting a
 * TaskRunner on the start activity; any other id does nothing. Several actions read static state
 * set elsewhere: SoftApplication.appContext, AitoService.instance and StartActivity.activityRef.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;

import com.talsarex.SoftApplication;
import com.talsarex.service.AitoService;
import com.talsarex.ui.activity.MainActivity;
import com.talsarex.ui.activity.StartActivity;

import app.floatmenu.FloatWindowManager;


import app.event.EventBus;
import app.event.EventType;

import app.assist.ActionUtils;

import app.callback2.TaskRunner;

import app.launcher.AppListManager;

/**
 * Runs one of several small actions, chosen by {@code actionId}.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Valid ids are 0 to 10; any other value makes run a no-op.
     */
    public final int actionId;

    public ActionRunnable(int actionId) {
        this.actionId = actionId;
    }

    /**
     * Always selects id 0, the cold-start init; the application argument is not stored.
     */
    public ActionRunnable(SoftApplication application) {
        this.actionId = 0;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                doColdStartInit();
                break;
            case 1:
                doPackageScan();
                break;
            case 2:
                doShowBall();
                break;
            case 3:
                doAutoScrollStart();
                break;
            case 4:
                doAutoScrollStop();
                break;
            case 5:
                doAutoFlipVerticalStart();
                break;
            case 6:
                doAutoFlipVerticalStop();
                break;
            case 7:
                doAutoFlipHorizontalStart();
                break;
            case 8:
                doAutoFlipHorizontalStop();
                break;
            case 9:
                doCollapseHomePanel();
                break;
            case 10:
                doWelcomeTimeout();
                break;
            default:
                break;
        }
    }

    /**
     * Any Throwable from initDefaultApps is swallowed, so this action never throws out of run.
     */
    private void doColdStartInit() {
        Context app = SoftApplication.appContext;
        try {
            SoftApplication.initDefaultApps();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Calls getApps and discards the returned list; any failure is swallowed.
     */
    private void doPackageScan() {
        try {
            Context app = SoftApplication.appContext;
            AppListManager manager = AppListManager.getInstance(app);
            manager.getApps();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Existing float windows are removed before the ball is shown at position 0, 0.
     */
    private void doShowBall() {
        Context ctx = SoftApplication.appContext;
        FloatWindowManager.removeFloatWindows(ctx);
        FloatWindowManager.showBall(ctx, 0, 0);
    }

    /**
     * The scroll pair passes FALSE to start (id 3) and TRUE to stop (id 4), the reverse of the
     * flip pairs below.
     */
    private void doAutoScrollStart() {
        ActionUtils.autoScroll(AitoService.instance, Boolean.FALSE);
    }

    private void doAutoScrollStop() {
        ActionUtils.autoScroll(AitoService.instance, Boolean.TRUE);
    }

    /**
     * Flip start passes TRUE and stop passes FALSE; the middle argument is true in all four flip
     * calls.
     */
    private void doAutoFlipVerticalStart() {
        ActionUtils.autoFlipVertical(AitoService.instance, true, Boolean.TRUE);
    }

    private void doAutoFlipVerticalStop() {
        ActionUtils.autoFlipVertical(AitoService.instance, true, Boolean.FALSE);
    }

    private void doAutoFlipHorizontalStart() {
        ActionUtils.autoFlipHorizontal(AitoService.instance, true, Boolean.TRUE);
    }

    private void doAutoFlipHorizontalStop() {
        ActionUtils.autoFlipHorizontal(AitoService.instance, true, Boolean.FALSE);
    }

    /**
     * Always publishes HomePanelChange with TRUE; the isResumed value read here does not change
     * what is sent.
     */
    private void doCollapseHomePanel() {
        boolean resumed = MainActivity.isResumed;
        publishEvent(EventType.HomePanelChange, Boolean.TRUE);
    }

    private void publishEvent(EventType type, Boolean value) {
        EventBus.getInstance().publish(type, value);
    }

    /**
     * Runs a {@link TaskRunner} on the UI thread of the current start activity, if any.
     */
    private void doWelcomeTimeout() {
        // The reference's value is cast to StartActivity; when it is null nothing is posted,
        // otherwise a TaskRunner built with the activity and 1 runs on its UI thread.
        Activity activity = (StartActivity) StartActivity.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new TaskRunner(activity, 1));
        }
    }

    private void doNothing() {
    }
}
