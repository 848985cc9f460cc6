/*
 * Screen for placing a crosshair. A FrameLayout holds a DiyCrosshairView, a save button at top
 * right, a reset button at bottom centre and a red coordinates label at top left. Both buttons use
 * DiyPositionClickListener and differ only by its second argument, 0 for save and 1 for reset.
 * onCreate reads the AITO_FUNC extra into funcName and starts the centre at the middle of the
 * content area.
 */
package com.talsarex.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.assist.ScreenUtils;
import app.callback2.DiyCrosshairView;
import app.callback2.DiyPositionClickListener;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

public class DiyPositionActivity extends EdgeToEdgeActivity {
    public DiyCrosshairView positionView;
    public TextView coordinatesText;
    /**
     * Centre in content coordinates, without the status bar; onCreate sets it to half the screen
     * width and half the content height.
     */
    public float centerX;
    public float centerY;
    public String funcName;
	/**
	 * Passed as the save listener's mode; reset uses 1.
	 */
	public static final int initialValue = 0;
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        FrameLayout layout =  new FrameLayout(this);
		layout.setBackgroundResource(R.color.activity_bg);
        setContentView(layout);
		// Null when the launching intent has no AITO_FUNC extra.
		funcName = getIntent().getStringExtra("AITO_FUNC");

        // The activity is passed twice, as the context and as the second constructor argument.
        positionView = new DiyCrosshairView(this, this);
		layout.addView(positionView);

        // 添加保存按钮
        Button saveButton = new Button(this);
        saveButton.setText(R.string.edit_save_txt);
        FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        saveParams.rightMargin = ScreenUtils.dpToPxRounded(8.0f);
        saveParams.topMargin = ScreenUtils.dpToPxRounded(8.0f);
        saveParams.gravity = Gravity.TOP | Gravity.END;
        saveButton.setLayoutParams(saveParams);
        saveButton.setBackgroundResource(R.drawable.title_btn_right);
        saveButton.setTextColor(Color.WHITE);
        layout.addView(saveButton);

        Button resetButton = new Button(this);
        resetButton.setText(R.string.reset);
        FrameLayout.LayoutParams resetParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        resetParams.bottomMargin = ScreenUtils.dpToPxRounded(8.0f);
        resetParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        resetButton.setLayoutParams(resetParams);
        resetButton.setBackgroundResource(R.drawable.title_btn_right);
        resetButton.setTextColor(Color.WHITE);
        layout.addView(resetButton);

        // 添加坐标文本视图
        coordinatesText = new TextView(this);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.leftMargin = ScreenUtils.dpToPxRounded(8.0f);
        textParams.topMargin = ScreenUtils.dpToPxRounded(8.0f);
        textParams.gravity = Gravity.TOP | Gravity.START;
        coordinatesText.setLayoutParams(textParams);
        coordinatesText.setTextColor(Color.RED);
        layout.addView(coordinatesText);

        // 设置按钮点击监听器
        saveButton.setOnClickListener(new DiyPositionClickListener(this, initialValue));

        resetButton.setOnClickListener(new DiyPositionClickListener(this, 1));



		// 初始化坐标显示
		centerX = ScreenUtils.screenWidth / 2f;
		centerY = ScreenUtils.getContentHeight() / 2f;
		// The shown Y adds the status bar height to the stored centre; for example, a content
		// height of 2000 and a status bar of 80 give centerY 1000 but a displayed 1080.
		coordinatesText.setText(getString(R.string.coordinates_format, centerX, centerY + ScreenUtils.getStatusBarHeight()));
		// Requests a redraw of the crosshair once the centre fields are set.
		positionView.invalidate();
    }
}
