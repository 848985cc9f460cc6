/*
 * Shows a four-page introduction in a ViewPager with a row of four dots. onCreate builds four
 * GuideFragment pages, numbered 0 to 3 under the key who, and hands them to GuidePagerAdapter.
 * a(int) highlights the dot for the given position, and a(int, float, int) blends the pager's
 * parent background between page colours. Pressing back only completes the guide when
 * viewPager.b() returns 2.
 */
package com.talsarex.tools.activity;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.bo;
import android.view.View;

import com.ralderel.talsarex.R;
import com.talsarex.prefs.PreferenceStore;
import com.talsarex.prefs.PrefKey;
import com.talsarex.tools.PrivaPolicyActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity implements bo {

	private ViewPager viewPager;
	/**
	 * Index i here matches the page whose who value is i.
	 */
	private View[] pointViews = new View[4];
	List<Fragment> fragments;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_layout);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointViews[0] = findViewById(R.id.point1);
		pointViews[1] = findViewById(R.id.point2);
		pointViews[2] = findViewById(R.id.point3);
		pointViews[3] = findViewById(R.id.point4);
		fragments = new ArrayList<Fragment>();

		Bundle bundle = new Bundle();
		bundle.putInt("who", 0);
		GuideFragment guide1 = GuideFragment.newInstance(bundle);

		Bundle bundle2 = new Bundle();
		bundle2.putInt("who", 1);
		GuideFragment guide2 = GuideFragment.newInstance(bundle2);

		Bundle bundle3 = new Bundle();
		bundle3.putInt("who", 2);
		GuideFragment guide3 = GuideFragment.newInstance(bundle3);

		Bundle bundle4 = new Bundle();
		bundle4.putInt("who", 3);
		GuideFragment guide4 = GuideFragment.newInstance(bundle4);

		fragments.add(guide1);
		fragments.add(guide2);
		fragments.add(guide3);
		fragments.add(guide4);

		GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this,
				b());

		viewPager.a(this);
		viewPager.a(guidePagerAdapter);
	}

	@Override
	public final void a(int position) {
		// The dot at position gets guide_point and every other dot gets guide_point_pre; a
		// position outside 0 to 3 leaves all four as guide_point_pre.
		for (int i = 0; i < 4; i++) {
			if (position == i) {
				pointViews[i].setBackgroundResource(R.drawable.guide_point);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.guide_point_pre);
			}
		}
	}

	@Override
	public final void a(int position, float positionOffset, int positionOffsetPixels) {
		ArgbEvaluator argbEvaluator = new ArgbEvaluator();
		// Position p blends from colour p to colour p+1 by positionOffset, so offset 0 gives the
		// first colour exactly. This default equals the last target colour and is used for any
		// other position.
		int resultColor = 0xff00ab96;
		if (position == 0) {
			resultColor = (Integer) argbEvaluator.evaluate(positionOffset, 0xff4f94cd, 0xffaa82f3);
		} else if (position == 1) {
			resultColor = (Integer) argbEvaluator.evaluate(positionOffset, 0xffaa82f3, 0xff79cdcd);
		} else if (position == 2) {
			resultColor = (Integer) argbEvaluator.evaluate(positionOffset, 0xff79cdcd, 0xff7171c6);
		} else if (position == 3) {
			resultColor = (Integer) argbEvaluator.evaluate(positionOffset, 0xff7171c6, 0xff00ab96);
		}
		((View) viewPager.getParent()).setBackgroundColor(resultColor);
	}

	@Override
	public final void b(int state) {

	}

	@Override
	public void onBackPressed() {
		// For any other value, back does nothing. On 2 it marks the guide as shown, opens the
		// privacy policy if that has not been shown yet, and finishes.
		if (viewPager.b() == 2) {
			PreferenceStore.getInstance(this).put(PrefKey.guide_showed.toString(), true);
			if (!PreferenceStore.getInstance(this).getBoolean(PrefKey.privapolicy_showed.toString(), false)) {
				startActivity(new Intent(GuideActivity.this, PrivaPolicyActivity.class));
			}
			finish();
		}
	}

}
