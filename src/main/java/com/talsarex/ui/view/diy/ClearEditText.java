/*
 * Turns a text field into one with a clear button: a drawable in the right-hand slot appears only
 * while the field has focus and holds text, and lifting a finger over it empties the field. The
 * constructor uses the right drawable set in XML, or a default one. It then hides it and registers
 * the view as its own focus and text listener. onFocusChange stores focus in focused, which
 * onTextChanged reads, so typing toggles the icon only while focused. Losing focus also hides the
 * icon and asks the input method to hide the keyboard.
 */
package com.talsarex.ui.view.diy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralderel.talsarex.R;

import app.compat.ResourceCompat;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Kept apart from the compound drawables because hiding the icon removes it from the right
     * slot, and showing it puts this same instance back.
     */
    public Drawable clearIcon;
    /**
     * Mirrors the last onFocusChange value and starts false, so text set before the first focus
     * event never shows the icon.
     */
    public boolean focused;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取右侧的图片，为空时使用默认的删除图标
        this.clearIcon = getCompoundDrawables()[2];
        if (this.clearIcon == null) {
            this.clearIcon = ResourceCompat.getDrawable(getContext(), R.drawable.delete_selector);
        }
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds are fixed
        // once here to the intrinsic size.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        // 是否显示清除按钮
        setClearIconVisible(false);
        // 监听焦点变化
        setOnFocusChangeListener(this);
        // 监听文本变化
        addTextChangedListener(this);
    }

    /**
     * 设置抖动动画
     */
    public final void startShakeAnimation() {
        // Moves 0 to 10 px sideways; CycleInterpolator(5) runs five sine cycles over 1000 ms, so
        // the view swings between -10 and +10 px every 200 ms.
        Animation animation = new TranslateAnimation(0f, 10f, 0f, 0f);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(1000L);
        startAnimation(animation);
    }

    /**
     * The hit band runs from where the right total padding starts to the inner right padding,
     * covering the icon and its drawable padding; e.g. width 300, total right padding 60, right
     * padding 10 gives 240 < x < 290. Vertical position is not checked, and the null check limits
     * this to while the icon is shown.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 当手指抬起的位置在clearBtn的区域
        if (event.getAction() == MotionEvent.ACTION_UP &&
                getCompoundDrawables()[2] != null && event.getX() > (getWidth() - getTotalPaddingRight()) &&
                event.getX() < (getWidth() - getPaddingRight())) {
            // Clearing fires onTextChanged with length 0, which hides the icon again; the event
            // still goes on to super below.
            this.setText("");
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当焦点变化的时候，只有在焦点获得并且内容超过0时才显示清除按钮，其余的时候都不显示.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // With focus gained on an empty field the icon stays hidden.
            setClearIconVisible(getText().length() > 0);
        } else {
            // 失去焦点隐藏按钮
            setClearIconVisible(false);
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method reports itself active.
            if(imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * 当内容变化的时候触发的事件，当有内容的时候才显示按钮，其余的情况不显示
     */
    public final void onTextChanged(CharSequence s, int start, int count, int after) {
        // Text changes made while unfocused, e.g. setText from code, leave the icon as it is.
        if (this.focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 设置文本改变前执行的事件.
     */
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 设置清除按钮显示或隐藏
     * @param show 设置show的时候显示，否则不显示
     */
    public void setClearIconVisible(boolean show) {
        final Drawable drawable = show ? this.clearIcon : null;
        // Slots 0 to 3 are left, top, right and bottom; only the right one is swapped, and the
        // other three are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    /**
     * 当内容改变后执行的事件.
     */
    public final void afterTextChanged(Editable editable) {
    }
}
