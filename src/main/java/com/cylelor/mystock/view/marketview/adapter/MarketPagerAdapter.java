/*
 * Feeds a ViewPager from a fixed list of OverviewTab pages. instantiateItem adds a page's view to
 * the container and returns the page itself, and destroyItem removes that same view. Tab titles
 * come from each page's getTabTitle, and the list order is the tab order.
 */
package com.cylelor.mystock.view.marketview.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.market.view.OverviewTab;

import java.util.List;

/**
 * 行情viewpager的适配器
 */

public class MarketPagerAdapter extends PagerAdapter {
    private List<OverviewTab> pages;

    public MarketPagerAdapter(List<OverviewTab> pages) {
        this.pages = pages;
    }

    /**
     * 获取界面
     */
    public OverviewTab getPage(int pos) {
        return pages.get(pos);
    }

    /**
     * 移除ViewPager的View时调用
     */
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Removes only the view; the OverviewTab stays in the list and its view is added again
        // when the position is instantiated later.
        container.removeView(pages.get(position).getView());
    }

    /**
     * 获取行情界面个数
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * 获取顶部看板的名字
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTabTitle();
    }

    /**
     * 初始化Item
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position).getView());
        return pages.get(position);
    }

    /**
     * 判断view与object是否同一个对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
