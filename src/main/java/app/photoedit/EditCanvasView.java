/*
 * Lays out the photo edit canvas: a MosaicView sized to the image and centred, plus the sizes and
 * offsets that sticker boxes use. ControlTouchListener and ControlClickListener call moveBox,
 * shrinkView and distance on it. canEdit and mPainting are static, so every canvas shares them.
 * activity must be set before initMosaic, which creates the MosaicView. setDoodleColor,
 * setMosaicWay and setmPreMode use mosaicView directly, so initMosaic must run before any of them.
 */
package app.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.talsarex.features.photoedit.MosaicView;
import com.talsarex.features.photoedit.PhotoEditActivity;

import app.assist.ScreenUtils;
import app.garsarix.RemoveViewListener;

import java.util.HashMap;

public final class EditCanvasView extends FrameLayout {
	public LayoutInflater inflater;
	public int spacing;
	public ElementBox activeBox;
	public HashMap tagMap;
	/**
	 * ControlClickListener sets this back to true when a box is shrunk away.
	 */
	public static boolean canEdit=true;
	/** Set while the canvas is drawn into the image being saved. */
	public static boolean mPainting;
	/**
	 * Counts steps on the canvas: a box shrink lowers it, and a new image or a dialog cancel sets
	 * it back to 0.
	 */
	public int scaleStep;
	public EditMode preMode;
	public MosaicView mosaicView;
	public int offsetX;
	public int offsetY;
	public int size;
	public int cropSize;
	public int handleSize;
	public int handleOffset;
	public int width,height;
	public PhotoEditActivity activity;

	/**
	 * 按压删除的动画
	 */
	public void shrinkView(int duration ,final View view) {
		// Shrinks both axes from full size to zero about the view centre over the given number of
		// milliseconds.
		ScaleAnimation scaleAnim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(duration);
		scaleAnim.setAnimationListener(new RemoveViewListener(this,view,2));
		view.startAnimation(scaleAnim);
	}
	/**
	 * 两点之间距离
	 */
	public static float distance(Point p1, Point p2) {
		// Straight-line distance as a float. For example, (0,0) and (3,4) give 5.
		float dx = p2.x - p1.x;
		float dy = p2.y - p1.y;
		float distance = (float) Math.sqrt(dy * dy + dx * dx);
		return distance;
	}
	

	

	

	/**
	 * 包含多个控件的外框容器的移动
	 */
	public void moveBox(int dx, int dy, ElementBox b) {
		// The border's LayoutParams are changed in place, so callers that hold the same object see
		// the new margins.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) b.borderView.getLayoutParams();
		lp.leftMargin += dx;
		lp.topMargin += dy;
		b.borderView.setLayoutParams(lp);

		// scaleIcon定位
		int leftTopx = lp.leftMargin;
		int leftTopy = lp.topMargin;
		FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) b.scaleIcon.getLayoutParams();
		// Places the scale icon at the corner found by turning the border's top-left a quarter
		// turn about the centre. With centre (200,200), top-left (100,100) and handleSize 20, this
		// gives (100,280).
		Point localP3 = new Point(b.center.x * 2 - (b.center.x + b.center.y - leftTopy),
				b.center.y * 2 - (leftTopx - b.center.x + b.center.y) - handleSize);
		iconLp.leftMargin = localP3.x;
		iconLp.topMargin = localP3.y;
		b.scaleIcon.setLayoutParams(iconLp);

		// rotateIcon定位
		leftTopx = lp.leftMargin;
		leftTopy = lp.topMargin;
		iconLp = (FrameLayout.LayoutParams) b.rotateIcon.getLayoutParams();
		// The rotate icon sits at the corner opposite the top-left, reflected through the centre.
		// The same numbers give (280,280).
		Point localP2 = new Point(b.center.x * 2 - leftTopx - handleSize, b.center.y * 2 - leftTopy - handleSize);
		iconLp.leftMargin = localP2.x;
		iconLp.topMargin = localP2.y;
		b.rotateIcon.setLayoutParams(iconLp);

		// rotateCurrent follows the handle, which lets ControlTouchListener measure the rotation
		// angle against rotateStart.
		b.rotateCurrent.set(b.rotateCurrent.x + dx, b.rotateCurrent.y + dy);
	}

  public EditCanvasView(Context context)
  {
    super(context);
  }

  public void setDoodleColor(int color) {
		this.mosaicView.setPenColor(color);
	}


	public void initMosaic(Bitmap bitmap,int width,int height,boolean isnew){
		// Only a new image resets scaleStep. A resize keeps it.
		if(isnew){
			this.scaleStep = 0;
		}
		this.width = width;
		this.height = height;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width, this.height);
		layoutParams.gravity = Gravity.CENTER;

		// The MosaicView is created and added once. Later calls only resize it and swap its
		// bitmap.
		if(this.mosaicView==null){
			MosaicView view = new MosaicView(this.activity);
			view.zoomEnabled = false;
			view.dragEnabled = false;
			view.init(this.activity);
			this.mosaicView = view;
			addView(this.mosaicView,layoutParams);
		}else{
			updateViewLayout(this.mosaicView, layoutParams);
		}
		mosaicView.setSrcBitmap(bitmap);

		//裁剪的区域边长
		cropSize = (width > height ? height : width) * 2/5;

		if (cropSize > width) {
			cropSize = width / 2;
		}
		if (cropSize > height) {
			cropSize = height / 2;
		}

		// The handle size and its minimum distance from the centre are set in dp, so they stay the
		// same physical size on any screen.
		handleSize = ScreenUtils.dpToPxRounded(27);
		handleOffset = ScreenUtils.dpToPxRounded(13.5f);
		offsetX = (width - cropSize) / 2;
		offsetY = (height - cropSize) / 2;
	}
	  public void setMosaicWay(int typeWay)
	  {
	    // 0 and 1 choose the mosaic mode, 3 and 4 choose the effect, and 2 clears every stroke and
	    // the undo and redo history. Other values do nothing.
	    switch (typeWay)
	    {
	    case 0:
	      this.mosaicView.setMode(MosaicMode.GRID);
	      return;
	    case 1:
	      this.mosaicView.setMode(MosaicMode.PATH);
	      return;
	    case 2:
	      MosaicView view = this.mosaicView;
	      view.pathList.clear();
	      view.pointList.clear();
	      view.undoList.clear();
	      view.redoList.clear();
	      // The layer bitmap is recycled and set to null so the cleared view draws no old strokes.
	      Bitmap layerBitmap = view.layerBitmap;
	      if (layerBitmap != null) {
	        layerBitmap.recycle();
	        view.layerBitmap = null;
	      }
	      view.invalidate();
	      this.mosaicView.setErase(false);
	      return;
	    case 3:
	      this.mosaicView.setEffect(MosaicEffect.BLUR);
	      return;
	    case 4:
	      this.mosaicView.setEffect(MosaicEffect.GRID);
	    }
	    return;
	  }

	public EditMode getmPreMode()
	{
	  return this.preMode;
	}

	public void setmPreMode(EditMode paramEditMode)
	{
		boolean isFocus = false;
	  this.preMode = paramEditMode;
	  MosaicView localMosaicView = this.mosaicView;
	  // The mosaic view takes focus only in MOSAIC or DOODLE mode, where it takes drawing.
	  if(paramEditMode == EditMode.MOSAIC || paramEditMode == EditMode.DOODLE){
		  isFocus = true;
	  }
	  localMosaicView.setmIsfocus(isFocus);
	  invalidate();
	}


}
