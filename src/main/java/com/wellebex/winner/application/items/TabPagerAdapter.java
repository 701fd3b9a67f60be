/*
 * Feeds a ViewPager from a list of prebuilt views, each view serving as its own page key, so
 * isViewFromObject is a plain identity check.
 */
package com.wellebex.winner.application.items;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager given as ready-made views, one page each, in list order.
 */
public class TabPagerAdapter extends PagerAdapter {

	private List<View> views = new ArrayList<View>();

	public void setViews(List<View> views) {
		// A null list becomes empty. notifyDataSetChanged makes the pager ask getItemPosition
		// again, so pages no longer in the list map to POSITION_NONE and are removed.
		this.views = views == null ? new ArrayList<View>() : views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		int index = views.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view that still has a parent is not added again, since adding a view that already has
		// a parent throws.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
