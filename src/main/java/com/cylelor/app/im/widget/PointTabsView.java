/*
 * Draws a row of dot indicators, one ImageView per tab, and marks the dot at currentIndex as
 * selected. init takes sizes and the icon from XML attributes or density-scaled defaults, then
 * setTabsView makes the children match tabCount and currentIndex; both public setters run it
 * again.
 */
package com.cylelor.app.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.im.R;

public class PointTabsView extends LinearLayout {

	private DisplayMetrics metrics;
	private int tabCount;
	private int currentIndex;
	private int iconTab;
	private int pointSize;
	private int space;

	public PointTabsView(Context context) {
		super(context);
		init(null, 0);
	}

	public PointTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	private void init(AttributeSet attrs, int defStyle) {
		metrics = getResources().getDisplayMetrics();

		// Converts 8 and 5 density-independent units to pixels with integer division, so
		// densityDpi 480 gives 24 px dots and 15 px gaps; XML pointSize and space replace these.
		pointSize = 8 * metrics.densityDpi / 160;
		space = 5 * metrics.densityDpi / 160;

		if (attrs != null) {
			final TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.PointTabsView);

			if (a != null) {
				tabCount = a.getInt(R.styleable.PointTabsView_tabCount, 0);
				// With a value of -1 no dot is selected; without attributes the field stays 0, so
				// the first dot starts selected.
				currentIndex = a.getInt(
						R.styleable.PointTabsView_currentIndex, -1);
				iconTab = a.getResourceId(R.styleable.PointTabsView_iconTab, -1);
				pointSize = a.getDimensionPixelSize(R.styleable.PointTabsView_pointSize, pointSize);
				space = a.getDimensionPixelSize(R.styleable.PointTabsView_space, space);
			}
		}

		setTabsView();
	}

	private void setTabsView() {
		int childCount = getChildCount();
		int i = 0;
		for (i = 0; i < childCount; i++) {
			setPointTabView((ImageView) getChildAt(i), i == currentIndex);
		}
		
		// Dots are only appended, from the current child count up to tabCount, so a smaller count
		// leaves existing children in place; every child is cast to ImageView.
		for (i = childCount; i < tabCount; i++) {
			addPointTabView(i);
		}
	}

	public void setTabCount(int count) {
		tabCount = count;
		setTabsView();
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
		setTabsView();
	}

	private void addPointTabView(int i) {
		ImageView imageView = new ImageView(getContext());
		if (iconTab != -1) {
			imageView.setImageResource(iconTab);
		}
		setPointTabView(imageView, i == currentIndex);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(pointSize, pointSize);
		// Only the gaps between dots get a margin, so the first dot sits flush at the start.
		if (i != 0) {
			layout.leftMargin = space;
		}
		addView(imageView, layout);
	}

	private void setPointTabView(ImageView imageView, boolean isCurrentIndex) {
		imageView.setSelected(isCurrentIndex);
	}
}
