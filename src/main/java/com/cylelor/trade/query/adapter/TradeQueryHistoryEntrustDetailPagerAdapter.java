/*
 * Builds one entrust detail fragment per record, handing the record over as the detail argument.
 */
package com.cylelor.trade.query.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cylelor.trade.query.domain.HistoryCommissionItem;

public class TradeQueryHistoryEntrustDetailPagerAdapter extends TradeQueryBaseDetailPagerAdapter {

    public TradeQueryHistoryEntrustDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment createFragment(Object object) {
        Bundle args = new Bundle();
        // Each list element must be a HistoryCommissionItem or the cast throws; the key matches
        // what the fragment reads.
        args.putSerializable("detail", (HistoryCommissionItem)object);
        Fragment fragment = new TradeQueryHistoryEntrustDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
