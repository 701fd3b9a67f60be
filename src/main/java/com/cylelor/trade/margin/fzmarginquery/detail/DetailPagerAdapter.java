/*
 * Pages a fixed list of DealDetailView cards in a ViewPager, using each card itself as the page
 * key.
 */
package com.cylelor.trade.margin.fzmarginquery.detail;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DetailPagerAdapter extends PagerAdapter {
	private List<DealDetailView> items = new ArrayList<DealDetailView>();
	private int pageCount;

	public DetailPagerAdapter(ArrayList<DealDetailView> items) {
		super();
		this.items = items;
		// Because getCount returns the list size, requested positions stay below pageCount, so
		// position % pageCount equals position, e.g. 3 % 5 = 3.
		this.pageCount = items == null ? 0 : items.size();
	}

	@Override
	public int getCount() {
		return items.size();// 返回页卡的数量
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the card view, so the key and the view are the same object.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(items.get(position % pageCount));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		try {
			((ViewPager) container).addView(items.get(position % pageCount), 0);// 添加页卡
		} catch (Exception e) {

		}
		return items.get(position % pageCount);// 返回页卡
	}

}
