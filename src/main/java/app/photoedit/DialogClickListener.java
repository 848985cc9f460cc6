/*
 * Handles the two buttons of a blur dialog on the photo edit screen. Action 0 closes the dialog
 * and finishes the activity. Any other action closes the dialog, returns to the tool selection
 * view, sets the mosaic canvas code to 0 and clears the canvas scale step count.
 */
package app.photoedit;

import android.view.View;

import com.talsarex.features.photoedit.PhotoEditActivity;

import app.dialog2.BlurDialog;

public final class DialogClickListener implements View.OnClickListener {

	public final PhotoEditActivity activity;
	public final BlurDialog dialog;
	public final int action;

	public DialogClickListener(PhotoEditActivity activity, BlurDialog dialog, int action) {
		this.action = action;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch(action){
		case 0:
			this.dialog.dismiss();
			this.activity.finish();
			break;
		default:
			this.dialog.dismiss();
			// Back to the tool bar, which drops the stickers added in this round.
			this.activity.showSelectView();
			this.activity.canvas.mosaicView.setCanvasCode(0);
			this.activity.canvas.scaleStep=0;
			break;
		}
	}
}
