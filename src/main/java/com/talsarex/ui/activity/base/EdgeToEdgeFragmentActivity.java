/*
 * FragmentActivity counterpart of the edge-to-edge base: the base context is wrapped by
 * LocaleUtils.wrapLocale, onCreate hands the activity to
 * WindowInsetsUtils.makeStatusBarTransparent, and each setContentView overload adjusts root
 * padding afterwards. The skip is a fixed type test against SelectApp rather than an overridable
 * hook.
 */
package com.talsarex.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talsarex.features.selectfunc.SelectApp;

import app.assist.WindowInsetsUtils;

import camera2.LocaleUtils;

/**
 * 适配 Edge to Edge 的 FragmentActivity 基类。
 *
 * attachBaseContext 中用 LocaleUtils.wrapLocale 包装上下文，onCreate 中配置状态栏，
 * 并覆写 setContentView，在调用后自动调整根视图内边距（SelectApp 除外）。
 */
public abstract class EdgeToEdgeFragmentActivity extends FragmentActivity {
	@Override
	public final void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleUtils.wrapLocale(base));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowInsetsUtils.makeStatusBarTransparent(this);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// A SelectApp instance, including any subclass of it, keeps its layout's own padding.
		if (!(this instanceof SelectApp)) {
			WindowInsetsUtils.adjustContentPadding(this);
		}
	}

	@Override
	public void setContentView(View view) {
		// Unlike the other two overloads this one is not final, so an override that skips super
		// also skips the padding step.
		super.setContentView(view);
		if (!(this instanceof SelectApp)) {
			WindowInsetsUtils.adjustContentPadding(this);
		}
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		if (!(this instanceof SelectApp)) {
			WindowInsetsUtils.adjustContentPadding(this);
		}
	}

}
