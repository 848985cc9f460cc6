/*
 * Shows up to six whitelist slots, each holding a stored app component, with an add button and a
 * clear action. onResume rebuilds the layout and loads each slot from preferences, revealing the
 * slots that hold an app and showing the app's icon. AddWhitesApp reveals the next hidden slot in
 * order, 1 to 6, and hides the add button once slot 6 is shown. ClearWhite_List opens a
 * confirmation dialog whose buttons are wired to separate listener objects.
 */
package com.talsarex.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.common.PreferenceStore;

/**
 * 预设白名单App
 */
public class White_List extends Activity {
	/**
	 * Starts true and is set to false each time AddWhitesApp reveals a slot.
	 */
	public boolean scrollEnabled = true;


	public White_List() {
		
	}

	/**
	 * Uses a two-step lookup. For index 3, the key "whitesapp3" gives a stored class name, and
	 * that class name is then used as the key for the package name. The two values form the
	 * ComponentName whose icon is loaded.
	 */
	private void loadWhiteApp(int index,ImageView app_Preference_LV,int relParent){
		String packageToRun = "whitesapp" + Integer.toString(index);
		String app_PackageName = PreferenceStore.getInstance(getBaseContext())
				.getString(packageToRun, "");
		String appPackageName = PreferenceStore.getInstance(getBaseContext())
				.getString(app_PackageName, "");
		
		if (app_PackageName != "") {

			ComponentName cn = new ComponentName(appPackageName,
					app_PackageName);

			// If the component is not installed, getActivityIcon throws. The exception is caught
			// and printed, and the slot is still revealed without the icon.
			try {
				app_Preference_LV
				.setImageDrawable(this.getBaseContext()
						.getPackageManager()
						.getActivityIcon(cn));
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
			RelativeLayout currentApp = (RelativeLayout) findViewById(relParent);
			// When slot 6 is filled, no hidden slot is left to add, so the add button is hidden.
			if (currentApp.getVisibility() == LinearLayout.GONE) {
				currentApp.setVisibility(LinearLayout.VISIBLE);
				if(index == 6)
					findViewById(R.id.add_whites_app).setVisibility(
							RelativeLayout.GONE);
			}

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	protected void onResume() {
		super.onResume();
		// The layout is reinflated on every resume, so every slot starts from the layout's own
		// visibility. Preference changes made while the activity was away are then picked up by
		// the loads below.
		setContentView(R.layout.whitelist_set);
		ImageView app_Preference_LV1 = (ImageView) findViewById(R.id.user_whites_app1);
		ImageView app_Preference_LV2 = (ImageView) findViewById(R.id.user_whites_app2);
		ImageView app_Preference_LV3 = (ImageView) findViewById(R.id.user_whites_app3);
		ImageView app_Preference_LV4 = (ImageView) findViewById(R.id.user_whites_app4);
		ImageView app_Preference_LV5 = (ImageView) findViewById(R.id.user_whites_app5);
		ImageView app_Preference_LV6 = (ImageView) findViewById(R.id.user_whites_app6);
	
		loadWhiteApp(1, app_Preference_LV1,R.id.whites_app1);
		loadWhiteApp(2,app_Preference_LV2,R.id.whites_app2);
		loadWhiteApp(3,app_Preference_LV3,R.id.whites_app3);
		loadWhiteApp(4,app_Preference_LV4,R.id.whites_app4);
		loadWhiteApp(5,app_Preference_LV5,R.id.whites_app5);
		loadWhiteApp(6,app_Preference_LV6,R.id.whites_app6);
		
		// If slot 1 is still hidden, the add button is the only row and gets the single-item
		// background. AddWhitesApp switches it to the last-item background when slot 1 appears.
		if(findViewById(R.id.whites_app1).getVisibility()== LinearLayout.GONE)
			findViewById(R.id.add_whites_app).setBackgroundResource(R.drawable.preference_single_item);

	}

	public void SetWhitesApp1(View view) {
	}
	public void SetWhitesApp2(View view) {
	}
	public void SetWhitesApp3(View view) {
	}
	public void SetWhitesApp4(View view) {
	}
	public void SetWhitesApp5(View view) {
	}
	public void SetWhitesApp6(View view) {
	}

	/**
	 * Returns true only when the view was GONE and has just been made visible. AddWhitesApp uses
	 * this to stop at the first hidden slot.
	 */
	private boolean revealSlot(int viewId) {
		View view1 = findViewById(viewId);

		if (view1.getVisibility() == LinearLayout.GONE) {
			scrollEnabled = false;
			view1.setVisibility(LinearLayout.VISIBLE);
			return true;
		}
		return false;
	}

	public void AddWhitesApp(View view) {
		
		// Slot 1 is handled separately because revealing it also changes the add button's
		// background.
		View view1 = findViewById(R.id.whites_app1);
		if (view1.getVisibility() == LinearLayout.GONE) {
			scrollEnabled = false;
			findViewById(R.id.add_whites_app).setBackgroundResource(R.drawable.preference_last_item);
			view1.setVisibility(LinearLayout.VISIBLE);
		}

		else if(!revealSlot(R.id.whites_app2))
			if(!revealSlot(R.id.whites_app3))
				if(!revealSlot(R.id.whites_app4))
					if(!revealSlot(R.id.whites_app5))
						if(revealSlot(R.id.whites_app6))
							{
							// Slot 6 was the last hidden slot, so the add button is removed. If
							// all six slots were already visible, the chain changes nothing.
							findViewById(R.id.add_whites_app).setVisibility(
					RelativeLayout.GONE);
		}

	}

	public void ClearWhite_List(View view) {

		final ConfirmDialog confimdialog = new ConfirmDialog(this);
		confimdialog.show();

		final Button clearbtn = (Button) confimdialog
				.findViewById(R.id.EnsureBtn1);
		final Button cancelclearbtn = (Button) confimdialog
				.findViewById(R.id.EnsureBtn2);
		TextView clearinfo = (TextView) confimdialog
				.findViewById(R.id.ensureinfo);
		clearinfo.setText(this.getBaseContext().getString(
				R.string.clear_whitelist));
		// Each listener receives both this activity and the dialog.
		clearbtn.setOnClickListener(new ClearConfirmListener(this,confimdialog));
		cancelclearbtn.setOnClickListener(new ClearCancelListener(this, confimdialog));


	}

}
