/*
 * Supplies a view pager with one detail fragment per held stock, in list order, building each
 * page's fragment on demand with its stock serialized into the fragment's arguments.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cylelor.trade.stock.model.HoldStock;

import java.util.ArrayList;

public class StockHoldDetailPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<HoldStock> stockArray;

    public StockHoldDetailPagerAdapter(Context context, FragmentManager fm, ArrayList<HoldStock> arr) {
        super(fm);
        // The caller's list is kept by reference, not copied.
        this.stockArray = arr;

    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Passing the stock through arguments rather than a field lets the system recreate the
        // fragment from saved state.
        bundle.putSerializable("stock", stockArray.get(position));

        StockHoldDetailFragment fragment = new StockHoldDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return stockArray.size();
    }
}
