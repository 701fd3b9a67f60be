/*
 * A row of thin, equal-width indicator bars with one marked as selected. The row is hidden when
 * the count is below two. setNum rebuilds the bars, setSelectedIndex moves the mark, and
 * refreshColors reapplies the theme colours without rebuilding.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StringUtils2;

public class HomePageNoticeBarView extends LinearLayout {

	private Context context;

	private int barCount = 3;
	private int selectedIndex = 0;

	public HomePageNoticeBarView(Context context) {
		super(context);
		this.context = context;
		refreshBars();
	}

	public HomePageNoticeBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		refreshBars();
	}
	
	/**
	 * Clears and recreates every bar, then marks selectedIndex. Runs from both constructors, at
	 * which point the tag is still null, so index 0 is used.
	 */
	private void refreshBars() {
		setBackgroundColor(ResourceManager.getColorValue("home_config_view_background"));
		removeAllViews();
		setGravity(Gravity.CENTER);
		
		// A String tag is parsed as the selected index. A tag of any other type throws
		// ClassCastException, which resets the index to 0.
		Object tag = getTag();
		if (tag != null) {
			try {
				selectedIndex = Integer.parseInt((String) tag);
			} catch (ClassCastException e) {
				selectedIndex = 0;
				e.printStackTrace();
			}
		}
		// Bars are 2dp tall with width 0 and weight 1, so they split the width evenly. Each bar
		// gets its own copy of the params, and every bar after the first gets a 1dp left gap.
		LayoutParams lp = new LayoutParams(0, StringUtils2.dipToPx(2.0F));
		lp.weight = 1;
		
		if (barCount > 1) {
			setVisibility(View.VISIBLE);
			for (int i = 0; i < barCount; i++) {
				View view = new View(context);
				lp = new LayoutParams(lp);
				if (i > 0) {
					lp.leftMargin = StringUtils2.dipToPx(1.0F);
				}
				view.setLayoutParams(lp);
				view.setBackgroundResource(ResourceManager.getResourceId("advertise_notice_bar_background"));
				addView(view);
			}
			// getChildAt returns null when the index is out of range, so an index at or above the
			// new count leaves no bar selected.
			View selectedView = getChildAt(selectedIndex);
			if (selectedView != null) {
				selectedView.setSelected(true);
			}
		} else {
			setVisibility(View.GONE);
		}
	}
	
	public void refreshColors() {
		setBackgroundColor(ResourceManager.getColorValue("home_config_view_background"));
		int resId = ResourceManager.getResourceId("advertise_notice_bar_background");
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundResource(resId);
		}
		invalidate();
	}
	
	/**
	 * Clears the old bar before marking the new one. An out-of-range index selects no bar, but it
	 * is still stored and used by the next rebuild.
	 */
	public void setSelectedIndex(int index) {
		View selectedView = getChildAt(selectedIndex);
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		selectedView = getChildAt(index);
		if (selectedView != null) {
			selectedView.setSelected(true);
		}
		selectedIndex = index;
	}
	
	/**
	 * Rebuilding throws away the old children, so only the stored selected index carries over.
	 */
	public void setNum(int num) {
		this.barCount = num;
		refreshBars();
	}
}
