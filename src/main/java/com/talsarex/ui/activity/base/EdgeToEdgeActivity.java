/*
 * Base activity that routes the base context through LocaleUtils.wrapLocale before attaching it,
 * calls WindowInsetsUtils.makeStatusBarTransparent once in onCreate, and after each setContentView
 * overload lets WindowInsetsUtils.adjustContentPadding adjust the root view. The padding step
 * always runs after super.setContentView has installed the new view, and a subclass switches it
 * off by overriding shouldApplyRootContentInsets.
 */
package com.talsarex.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.assist.WindowInsetsUtils;

import camera2.LocaleUtils;

/**
 * 适配 Edge to Edge 的 Activity 基类。
 *
 * 1. attachBaseContext 中用 LocaleUtils.wrapLocale 包装上下文
 * 2. onCreate 中调用 WindowInsetsUtils.makeStatusBarTransparent 配置状态栏
 * 3. 每次 setContentView 后调用 WindowInsetsUtils.adjustContentPadding 调整根视图内边距
 *
 * 使用本基类后，subclass 不需要手动调用这两个工具方法。
 */
public abstract class EdgeToEdgeActivity extends Activity {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtils.wrapLocale(base));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass that calls super first gets this before its own
        // setContentView.
        WindowInsetsUtils.makeStatusBarTransparent(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Checked only after the layout is installed, so the padding adjustment sees the new
        // content view.
        if (shouldApplyRootContentInsets()) {
            WindowInsetsUtils.adjustContentPadding(this);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (shouldApplyRootContentInsets()) {
            WindowInsetsUtils.adjustContentPadding(this);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (shouldApplyRootContentInsets()) {
            WindowInsetsUtils.adjustContentPadding(this);
        }
    }

    /**
     * 子类返回 false 时，setContentView 后跳过根视图内边距调整
     * （见 WindowInsetsUtils.adjustContentPadding）。
     */
    public boolean shouldApplyRootContentInsets() {
        // The default keeps the padding step on for every subclass that does not override this.
        return true;
    }
}
