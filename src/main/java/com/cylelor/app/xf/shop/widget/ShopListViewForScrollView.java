/*
 * ListView that measures itself tall enough to show every row, so it can sit inside a ScrollView
 * without needing to scroll on its own.
 */
package com.cylelor.app.xf.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ShopListViewForScrollView extends ListView{
	
	public ShopListViewForScrollView(Context context) {
		super(context);
	}

	public ShopListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShopListViewForScrollView(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec can hold, and
		// AT_MOST lets the list take the full height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
