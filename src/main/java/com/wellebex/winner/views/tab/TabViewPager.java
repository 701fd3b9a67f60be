package com.wellebex.winner.views.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that keeps a tab indicator and its pages in sync
 */
public class TabViewPager extends ViewPager {

	private TabIndicatorView tabStrip;// tab strip bound to this ViewPager
	private TabSelectListener pageChangeListener;

	public interface TabSelectListener {
		public void onTabSelected(int position);
	}

	public TabViewPager(Context context) {
		super(context);
	}

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Used to inject Bundle data to the page to be selected
	 */
	public void selectPage(int itemIndex, Bundle data) {
		((TabPagerAdapter) getAdapter()).setItemBundle(itemIndex, data);
		// The bundle is stored before switching, so it is already in place when the target page is
		// shown.
		setCurrentItem(itemIndex, false);
	}

	/**
	 * The listener hears of the switch first. The old page is deactivated before the pager moves,
	 * and the new page is shown after it. The tab strip's own selectItem call then finds the index
	 * already selected and does nothing.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onTabSelected(item);
		}
		int selectedIndex = this.getCurrentItem();
		if (getAdapter() instanceof TabPageAdapter) {
			// the older pages (TabPage): the page left stops, the page shown resumes
			if (selectedIndex != item) {
				((TabPageAdapter) getAdapter()).stop(selectedIndex);
			}
			super.setCurrentItem(item, smoothScroll);
			((TabPageAdapter) getAdapter()).resume(item);
			return;
		}
		if (selectedIndex != item) {
			((TabPagerAdapter) getAdapter()).deselectItem(selectedIndex);
		}
		super.setCurrentItem(item, smoothScroll);
		((TabPagerAdapter) getAdapter()).selectItem(item);
		if (tabStrip != null) {
			this.tabStrip.setSelectIndex(item);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		this.setCurrentItem(item, false);
	}

	/**
	 * An offset under 0.1 means the pager has nearly settled on position, so that page counts as
	 * selected. Otherwise the arrow follows the drag: position 1 with offset 0.5 puts it halfway
	 * between tabs 1 and 2.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (tabStrip != null) {
			int tabIndex = this.tabStrip.getSelectIndex();
			if (position != tabIndex && positionOffset < 0.1) {
				if (getAdapter() instanceof TabPagerAdapter) {
					((TabPagerAdapter) getAdapter()).deselectItem(tabIndex);
				}
				this.tabStrip.setSelectIndex(position);
				if (this.pageChangeListener != null) {
					this.pageChangeListener.onTabSelected(position);
				}
			} else {
				this.tabStrip.setArrowOffset(position + positionOffset);
			}
		}
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	// only a TabPagerAdapter, or the older pages' TabPageAdapter, is accepted
	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Other adapters are ignored without error.
		if (adapter instanceof TabPagerAdapter || adapter instanceof TabPageAdapter) {
			super.setAdapter(adapter);
		}
	}

	public void setOnPageChangeListener(TabSelectListener listener) {
		this.pageChangeListener = listener;
	}

	public void setTabView(TabIndicatorView view) {
		this.tabStrip = view;
		// Links both ways so that tab clicks can drive this pager.
		if (this.tabStrip != null) {
			this.tabStrip.setTabPager(this);
		}
	}
}
