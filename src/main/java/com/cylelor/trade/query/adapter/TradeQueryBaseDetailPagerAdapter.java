/*
 * Pages through a list of detail records, asking subclasses to build one fragment per record.
 */
package com.cylelor.trade.query.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public abstract class TradeQueryBaseDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<Object> detailValueList;
    
    public TradeQueryBaseDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    /**
     * Must be called before the pager reads the adapter, since getCount and getItem use this list
     * directly.
     */
    public void setDetailValueList(List<Object> detailValueList) {
        this.detailValueList = detailValueList;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(detailValueList.get(position));
    }

    public abstract Fragment createFragment(Object object);

    @Override
    public int getCount() {
        return detailValueList.size();
    }

}
