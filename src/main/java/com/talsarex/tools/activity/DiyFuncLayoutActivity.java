/*
 * Lets the user pick an app widget and place it in widget_box. pickWidget allocates an id from the
 * host returned by FloatWindowUtils, saves it to ConfigStore and opens the system widget picker.
 * onActivityResult then either launches the provider's configure activity or goes straight to the
 * create step, which adds widgetView to widgetBox. A cancelled result at either step gives the
 * allocated id back to the host. Pressing back asks for confirmation through a ConfirmDialog whose
 * buttons are handled by separate listener classes.
 */
package com.talsarex.tools.activity;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.garsarix.GarsaRixView;
import com.talsarex.floatwindow.FloatWindowUtils;
import com.talsarex.prefs.ConfigStore;
import com.talsarex.prefs.PreferenceStore;
import com.talsarex.tools.ConfirmDialog;

public class DiyFuncLayoutActivity extends Activity{
	
	GarsaRixView widgetView;
	RelativeLayout widgetBox;
	private LinearLayout widgetBoxBack;
	private View saveButton;

	private AppWidgetHost appWidgetHost = null;
	private AppWidgetManager appWidgetManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diyfunc_edit_layout);
		widgetBox = (RelativeLayout) this.findViewById(R.id.widget_box);
		widgetBoxBack = (LinearLayout) this.findViewById(R.id.widget_box_back);
		// Each child of widget_box_back gets its own listener that knows the child's index i.
		for(int i = 0; i<widgetBoxBack.getChildCount(); i++){
			widgetBoxBack.getChildAt(i).setOnClickListener(new WidgetBackClickListener(this, i));
		}
		
		saveButton = findViewById(R.id.save_btn);
		saveButton.setOnClickListener(new SaveButtonListener(this));
		
	}
	
	/**
	 * The removal is guarded so that finish still runs if it throws.
	 */
	void removeWidgetViewAndFinish() {
		try {
			widgetBox.removeView(widgetView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
	
	/**
	 * Kept in a field so that a cancelled result can delete exactly the id that pickWidget
	 * allocated.
	 */
	private int widgetId;// widget id set by system
	private String widgetKey; // widget package name & widget index
	public final void pickWidget() {
		appWidgetHost = FloatWindowUtils.getAppWidgetHost(this);

		Intent intent = new Intent();
		// The start_widget_listening_message broadcast goes out before the id is allocated and the
		// picker is opened.
		intent.setAction("start_widget_listening_message");
		this.sendBroadcast(intent);
		appWidgetManager = AppWidgetManager.getInstance(this);

		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		widgetId = appWidgetHost.allocateAppWidgetId();
		ConfigStore.getInstance(this).saveWidgetId(widgetId);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
	}
	
	private static final int REQUEST_PICK_APPWIDGET = 1;
	private static final int REQUEST_CREATE_APPWIDGET = 2;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling either the picker or the configure step deletes widgetId, so an aborted pick
		// leaves no allocated id behind.
		if(resultCode == Activity.RESULT_CANCELED){
			if (appWidgetHost != null) {
				appWidgetHost.deleteAppWidgetId(widgetId);
			}
			return;
		}
		
		switch(requestCode){
		case REQUEST_PICK_APPWIDGET:
			// An id of 0 means the extra was missing, and nothing more happens then.
			int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			if (appWidgetId != 0) {
				AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
				if(appWidgetInfo != null){
					// The key is the prefix, the provider package and the id. For example, package
					// com.example.clock with id 42 gives TalsaRexWidgetcom.example.clock42.
					widgetKey = "TalsaRexWidget" + appWidgetInfo.provider.getPackageName() + appWidgetId;
					// if a widget needs configuration, start it.
					if (appWidgetInfo.configure != null) {
						try{
							Intent createIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
							createIntent.setComponent(appWidgetInfo.configure);  
							createIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
							startActivityForResult(createIntent, REQUEST_CREATE_APPWIDGET);  
						} catch(Exception e){
							// If the configure activity cannot be started, the create step runs
							// anyway as though configuration had succeeded.
							onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, data);
						}
					} else {
						// Providers without a configure activity go straight to the create step by
						// calling this method again.
						onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, data);
					}  
					
				}
			}
			break;
		case REQUEST_CREATE_APPWIDGET:
				// Sizes are read under keys built from widgetKey, falling back to 200 and 1 when
				// nothing is stored; widgetKey must have been set by the pick step of the same
				// flow.
				int width = PreferenceStore.getInstance(this).getInt(widgetKey + "Width", 200);
				int height = PreferenceStore.getInstance(this).getInt(widgetKey + "Height", 200);
				int heightBack = PreferenceStore.getInstance(this).getInt(widgetKey + "Back", 1);
				Log.i("DiyFuncLayout", "initKey mFuncCls= " + widgetKey + ", elementMinHeight = "+ height);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				widgetBox.addView(widgetView, params);
		
		}
	}
	
	@Override
	public void onBackPressed() {
		// The dialog is shown before its views are looked up, and both button listeners receive
		// the dialog along with the activity.
		ConfirmDialog dialog = new ConfirmDialog(DiyFuncLayoutActivity.this);

		dialog.show();

		Button ensureBtn1 = (Button) dialog.findViewById(R.id.EnsureBtn1);
		Button ensureBtn2 = (Button) dialog.findViewById(R.id.EnsureBtn2);
		TextView info = (TextView) dialog.findViewById(R.id.ensureinfo);
		info.setText(getBaseContext().getString(R.string.widget_saving));

		ensureBtn1.setOnClickListener(new EnsureButton1Listener(this, dialog));
		ensureBtn2.setOnClickListener(new EnsureButton2Listener(this, dialog));

	}
	
}
