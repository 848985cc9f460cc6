/*
 * Draws a two-state slide switch from three drawable bitmaps and moves its thumb by touch. init
 * decodes the bitmaps once and computes the thumb's left and right rest positions, and onMeasure
 * sizes the view to the on background. onTouch tracks the finger in thumbX while touching is set.
 * On release it decides the state from the half the finger lifted in, notifies the listener only
 * when the state changed, and always invalidates. onDraw then picks the background from thumbX and
 * places the thumb under the finger or at a side rest, clamped inside the background.
 */
package com.talsarex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralderel.talsarex.R;

public class MySlipSwitch extends View implements View.OnTouchListener {

  private boolean touching = false; // 是否正在滑动
  private boolean checked = false; // 是否打开

  private Bitmap bkgSwitchBitmap; // 背景图片
  private Bitmap bkgOffBitmap; // 背景图片，关闭状态
  private Bitmap slipBitmap; // 滑动图片

  private float thumbX = 600; // 手指当前的X坐标
  private float downX; // 手指按下时一瞬间的X坐标

  private OnSwitchListener switchListener; // 当开关状态发生变化时，触发此事件通知调用者
  private boolean hasListener = false; // 是否有开关监听器

  private Rect onRect; // 左侧位置，关闭状态时滑块图片所在位置
  private Rect offRect; // 右侧位置，开启状态时滑块图片所在位置

  public MySlipSwitch(Context context) {
    super(context);
    init();
  }

  public MySlipSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    bkgSwitchBitmap =
        BitmapFactory.decodeResource(this.getResources(), R.drawable.bkg_switch);
    bkgOffBitmap =
        BitmapFactory.decodeResource(this.getResources(), R.drawable.bkg_off);
    slipBitmap =
        BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_slip);
    offRect =
        new Rect(bkgOffBitmap.getWidth() - slipBitmap.getWidth(), 0,
            bkgOffBitmap.getWidth(), slipBitmap.getHeight());
    onRect =
        new Rect(0, 0, slipBitmap.getWidth(), slipBitmap.getHeight());

    this.setOnTouchListener(this);
  }

  /**
   * 设置开关事件的监听器，开关状态被改变时将触发该监听器的事件
   *
   * @param listener 开关监听器
   */
  public final void setOnSwitchListener(OnSwitchListener listener) {
    this.switchListener = listener;
    this.hasListener = true;
  }

  /**
   * 设置开关状态
   *
   * @param isChecked true:打开开关，false:关闭开关
   */
  public final void setChecked(boolean isChecked) {
    this.checked = isChecked;
    // Only unchecking resets thumbX; checking leaves it as it was, and onDraw uses thumbX, not
    // checked, to choose the background.
    if (!isChecked) {
      this.thumbX = 0;
    }
    this.invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    Matrix matrix = new Matrix();
    Paint paint = new Paint();
    DensityUtil.init(this.getContext());
    int margin = DensityUtil.dip2px(3.5f);

    // 画背景图
    if (thumbX < bkgSwitchBitmap.getWidth() / 2) { // 关闭状态
      canvas.drawBitmap(bkgOffBitmap, matrix, paint);// 画出关闭时的背景
    } else {
      canvas.drawBitmap(bkgSwitchBitmap, matrix, paint);// 画出打开时的背景
    }

    // 滑块滑动的范围限制在背景内
    float newX = 0;
    if (touching) { // 是否正在触摸
      if (thumbX > bkgSwitchBitmap.getWidth()) {
        newX = bkgSwitchBitmap.getWidth() - slipBitmap.getWidth();
      } else {
        // While dragging, the thumb is centred on the finger: with a 40-pixel thumb and the finger
        // at 70, newX is 50.
        newX = thumbX - slipBitmap.getWidth() / 2;
      }
    } else { // 松开后，把开关移动到两侧
      // At rest, the thumb sits margin pixels in from the right rest when checked, or half a
      // margin in from the left rest otherwise.
      newX = this.checked ? this.offRect.left - margin : this.onRect.left + margin / 2;
    }

    // 小于原点就设置到原点的位置
    if (newX < 0) {
      newX = 0;
    } else if (newX > bkgSwitchBitmap.getWidth() - slipBitmap.getWidth()) {
      newX = bkgSwitchBitmap.getWidth() - slipBitmap.getWidth();
    }
    canvas.drawBitmap(slipBitmap, newX, margin, paint);// 画出滑块

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(bkgSwitchBitmap.getWidth(), bkgSwitchBitmap.getHeight());
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A touch that starts past the background's right or bottom edge returns false, so this
        // view receives no more events from that gesture.
        if (event.getX() > bkgSwitchBitmap.getWidth()
            || event.getY() > bkgSwitchBitmap.getHeight()) {
          return false;
        }
        touching = true;
        downX = event.getX();
        thumbX = downX;
        break;
      case MotionEvent.ACTION_MOVE:
        thumbX = event.getX();
        // Stops the parent from intercepting the gesture while the thumb is being dragged.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_UP:

        touching = false;
        boolean lastChecked = this.checked;
        // Only the release point decides the state: with a 120-pixel background, lifting at x 60
        // or more checks the switch and below 60 unchecks it, however far the thumb was dragged.
        if (event.getX() >= (bkgSwitchBitmap.getWidth() / 2)) {
          this.checked = true;
        } else {
          this.checked = false;
        }

        if (hasListener && lastChecked != this.checked) {
          switchListener.onSwitchChanged(this.checked);
        }

        break;
      default:
        break;
    }

    // Redrawing after each handled event lets the thumb follow the finger and snap to a side after
    // release.
    invalidate();
    return true;
  }

}
