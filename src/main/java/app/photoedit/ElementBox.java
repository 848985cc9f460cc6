/*
 * Groups the views and geometry for one sticker on the canvas: the element, its border, and its
 * rotate and scale icons. The touch listeners read and update its points and its scale and
 * rotation values. showView and hideView switch the handles and border on and off and keep
 * selected in step with them.
 */
package app.photoedit;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralderel.talsarex.R;
import com.talsarex.features.photoedit.ElementRelativeLayout;

import app.garsarix.ActionAnimationListener;

/**
 * 承载元素以及与该元素相关的view的容器。 包括：元素本身，旋转图标，删除图标，放大图标。
 */
public final class ElementBox {

	public ImageView imageView;
	public ImageView rotateIcon;
	public ImageView borderView;
	public ImageView scaleIcon;
	public int id;
	public float scale;
	public float rotation;

	// 元素本身的布局
	public ElementRelativeLayout element;
	public RelativeLayout contentView;
	// 中心点
	public Point center;
	/**
	 * Last accepted touch in raw screen coordinates, used to turn each move event into a delta.
	 */
	public Point lastTouch;
	public Point startPoint;
	/**
	 * The distance from the handle to the centre that equals a scale of 1.
	 */
	public float initialDistance;

	// 当前的缩放编辑元素是否被选中
	public boolean selected;
	
	public Point rotateStart;
	public Point rotateCurrent;
	/**
	 * Starting horizontal scale for the flip animation; its negation is the flipped value.
	 */
	public float baseScale;
	
	

	
	/**
	 * Spins a full turn while growing from nothing to full size about the centre. setDuration on
	 * the set gives both parts 500 ms.
	 */
	public static void playEntryAnimation(ImageView view) {
		
		
		//旋转
		RotateAnimation rotate=new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,  
				Animation.RELATIVE_TO_SELF, 0.5f);  
		rotate.setInterpolator(new OvershootInterpolator());
		
		//缩放
		ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		
		//动画组合
		AnimationSet enterSet = new AnimationSet(true);
		enterSet.setAnimationListener(new ActionAnimationListener(3));
		enterSet.addAnimation(rotate);
		enterSet.addAnimation(scaleAnim);
		enterSet.setDuration(500);
		// Made visible before animating, because hideView leaves the handles GONE.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(enterSet);
	}
	
	public RelativeLayout getContentView() {
		// The content view is looked up once and then cached for later calls.
		if(contentView == null){
			this.contentView = (RelativeLayout)element.findViewById(R.id.contentView);
		}
		return contentView;
	}
	
	public void hideView(){
		//先取消动画，防止gone后动画没停，再后面恢复view的时候动画就会重复执行
		selected = false;
		rotateIcon.clearAnimation();
		scaleIcon.clearAnimation();
		borderView.clearAnimation();
		getContentView().clearAnimation();
		getContentView().setBackground(null);
		borderView.setVisibility(View.GONE);
		rotateIcon.setVisibility(View.GONE);
		scaleIcon.setVisibility(View.GONE);
	}
	
	/**
	 * Only the handles and border animate in; the element itself gets the outline background.
	 */
	public void showView(){
			selected = true;
			getContentView().setBackgroundResource(R.drawable.editboxline);
		playEntryAnimation(scaleIcon);
		playEntryAnimation(rotateIcon);
		playEntryAnimation(borderView);
	}

}
