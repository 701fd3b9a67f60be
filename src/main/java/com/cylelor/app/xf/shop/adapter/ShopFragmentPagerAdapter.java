/*
 * Supplies a fixed list of fragments to a ViewPager, returning the fragment at each page position
 * and the list size as the page count.
 */
package com.cylelor.app.xf.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ShopFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ShopFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
