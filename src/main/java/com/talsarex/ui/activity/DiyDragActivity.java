/*
 * Lets the user arrange up to five function items in a FunctionDragLayout and choose a start mode.
 * onCreate sizes the drag layout to the screen width and to the content height less 45 dp, and
 * gives it dragCallback. It also labels the mode button from the stored "start_dragmode" value.
 * onResume reloads the items each time the screen returns. The add button opens SelectApp with the
 * index from getNextFuncIndex. The mode button opens a dialog whose options write the chosen mode
 * to SettingsStore, FloatMenuView.quickFuncStep and the button label together.
 */
package com.talsarex.ui.activity;

import app.dialog2.BlurDialog;
import app.dispatch.WrapperAdapter;
import app.assist.ScreenUtils;
import app.garsarix.FunctionDragLayout;
import app.floatmenu.FloatMenuView;
import app.prefs2.SettingsStore;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

/**
 * Listens to its own add and mode buttons and to the option views of the mode dialog; onClick
 * tells them apart by view id.
 */
@SuppressLint("NewApi")
public class DiyDragActivity extends EdgeToEdgeActivity implements View.OnClickListener {


	public RelativeLayout dragContainer;
	public FunctionDragLayout dragView;
	/**
	 * These are defaults only: onCreate replaces both before the drag layout is built, so the
	 * layout and every later loadItems call get the measured size.
	 */
	public int screenWidth = 1080;
	public int screenHeight = 1920;
	/**
	 * Curve for the add-button scale animation; animateDragState skips setInterpolator while this
	 * is still null, that is, before onCreate has run.
	 */
	public PathInterpolator interpolator;
	public boolean dragEnabled = false;
	public TextView tipsText;
	public View addFuncButton;
	public Button startModeButton;


