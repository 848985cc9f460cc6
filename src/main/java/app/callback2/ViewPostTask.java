/*
 * Sets the controller's shellPosted flag through a two-step post chain, so the flag is raised only
 * after the view has handled a queued message. A task with a nonzero id only queues a task 0 on
 * the same view.
 */
package app.callback2;

import android.view.View;

public final class ViewPostTask implements Runnable {
    public final int taskId;
    public final SettingsDrawerController controller;
    public final View view;

    public ViewPostTask(SettingsDrawerController controller, View view, int taskId) {
        this.taskId = taskId;
        this.controller = controller;
        this.view = view;
    }

    // Task 0 marks the shell view as posted; any other task posts a task 0 onto the view.
    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // A task queued for a view that is no longer the controller's shellView leaves the
                // flag unchanged, so a replaced view cannot mark the current one as posted.
                if (this.controller.shellView == this.view) {
                    this.controller.shellPosted = true;
                    return;
                }
                return;
            default:
                this.view.post(new ViewPostTask(this.controller, this.view, 0));
                return;
        }
    }
}
