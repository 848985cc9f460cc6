/*
 * Turns finger drags into changes to an ElementBox on the EditCanvasView. Mode 0 drives the handle
 * that rotates and scales the element. Any other mode selects the element and drags it across the
 * canvas. Both modes store the raw screen point of each accepted touch in lastTouch, so each
 * ACTION_MOVE uses only the change since the previous one. An ACTION_DOWN must come first so that
 * lastTouch exists. onTouch always returns true, so this view consumes the whole gesture.
 */
package app.photoedit;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class ControlTouchListener implements View.OnTouchListener {

	//当前操作的元素封装对象
	public final ElementBox mBox;
	public final EditCanvasView editor;
	public final int mode;

	public ControlTouchListener(EditCanvasView editor,ElementBox box, int mode) {
		this.mode = mode;
		this.editor = editor;
		mBox = box;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Point next;
		switch(mode){
		case 0:
			// Starts from the element's current scale and rotation, so the deltas below build on
			// them.
			mBox.scale = mBox.element.getmScale();
			mBox.rotation = mBox.element.getmRotate();

			// This is the same object that moveBox changes, so after moveBox it already holds the
			// moved margins.
			FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mBox.borderView.getLayoutParams();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//初始化lastTouch
				if (mBox.lastTouch == null) {
					mBox.lastTouch = new Point((int) event.getRawX(), (int) event.getRawY());
				} else {
					mBox.lastTouch.set((int) event.getRawX(), (int) event.getRawY());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				//每次触摸事件移动的位置增量
				int dx = ((int) event.getRawX()) - mBox.lastTouch.x;
				int dy = ((int) event.getRawY()) - mBox.lastTouch.y;

				boolean center_1_2 = false;
				// Works out where the handle centre would land: the border's top-left margin plus
				// this move plus half the handle size.
				int tempX = dx + ((FrameLayout.LayoutParams) mBox.borderView.getLayoutParams()).leftMargin + editor.handleSize / 2;
				int tempY = dy + ((FrameLayout.LayoutParams) mBox.borderView.getLayoutParams()).topMargin + editor.handleSize / 2;

				Point temp = new Point(tempX, tempY);
				int distance = (int) EditCanvasView.distance(temp, mBox.center);
				// Allowed range for the handle. With a 1000×800 canvas, max is 800*7/10 = 560 px
				// from the centre, and the minimum is handleOffset.
				int max = Math.min(editor.width, editor.height) * 7 / 10;
				if (distance > editor.handleOffset && distance < max) {
					center_1_2 = true;
				}
				// A move that would leave the range is dropped completely, so the box can neither
				// collapse nor grow past the limit.
				if (!center_1_2) {
					dx = 0;
					dy = 0;
				}

				//移动所有的控件
				editor.moveBox(dx, dy, mBox);


                next = new Point(dx,dy);
                //更新新增位置增量到lastTouch
				if(mBox.lastTouch == null){
					mBox.lastTouch = new Point((int) event.getRawX(),(int) event.getRawY());
				}else{
					mBox.lastTouch.set((int) event.getRawX(),(int) event.getRawY());
				}

				// startPoint becomes the handle centre after the move, and the scale ratio below
				// uses it.
				if (mBox.startPoint == null) {
					int x = fl.leftMargin + editor.handleSize / 2;
					int y = fl.topMargin + editor.handleSize / 2;
					//旋转前起始点
					mBox.startPoint = new Point(x, y);
				} else {
					mBox.startPoint.set(fl.leftMargin + editor.handleSize / 2, fl.topMargin + editor.handleSize / 2);
				}
				// Adds the angle swept about the centre from rotateStart to rotateCurrent. For a
				// start 100 px right of the centre and a current point 100 px below it, atan2
				// gives π/2 - 0, which is 90 degrees.
				mBox.rotation += (float) Math.toDegrees(Math.atan2(mBox.rotateCurrent.y - mBox.center.y,
						mBox.rotateCurrent.x - mBox.center.x)
						- Math.atan2(mBox.rotateStart.y - mBox.center.y, mBox.rotateStart.x - mBox.center.x));
				if (mBox.rotation != 0) {
					mBox.element.setRotation(mBox.rotation);
				}

				// The scale is recomputed only when the move was accepted. For example, a handle
				// 300 px from the centre with initialDistance 200 gives a scale of 1.5.
				if (next.x != 0 || next.y != 0) {
					mBox.scale = EditCanvasView.distance(mBox.startPoint, mBox.center)
							/ mBox.initialDistance;
					mBox.element.setScaleX(mBox.scale);
					mBox.element.setScaleY(mBox.scale);
				}
				break;
			default:
				break;
			}
			break;
		default:
			switch (event.getAction()) {

			//事件按下
			case MotionEvent.ACTION_DOWN:

				//判断是否选中，未选中则把其他的边框等外部效果隐藏掉，并前置该元素
				if(!mBox.selected){
					mBox.element.bringToFront();
					mBox.rotateIcon.bringToFront();
					mBox.scaleIcon.bringToFront();
					mBox.borderView.bringToFront();
				}

				if (editor.activeBox != null) {

					//防止重复赋值
					if (editor.activeBox.id != mBox.id) {
						editor.activeBox.hideView();
						mBox.showView();
						editor.activeBox = mBox;
					}
				} else {
					mBox.showView();
					editor.activeBox = mBox;
				}

				//初始化lastTouch
				if (mBox.lastTouch == null) {
					mBox.lastTouch = new Point((int) event.getRawX(), (int) event.getRawY());
				} else {
					mBox.lastTouch.set((int) event.getRawX(), (int) event.getRawY());
				}
				break;

			//事件移动
			case MotionEvent.ACTION_MOVE:

				//每次触摸事件移动的位置增量
				int dx = ((int) event.getRawX()) - mBox.lastTouch.x;
				int dy = ((int) event.getRawY()) - mBox.lastTouch.y;

				//计算将移动元素中心点位置
				int next_center_x = mBox.center.x + dx;
				int next_center_y = mBox.center.y + dy;

				//位置越界判断
				if (next_center_x < 0 || next_center_y < 0 || next_center_x > editor.width
						|| next_center_y > editor.height) {
					break;
				}

				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBox.element.getLayoutParams();

				FrameLayout.LayoutParams contentLp = layoutParams;

				// contentLp and layoutParams are one object, so the element moves by the same
				// delta as the centre.
				contentLp.leftMargin += dx;
				contentLp.topMargin += dy;


				mBox.center.set(mBox.center.x + dx, mBox.center.y + dy);
				//每次都要设置进去
				mBox.element.setLayoutParams(layoutParams);


				//移动所有的控件
				editor.moveBox(dx, dy, mBox);
				// moveBox shifts rotateCurrent, and this line shifts rotateStart by the same
				// amount. The two keep their angle about the moved centre, so dragging adds no
				// rotation.
				mBox.rotateStart.set(mBox.rotateStart.x + dx, mBox.rotateStart.y + dy);

				//更新新增位置增量到lastTouch
				if(mBox.lastTouch == null){
					mBox.lastTouch = new Point((int) event.getRawX(),(int) event.getRawY());
				}else{
					mBox.lastTouch.set((int) event.getRawX(),(int) event.getRawY());
				}
				break;

			default:
				break;

			}

			break;
		}

		return true;
	}

};
