/*
 * Carries one pooled inflation job from the queue to the handler and back; view stays null until
 * inflation succeeds.
 */
package inflate;

import config.Config;

import android.view.View;
import android.widget.FrameLayout;

import app.callback.TaskDispatcher;

public final class InflateRequest {

    public Config inflater;

    public FrameLayout parent;

    public int layoutResId;

    public View view;

    public TaskDispatcher listener;
}
