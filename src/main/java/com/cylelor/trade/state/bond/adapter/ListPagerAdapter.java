/*
 * Pager adapter over a list whose pages are keyed by their own views: a page's object must be the
 * view itself, which destroyItem then removes from the container.
 */
package com.cylelor.trade.state.bond.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ListPagerAdapter<T> extends PagerAdapter {
    protected ArrayList<T> items;

    public ListPagerAdapter(ArrayList<T> items){
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
