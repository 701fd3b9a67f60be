package com.cylelor.trade.margin.fzmarginquery.detail;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = .55f;
	private static final float MAX_SCALE = .9f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1) {// [-Infinity,-1)
			// This page is way off-screen to the left.
			position = -1;
		} else if (position > 1) { // (1,+Infinity]
			// This page is way off-screen to the right.
			position = 1;
		}
		// Weight is 1 for the centred page and 0 at one page or more away; position -0.5 gives
		// 0.5.
		float scale = position < 0 ? 1 + position : 1 - position;

		// Weight 0.5 gives 0.55 + 0.35 × 0.5 = 0.725.
		float scaleValue = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * scale;
		page.setScaleX(scaleValue);
		page.setScaleY(scaleValue);

		if (Build.VERSION.SDK_INT < 19) {
			page.getParent().requestLayout();
		}
	}
}
