/*
 * Supplies the history detail pager with one fragment per transaction object, wrapped in a Bundle
 * under the "detail" key that the fragment reads back.
 */
package com.cylelor.trade.query.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cylelor.trade.query.domain.HistoryTransactionItem;

public class TradeQueryHistoryTransactionDetailPagerAdapter extends TradeQueryBaseDetailPagerAdapter{
	public TradeQueryHistoryTransactionDetailPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public Fragment createFragment(Object obj) {
		Bundle b = new Bundle();
		// The cast throws ClassCastException if the pager holds objects of another type.
		b.putSerializable("detail", (HistoryTransactionItem) obj);
		Fragment fragment = new TradeQueryHistoryTransactionDetailFragment();
		
		fragment.setArguments(b);
		return fragment;
	}
}
