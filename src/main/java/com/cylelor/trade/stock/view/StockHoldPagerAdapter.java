/*
 * Creates one StockHoldDetailFragment per held stock and places the HoldStock under the "stock"
 * key that the fragment reads. The page count follows the list's size.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cylelor.trade.stock.model.HoldStock;

import java.util.ArrayList;

public class StockHoldPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, so changes the caller makes to the list are seen by getItem and getCount.
     */
    private final ArrayList<HoldStock> stocks;

    public StockHoldPagerAdapter(Context context, FragmentManager fm, ArrayList<HoldStock> stocks) {
        super(fm);
        this.stocks = stocks;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle stockInfo = new Bundle();
        stockInfo.putSerializable("stock", stocks.get(position));

        StockHoldDetailFragment fragment = new StockHoldDetailFragment();
        fragment.setArguments(stockInfo);

        return fragment;
    }

    @Override
    public int getCount() {
        return stocks.size();
    }
}
