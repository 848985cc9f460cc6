/*
 * Click handler for the widget preview screen that dispatches on a fixed action code given at
 * construction.
 */
package app.widget;

import android.view.View;

import com.talsarex.features.widget.WidgetPreviewActivity;

public final class PreviewClickListener implements View.OnClickListener {
    /**
     * The code is chosen once per listener, so one class serves several buttons.
     */
    public final int action;
    public final WidgetPreviewActivity activity;

    public PreviewClickListener(WidgetPreviewActivity widgetPreviewActivity, int action) {
        this.action = action;
        this.activity = widgetPreviewActivity;
    }

    @Override
    public final void onClick(View view) {
        WidgetPreviewActivity widgetPreviewActivity = this.activity;
        int selectedAction = this.action;
        int noneFlag = WidgetPreviewActivity.NONE_FLAG;
        // Code 1 closes the activity; code 0 and every other code save the widget.
        switch (selectedAction) {
            case 0:
                widgetPreviewActivity.saveWidget();
                return;
            case 1:
                widgetPreviewActivity.finish();
                return;
            default:
                widgetPreviewActivity.saveWidget();
                return;
        }
    }
}
