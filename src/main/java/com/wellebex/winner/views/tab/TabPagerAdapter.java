/*
 * PagerAdapter over a fixed list of BaseTabPage views, where each page is itself the pager's view.
 * The constructor calls initView() once on each non-null page. selectedIndex tracks the shown
 * page, so selectItem() calls show() only when the selection changes, deselectItem() deactivates a
 * page and clears the selection, and activity results reach only the selected page.
 */
package com.wellebex.winner.views.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

	private List<? extends BaseTabPage> pages;

	public TabPagerAdapter(List<? extends BaseTabPage> pageIds) {
		this.pages = pageIds;
		for (BaseTabPage page : pageIds) {
			if (page != null)
				page.initView();
		}
	}

	private boolean isValidIndex(int index) {
		// Checks only the upper bound; a null list counts as out of range.
		return pages != null ? pages.size() > index : false;
	}

	private int selectedIndex = -1;

	public void selectItem(int index) {
		// Selecting the page that is already selected does not call show() again.
		if (isValidIndex(index) && selectedIndex != index) {
			selectedIndex = index;
			this.pages.get(index).show();
		}
	}

	// the result is only delivered to the currently selected page
	public void dispatchActivityResult(int requestCode, int resultCode,
			Intent data, int index) {
		if (isValidIndex(index) && selectedIndex == index) {
			this.pages.get(index).onActivityResult(requestCode, resultCode,
					data);
		}
	}

	public void setItemBundle(int index, Bundle data) {
		if (isValidIndex(index)) {
			this.pages.get(index).setBundle(data);
		}
	}

	public void deselectItem(int index) {
		if (isValidIndex(index)) {
			// The selection is cleared whichever index is passed.
			selectedIndex = -1;
			BaseTabPage page = this.pages.get(index);
			page.deactivate();
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (isValidIndex(position)) {
			BaseTabPage page = this.pages.get(position);
			((ViewPager) container).removeView(page);
		}
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public Object instantiateItem(View container, int index) {
		// Returns null when the index is out of range.
		BaseTabPage tabPage = null;
		if (isValidIndex(index)) {
			tabPage = this.pages.get(index);
			((ViewGroup) container).addView(tabPage);
		}
		return tabPage;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is enough, because instantiateItem() returns the page view itself.
		return view == object;
	}

}
