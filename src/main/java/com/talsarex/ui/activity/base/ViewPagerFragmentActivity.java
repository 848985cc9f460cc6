/*
 * Builds a paging screen: the final onCreate installs skin_group_layout, runs the subclass's
 * initData and then initViews, and only afterwards looks up the SlideViewPager and attaches a new
 * FragmentAdapter and a PageChangeListener. Because initViews runs before pager and adapter are
 * assigned, both fields are still null there.
 */
package com.talsarex.ui.activity.base;

import android.os.Bundle;

import app.clicks.FragmentAdapter;
import app.clicks.PageChangeListener;

import com.ralderel.talsarex.R;
import com.talsarex.ui.view.diy.SlideViewPager;

import java.util.ArrayList;

/**
 * ViewPager 框架 Activity 基类。
 *
 * onCreate 中加载 R.layout.skin_group_layout，依次调用 initData() / initViews()，
 * 然后构造 adapter 并绑定到 SlideViewPager(pager)，设置 PageChangeListener。
 */
public abstract class ViewPagerFragmentActivity extends EdgeToEdgeFragmentActivity {
	public SlideViewPager pager;
	public FragmentAdapter adapter;
	/**
	 * Final reference created empty; subclasses can add to it in their hooks before the adapter is
	 * built.
	 */
	public final ArrayList fragments = new ArrayList();

	// 页面滚动回调，子类按需覆写
	public void onPageScrolled(float ratio, int delta) {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through the final override in EdgeToEdgeFragmentActivity, so root padding is
		// adjusted before initData runs.
		setContentView(R.layout.skin_group_layout);
		initData();
		initViews();
		pager = (SlideViewPager) findViewById(R.id.skinviewpager);
		adapter = new FragmentAdapter(this, getSupportFragmentManager(), 3);
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener(this, 2));
	}

	// 各子类仅实现自己的数据装载与视图装载
	public abstract void initViews();

	public abstract void initData();

	public abstract void onPageSelected(int pos);
}
