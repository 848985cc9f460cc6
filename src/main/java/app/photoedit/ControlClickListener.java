/*
 * Handles taps on a sticker box's controls, with the behaviour chosen by the mode given at
 * construction. Mode 0 shrinks the element and its three handles away and lowers the canvas
 * scaleStep by one. Any other mode mirrors the box's image horizontally.
 */
package app.photoedit;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.floatmenu.FieldSetAnimationListener;

public final class ControlClickListener implements View.OnClickListener {

	public final ElementBox mBox;
	public final EditCanvasView editor;
	public final int mode;
	public ControlClickListener(EditCanvasView editor,ElementBox box,int mode) {
		this.mode = mode;
		this.editor = editor;
		mBox = box;
	}


	@Override
	public void onClick(View v) {
		switch(mode){
		case 0:
			// Runs before the animations start, so the count drops as soon as the tap happens.
			this.editor.scaleStep--;
			EditCanvasView.canEdit=true;
			// The element animates for 300 ms and the handles for 200 ms, so the handles vanish
			// first.
			this.editor.shrinkView(300,mBox.element);
			this.editor.shrinkView(200,mBox.rotateIcon);
			this.editor.shrinkView(200,mBox.borderView);
			this.editor.shrinkView(200,mBox.scaleIcon);
			break;
		default:
			// 水平翻转
			float baseScale = mBox.baseScale;
			// Negating the current horizontal scale gives the mirror image, for example 1 becomes
			// -1 and -1 becomes 1.
			float flipped = baseScale * -1.0f;
			// The vertical scale stays 1 and the pivot is the view centre, so the image flips in
			// place.
			ScaleAnimation flipAnim = new ScaleAnimation(baseScale, flipped, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			flipAnim.setDuration(500);
			// Keeps the flipped state on screen after the 500 ms animation ends.
			flipAnim.setFillAfter(true);
			flipAnim.setAnimationListener(new FieldSetAnimationListener(mBox, flipped, 1));
			mBox.imageView.startAnimation(flipAnim);
			break;
		}
	}
};
