package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of function buttons of the home and trade pages. It sits inside scrolling pages, so
 * it is as tall as all its rows rather than scrolling by itself.
 */
public class NineCaseGridView extends GridView {

	public NineCaseGridView(Context context) {
		super(context);
	}

	public NineCaseGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NineCaseGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, fullHeight);
	}
}
