package com.talsarex.ui.view.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.ui.anim.OnSwitchChangedListener;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and tells the
 * listener; setCheckedStateUI only changes what is shown.
 */
public class SwitchButton extends View {
    public boolean checked;
    public OnSwitchChangedListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state and notifies the listener when it changes. */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            invalidate();
            return;
        }
        this.checked = checked;
        invalidate();
        notifyCheckedChanged();
    }

    /** Sets the shown state without notifying the listener. */
    public void setCheckedStateUI(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    public void notifyCheckedChanged() {
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (52 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        track.set(left, top, left + w, top + h);
        paint.setColor(checked ? 0xFF51D367 : 0xFFDDDDDD);
        canvas.drawRoundRect(track, radius, radius, paint);
        float knobRadius = radius - h * 0.08f;
        float cx = checked ? left + w - radius : left + radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }
}
