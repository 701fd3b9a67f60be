/*
 * GridView that measures to its full content height so it can sit inside a scroll view without
 * being cut off.
 */
package com.cylelor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 方便在scrollview中嵌套gridview， 避免显示不正常。
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2, which is
		// 536870911, is the largest size that fits.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
