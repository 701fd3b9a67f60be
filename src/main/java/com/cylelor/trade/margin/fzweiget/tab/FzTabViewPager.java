/*
 * A ViewPager that takes only TabPagerAdapter and keeps three things in step: the adapter's select
 * and deselect state, a linked ArrowTabStrip, and a PageSelectListener. Every programmatic page
 * change goes through the two-argument setCurrentItem without animation. That method notifies the
 * listener, deselects the old page, switches, selects the new page and snaps the strip. While the
 * user swipes, onPageScrolled either commits a new selection once the pager is nearly settled on
 * another page or just slides the arrow.
 */
package com.cylelor.trade.margin.fzweiget.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.wellebex.winner.views.tab.TabPagerAdapter;

public class FzTabViewPager extends ViewPager {

    private PageSelectListener pageSelectListener;
    private ArrowTabStrip tabView;

    public FzTabViewPager(Context context) {
        super(context);
    }

    public FzTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPage(int selectedIndex, Bundle args) {
        ((TabPagerAdapter)getAdapter()).setItemBundle(selectedIndex, args);
        setCurrentItem(selectedIndex, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (tabView != null) {
            int currentIndex = tabView.getSelectIndex();
            // position is the left page of the visible pair. Swiping from 1 back to 0 reports
            // position 0 with a falling offset, and once that offset drops below 0.1 the strip
            // switches to 0. Otherwise the arrow tracks position+offset, for example 1.4 between
            // tabs 1 and 2.
            if (position != currentIndex && positionOffset < 0.1) {
                ((TabPagerAdapter)getAdapter()).deselectItem(currentIndex);
                tabView.setSelectIndex(position);
                if (pageSelectListener != null)
                    pageSelectListener.onPageSelected(position);
            }
            else {
                tabView.setArrowOffset(position + positionOffset);
            }
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Other adapter types are dropped without error, which keeps the TabPagerAdapter casts in
        // this class valid.
        if (adapter instanceof TabPagerAdapter) {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        int currentIndex;
        if (pageSelectListener != null) {
            // The listener hears about the target page before the switch, even when it is already
            // current.
            pageSelectListener.onPageSelected(item);
        }

        currentIndex = getCurrentItem();
        // The deselect is skipped when the target is already current, so the same page gets no
        // deselect before its select.
        if (currentIndex != item)
            ((TabPagerAdapter)getAdapter()).deselectItem(currentIndex);
        super.setCurrentItem(item, smoothScroll);
        ((TabPagerAdapter)getAdapter()).selectItem(item);
        if (tabView != null) {
            tabView.setSelectIndex(item);
        }
    }

    public void setOnPageChangeListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public void setTabView(ArrowTabStrip tabView) {
        this.tabView = tabView;
        // The link goes both ways. Passing null leaves the old strip still pointing at this pager.
        if (this.tabView != null) {
            tabView.setTabPager(this);
        }

    }

    public interface PageSelectListener {
        void onPageSelected(int index);
    }

}
