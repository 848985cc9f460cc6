/*
 * Screen for up to six whitelist slots. Each onResume installs whitelist_set again and, for slots
 * 1 to 6, reads a stored name under "whitesapp" plus the slot number from SettingsStore, reads the
 * package stored under that name, and shows the slot with that activity's icon. AddWhitesApp
 * reveals the first hidden slot in order and hides the add row when slot 6 is the one revealed.
 * ClearWhite_List opens a BlurDialog whose first button goes to ClickDispatcher2 and whose second
 * button dismisses it.
 */
package com.talsarex.ui.activity.df;

import app.dispatch.ClickDispatcher2;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

import app.prefs2.SettingsStore;

import app.dialog.DialogDismissListener;

import app.dialog2.BlurDialog;

public class White_List extends EdgeToEdgeActivity {

	public void AddWhitesApp(View view) {
		View whiteSlot = findViewById(R.id.whites_app1);
		// Slots are tried in order and the chain stops at the first one actually revealed: with
		// slots 1 to 3 showing and 4 hidden, slots 2 and 3 return false and slot 4 is shown.
		// Revealing slot 1 also swaps the add row's background to the last-item look.
		if (whiteSlot.getVisibility() == View.GONE) {
			findViewById(R.id.add_whites_app).setBackgroundResource(R.drawable.preference_last_item);
			whiteSlot.setVisibility(View.VISIBLE);
		} else if (revealWhiteSlot(R.id.whites_app2)) {
		} else if (revealWhiteSlot(R.id.whites_app3)) {
		} else if (revealWhiteSlot(R.id.whites_app4)) {
		} else if (revealWhiteSlot(R.id.whites_app5)) {
		} else if (revealWhiteSlot(R.id.whites_app6)) {
			// Reached only when slot 6 was the one just revealed; with all six showing there is
			// nothing left to add.
			findViewById(R.id.add_whites_app).setVisibility(View.GONE);
		}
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

	public void ClearWhite_List(View view) {
		final BlurDialog target = new BlurDialog(this);
		// Buttons and text are looked up after show(), once the dialog's content exists.
		target.show();
		TextView title = null;
		Button bt1 = (Button) target.findViewById(R.id.EnsureBtn1);

		Button bt2 = (Button) target.findViewById(R.id.EnsureBtn2);

		title = target.findViewById(R.id.ensureinfo);
		title.setText(getBaseContext().getString(R.string.clear_whitelist));

		// The first button passes code 26, this activity and the dialog to ClickDispatcher2; the
		// second button only dismisses the dialog.
		bt1.setOnClickListener(new ClickDispatcher2(26, this, target));
		bt2.setOnClickListener(new DialogDismissListener(target, 10));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Installing the layout on every resume replaces any visibility set by AddWhitesApp with
		// the layout's own state plus what loadWhiteAppIcon restores below.
		setContentView(R.layout.whitelist_set);
		ImageView imgv0 = null;
		ImageView imgv1 = null;
		ImageView imgv2 = null;
		ImageView imgv3 = null;
		ImageView imgv4 = null;
		ImageView imgv5 = null;

		imgv0 = (ImageView) findViewById(R.id.user_whites_app1);
		imgv1 = (ImageView) findViewById(R.id.user_whites_app2);
		imgv2 = (ImageView) findViewById(R.id.user_whites_app3);
		imgv3 = (ImageView) findViewById(R.id.user_whites_app4);
		imgv4 = (ImageView) findViewById(R.id.user_whites_app5);
		imgv5 = (ImageView) findViewById(R.id.user_whites_app6);

		/*
		 * 读出已经设定好的白名单应用并依次显示
		 */
		loadWhiteAppIcon(1, imgv0, R.id.whites_app1);
		loadWhiteAppIcon(2, imgv1, R.id.whites_app2);
		loadWhiteAppIcon(3, imgv2, R.id.whites_app3);
		loadWhiteAppIcon(4, imgv3, R.id.whites_app4);
		loadWhiteAppIcon(5, imgv4, R.id.whites_app5);
		loadWhiteAppIcon(6, imgv5, R.id.whites_app6);

		// Checked after all six loads: if slot 1 is still hidden, the add row gets the single-item
		// background.
		if (findViewById(R.id.whites_app1).getVisibility() == View.GONE) {
			findViewById(R.id.add_whites_app).setBackgroundResource(R.drawable.preference_single_item);
		}

	}

	/* 显示隐藏的白名单槽位；已显示时返回 false。 */
	public final boolean revealWhiteSlot(int viewId) {
		View whiteSlot = findViewById(viewId);
		if (whiteSlot.getVisibility() == View.GONE) {
			whiteSlot.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	public final void loadWhiteAppIcon(int idx, ImageView iconView, int containerId) {
		/*
		 * 读出已经设定好的白名单应用并显示其图标
		 */
		String mCompleteName = "whitesapp" + Integer.toString(idx),
				name = SettingsStore.getInstance(
						getBaseContext()).getString(mCompleteName, ""),
				pName = SettingsStore.getInstance(getBaseContext())
						.getString(name, "");
		// Two-step lookup: for idx 3 the key "whitesapp3" yields the stored activity name, and
		// that name is then used as the key for its package; both reads default to empty.
		if (name != "") {
			// ComponentName takes the package first and the class second.
			ComponentName cn = new ComponentName(pName, name);
			PackageManager pm = getBaseContext().getPackageManager();
			// A failed icon lookup, such as for an app that is no longer installed, is only
			// printed and the slot is still shown below.
			try {
				iconView.setImageDrawable(pm.getActivityIcon(cn));
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
			RelativeLayout rLayout = findViewById(containerId);
			if (rLayout.getVisibility() == View.GONE) {
				rLayout.setVisibility(View.VISIBLE);
				// Showing slot 6 here leaves nothing to add, so the add row is hidden, as
				// AddWhitesApp does.
				if (idx == 6) {
					findViewById(R.id.add_whites_app).setVisibility(
							View.GONE);
				}
			}
		}
	}

	public static final int DEFAULT_INDEX;

	static {
		DEFAULT_INDEX = 0;
	}
}
