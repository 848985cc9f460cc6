/*
 * Builds a toggle button by inflating a layout holding an icon and a label, then applying on or
 * off text and background. Three XML attributes are read: on text, off text and a starting state.
 * State 1 shows the off look; state 2 shows the on look if
 * ActionUtils.isAccessibilityServiceEnabled returns true, else the off look. Any other state
 * leaves the inflated defaults. Clicks go to a ClickDispatcher2 built with this view and the
 * application context; updateState changes only what is shown and never writes state.
 */
package com.talsarex.ui.view.diy;

import app.dispatch.ClickDispatcher2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderel.talsarex.R;

import app.assist.ActionUtils;


public class CustomToggleButton extends LinearLayout {
    // Flag for storing button state
    public int state;

    public ImageView icon;
    public TextView label;
    public String onText;
    public String offText;

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.custom_toggle_button, this, true);

        icon = findViewById(R.id.toggle_button);
        label = findViewById(R.id.toggle_txt);

        // attrs is null only when the view is built without XML; then both texts stay null and
        // state stays 0.
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomToggleButton);
            // The attributes are toggleState, toggleOffText and toggleOnText.
            onText = attributes.getString(R.styleable.CustomToggleButton_toggleOnText);
            offText = attributes.getString(R.styleable.CustomToggleButton_toggleOffText);
            // Missing toggleState reads as 0, which matches neither branch below.
            state = attributes.getInt(R.styleable.CustomToggleButton_toggleState, 0);
            // Recycled only after every value is read, since a recycled TypedArray must not be
            // used again.
            attributes.recycle();

            if (state == 1) {
                updateState(false);
            } else if (state == 2) {
                updateState(ActionUtils.isAccessibilityServiceEnabled(getContext().getApplicationContext()));
            }
        }

        // The dispatcher gets the application context, not the view's own context.
        final Context ctx = getContext().getApplicationContext();

        setOnClickListener(new ClickDispatcher2(1, this, ctx));
    }


    /**
     * True sets the add_circle background and onText; false sets circle_bg and offText.
     */
    public final void updateState(boolean enabled) {
        if (enabled) {
            icon.setBackgroundResource(R.drawable.add_circle);
            label.setText(onText);
        } else {
            icon.setBackgroundResource(R.drawable.circle_bg);
            label.setText(offText);
        }
    }
}
