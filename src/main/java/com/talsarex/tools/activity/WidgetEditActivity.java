/*
 * Editor for a hosted app widget. onCreate reads the widget id and the "widgetcls" name from the
 * extras, loads that widget's saved width, height and background index, and places a
 * FloatWidgetView filling the widget box; each background choice view gets a listener with its
 * index. Back opens a ConfirmDialog whose buttons get save and discard listeners, and the save
 * button has its own listener; saveAndFinish writes the three values back under the same keys,
 * releases and detaches the view, and closes the activity.
 */
package com.talsarex.tools.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.config.PreferenceStore;
import com.talsarex.floatwindow.FloatWidgetView;
import com.talsarex.floatwindow.WidgetViewHelper;
import com.talsarex.tools.ConfirmDialog;

public class WidgetEditActivity extends Activity {

    /**
     * Falls back to -1 when the intent has no EXTRA_APPWIDGET_ID.
     */
    private int appWidgetId;
    /**
     * Prefix of the three preference keys for this widget; for a class name "Clock" the keys are
     * "ClockWidth", "ClockHeight" and "ClockBack".
     */
    String widgetClass;
    RelativeLayout widgetBox;
    FloatWidgetView widgetView;
    private LinearLayout widgetBoxBack;
    private View saveButton;

    /**
     * 保存控件的宽、高和背景，移除控件视图并关闭界面
     */
    static void saveAndFinish(WidgetEditActivity activity) {
        // The three puts use the same keys and meaning that onCreate reads, so the next edit
        // starts from these values.
        PreferenceStore.get(activity.getBaseContext()).putInt(activity.widgetClass + "Width", activity.widgetView.getWidgetWidth());
        PreferenceStore.get(activity.getBaseContext()).putInt(activity.widgetClass + "Height", activity.widgetView.getWidgetHeight());
        PreferenceStore.get(activity.getBaseContext()).putInt(activity.widgetClass + "Back", activity.widgetView.getBackIndex());
        // The view is released before it is detached and removed; a failure in either step is
        // printed and finish still runs.
        activity.widgetView.release();
        try {
            WidgetViewHelper.detach(activity.widgetView);
            activity.widgetBox.removeView(activity.widgetView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }

    /**
     * 监听返回键，按下返回键，弹出对话框：保存内容到配置
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back only opens the dialog and the activity stays
        // open until a dialog listener acts.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        Button confirmBtn = (Button) dialog.findViewById(R.id.EnsureBtn1);
        Button canelBtn = (Button) dialog.findViewById(R.id.EnsureBtn2);
        TextView msgView = (TextView) dialog.findViewById(R.id.ensureinfo);
        msgView.setText(getBaseContext().getString(R.string.widget_saving));
        confirmBtn.setOnClickListener(new WidgetSaveDialogListener(WidgetEditActivity.this, dialog));
        canelBtn.setOnClickListener(new WidgetDiscardDialogListener(WidgetEditActivity.this, dialog));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = getIntent();
        // getExtras is used without a null check, so the activity expects to be started with
        // extras present.
        Bundle extras = startIntent.getExtras();
        appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        widgetClass = extras.getString("widgetcls");
        setContentView(R.layout.widget_edit_layout);
        widgetBox = (RelativeLayout) findViewById(R.id.widget_box);
        widgetBoxBack = (LinearLayout) findViewById(R.id.widget_box_back);
        // Each child of the background row gets a listener holding its position, so the first
        // child is 0, the second 1, and so on.
        for (int i = 0; i < widgetBoxBack.getChildCount(); i++) {
            widgetBoxBack.getChildAt(i).setOnClickListener(new WidgetBoxItemClickListener(WidgetEditActivity.this, i));
        }
        // With nothing saved yet the widget starts at 200 by 200 with background index 1.
        int width = PreferenceStore.get(WidgetEditActivity.this).getInt(widgetClass + "Width", 200);
        int height = PreferenceStore.get(WidgetEditActivity.this).getInt(widgetClass + "Height", 200);
        int back = PreferenceStore.get(WidgetEditActivity.this).getInt(widgetClass + "Back", 1);
        Log.i("appdev", "initKey mFuncCls= " + widgetClass + ", elementMinHeight = " + height);
        widgetView = new FloatWidgetView(WidgetEditActivity.this, appWidgetId, width, height, back);
        // The widget view fills the whole widget box.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        widgetBox.addView(widgetView, params);
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new WidgetSaveClickListener(WidgetEditActivity.this));
    }
}
