/*
 * Adapts a fixed list of TabPage views to a ViewPager, with each page view serving as its own key
 * object. Besides adding and removing views, it tracks which position is resumed, so resume, stop
 * and activity results reach only the intended page.
 */
package com.wellebex.winner.views.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabPageAdapter extends PagerAdapter {

	private List<? extends TabPage> pages;
	
	/**
	 * Position of the page last resumed, or -1 when no page is resumed; resume skips a position
	 * equal to this.
	 */
	private int resume = -1;

	public TabPageAdapter(List<? extends TabPage> pages) {
		this.pages = pages;
		//初始化需要早点干的活
		for (TabPage tabPage : pages) {
			if (tabPage != null){
				// Each non-null page gets onCreate once, when the adapter is built, before any
				// page is shown.
				tabPage.onCreate();
			}
		}
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private boolean checkData(int position) {
		return pages != null && pages.size() > position;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		TabPage page = null;
		if (checkData(position)) {
			page = pages.get(position);
			((ViewGroup)container).addView(page);
		}
		
		return page;
	}

	@Override
	public void destroyItem(View viewPage, int position, Object arg2) {
		if (checkData(position)) {
			TabPage page = pages.get(position);
			
			((ViewPager)viewPage).removeView(page);
		}
	}
	
	public void resume(int position) {
		if (checkData(position) && resume != position) {
			resume = position;
			pages.get(position).resume();
		}
	}	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data, int position) {
		// Results go only to the page currently resumed; any other position drops them.
		if (checkData(position) && resume == position){
			pages.get(position).onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void stop(int position) {
		if (checkData(position)) {
			// Reset whichever position is stopped, so a later resume of that same position runs
			// the page's resume again.
			resume = -1;
			pages.get(position).onStop();
		}
	}
	
	public void setBundle(int position, Bundle bundle) {
		if (checkData(position)) {
			pages.get(position).setBundle(bundle);
		}
	}

}
