/*
 * Feeds a list of prepared views to a ViewPager: each page's view is added to the pager's
 * container when needed, serves as its own page key, and is removed when the page is dropped.
 */
package com.cylelor.app.im.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the chat's emoji and "more" panels: one given view per page.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