	/**
	 * Passed to the FunctionDragLayout constructor; since it is final and created with the
	 * instance, it already exists when onCreate builds the layout.
	 */
	public final WrapperAdapter dragCallback = new WrapperAdapter(this, 29);
	/**
	 * These option, text and status views belong to the dialog built in setStartMode. They stay
	 * null until that dialog is first opened and are replaced each time it is reopened, so the
	 * selectBtn branches of onClick act on the latest dialog.
	 */
	public View mode1Option;
	public View mode2Option;
	public TextView mode1Text;
	public TextView mode2Text;
	public TextView mode3Text;
	public ImageView mode1Status;
	public ImageView mode2Status;
	public ImageView mode3Status;
	public static final int initialMode = 0;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.diyfunc_edit_layout);

		dragContainer = findViewById(R.id.func_drag_layout);
		screenWidth = ScreenUtils.screenWidth;
		// The height given to the drag layout is the content height less 45 dp; for example, 2000
		// px of content at density 3 gives 2000 - 135 = 1865 px.
		screenHeight = ScreenUtils.getContentHeight() - ScreenUtils.dpToPx(45.0f);

		interpolator = new PathInterpolator(0.3f, 0.1f, 0.3f, 1.0f);

		dragView = new FunctionDragLayout(this, true, screenWidth, screenHeight, dragCallback);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT params make the drag area fill func_drag_layout.
		dragContainer.addView(dragView, params);
        tipsText = findViewById(R.id.func_drag_tips);

		addFuncButton = findViewById(R.id.add_drag_func);
		addFuncButton.setOnClickListener(this);
		startModeButton = findViewById(R.id.start_dragmode);
		startModeButton.setOnClickListener(this);
		// A stored mode of 1, 2 or 3 picks the button label; any other value leaves the text from
		// the layout file.
		int startMode = SettingsStore.getInstance(this).getInt(1, "start_dragmode");
		switch (startMode) {
			case 1:
				startModeButton.setText(getString(R.string.start_dragmode1));
				break;
			case 2:
				startModeButton.setText(getString(R.string.start_dragmode2));
				break;
			case 3:
				startModeButton.setText(getString(R.string.start_dragmode3));
				break;
		}


	}



	// Told by the drag layout (through dragCallback) whether two items overlap: the tips line turns red then.
	public void setOverlapState(boolean overlap) {
		if (tipsText != null) {
			// When there is no overlap the txt_color_tr_white resource colour is restored; the
			// null check covers calls made before onCreate has found the view.
			tipsText.setTextColor(overlap ? 0xFFFF5252 : getResources().getColor(R.color.txt_color_tr_white));
		}
	}

	// Dims and shrinks the add button while an item is dragged (show false) and restores it on release (show true).
	public void animateDragState(boolean show) {
		if (addFuncButton == null) {
			return;
		}
		// Alpha changes at once while only the scale animates. With show false it goes from 1.0 to
		// 0.35, with show true from 0.35 to 1.0, pivoting on the button centre over 200 ms.
		addFuncButton.setAlpha(show ? 1.0f : 0.35f);
		float from = show ? 0.35f : 1.0f;
		float to = show ? 1.0f : 0.35f;
		android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(from, to, from, to,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		// fillAfter keeps the final scale after the animation ends, so the button stays shrunk
		// until the next call with show true.
		animation.setFillAfter(true);
		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}
		addFuncButton.startAnimation(animation);
	}

	@Override
	public final void onResume() {
		// Items are reloaded with the stored size on every resume, which includes coming back from
		// SelectApp opened by the add button.
		dragView.loadItems(screenWidth, screenHeight);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.add_drag_func) {
			FunctionDragLayout dragView = this.dragView;
			// The limit is five items: with five or more, a toast formats max_elements with 5 and
			// nothing is opened.
			if (dragView.items.size() >= 5) {
				Context context = dragView.context;
				Toast.makeText(context, context.getString(R.string.max_elements, 5), Toast.LENGTH_SHORT).show();
				return;
			} else if (!FunctionDragLayout.sEnabled) {
				return;
			} else {
				Intent intent = new Intent(this, SelectApp.class);
				// SelectApp receives the slot to fill as the FuncIndex extra.
				intent.putExtra("FuncIndex", dragView.getNextFuncIndex());
				startActivity(intent);
			}

		} else if (viewId == R.id.start_dragmode) {
			setStartMode(v);

		} else if (viewId == R.id.selectBtn1) {
			mode1Status.setVisibility(View.VISIBLE);
			mode2Status.setVisibility(View.GONE);
			mode3Status.setVisibility(View.GONE);
			mode1Status.setImageResource(R.drawable.edit_done);
			// Each option makes the same three writes for its mode: the stored setting, the static
			// FloatMenuView.quickFuncStep and the button label. The dialog stays open and only the
			// check mark moves.
			SettingsStore.getInstance(this).put(1, "start_dragmode");
			FloatMenuView.quickFuncStep = 1;
			startModeButton.setText(getString(R.string.start_dragmode1));

		} else if (viewId == R.id.selectBtn2) {
			mode2Status.setVisibility(View.VISIBLE);
			mode1Status.setVisibility(View.GONE);
			mode3Status.setVisibility(View.GONE);
			mode2Status.setImageResource(R.drawable.edit_done);
			SettingsStore.getInstance(this).put(2, "start_dragmode");
			FloatMenuView.quickFuncStep = 2;
			startModeButton.setText(getString(R.string.start_dragmode2));
		} else if (viewId == R.id.selectBtn3) {
			mode3Status.setVisibility(View.VISIBLE);
			mode2Status.setVisibility(View.GONE);
			mode1Status.setVisibility(View.GONE);
			mode3Status.setImageResource(R.drawable.edit_done);
			SettingsStore.getInstance(this).put(3, "start_dragmode");
			FloatMenuView.quickFuncStep = 3;
			startModeButton.setText(getString(R.string.start_dragmode3));
		}
	}

	public void setStartMode(View anchor) {


		// A new dialog is built on every tap of the mode button.
		Dialog dragPreviewDialog = new BlurDialog(this, R.layout.select_app);
		dragPreviewDialog.show();
		dragPreviewDialog.getWindow().clearFlags(131072);
		dragPreviewDialog.getWindow().setSoftInputMode(4);
		mode1Option = dragPreviewDialog.findViewById(R.id.selectBtn1);
		// Click listeners go to selectBtn1 and selectBtn2, while selectParent3 and selectParent4
		// are hidden.
		mode1Option.setOnClickListener(this);
		mode2Option = dragPreviewDialog.findViewById(R.id.selectBtn2);
		mode2Option.setOnClickListener(this);
		dragPreviewDialog.findViewById(R.id.selectParent3).setVisibility(View.GONE);
		dragPreviewDialog.findViewById(R.id.selectParent4).setVisibility(View.GONE);
		mode1Text = dragPreviewDialog.findViewById(R.id.select1_txt);
		mode2Text = dragPreviewDialog.findViewById(R.id.select2_txt);
		mode3Text = dragPreviewDialog.findViewById(R.id.select3_txt);
		mode1Status = dragPreviewDialog.findViewById(R.id.select1_status);
		mode2Status = dragPreviewDialog.findViewById(R.id.select2_status);
		mode3Status = dragPreviewDialog.findViewById(R.id.select3_status);
		// All marks start hidden, then the stored mode shows one; a value outside 1 to 3 leaves
		// none marked.
		mode1Status.setVisibility(View.GONE);
		mode2Status.setVisibility(View.GONE);
		mode3Status.setVisibility(View.GONE);
		int startMode = SettingsStore.getInstance(this).getInt(1, "start_dragmode");
		switch (startMode) {
			case 1:
				mode1Status.setVisibility(View.VISIBLE);
				mode1Status.setImageResource(R.drawable.edit_done);
				break;
			case 2:
				mode2Status.setVisibility(View.VISIBLE);
				mode2Status.setImageResource(R.drawable.edit_done);
				break;
			case 3:
				mode3Status.setVisibility(View.VISIBLE);
				mode3Status.setImageResource(R.drawable.edit_done);
				break;

		}
		mode1Text.setText(getString(R.string.start_dragmode1));
		mode2Text.setText(getString(R.string.start_dragmode2));
		mode3Text.setText(getString(R.string.start_dragmode3));
		TextView dragEdit = dragPreviewDialog.findViewById(R.id.selectdescribe);
		dragEdit.setText(getString(R.string.start_dragtips));
	}

}
