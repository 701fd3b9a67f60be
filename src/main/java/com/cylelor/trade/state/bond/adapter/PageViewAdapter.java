/*
 * Pager adapter that shows each GovernSecRepHomeView's root view as a page.
 */
package com.cylelor.trade.state.bond.adapter;

import android.view.ViewGroup;

import com.cylelor.trade.state.bond.view.GovernSecRepHomeView;

import java.util.ArrayList;

public class PageViewAdapter extends ListPagerAdapter<GovernSecRepHomeView>{

    public PageViewAdapter(ArrayList<GovernSecRepHomeView> items) {
        super(items);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GovernSecRepHomeView holder = items.get(position);
        // Returning the same root view that was added matches the identity check in
        // isViewFromObject.
        container.addView(holder.rootView);
        return holder.rootView;
    }

}
