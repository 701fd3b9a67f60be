/*
 * Supplies the statement detail pager with one fragment per statement item, stored in a Bundle
 * under the "detail" key that the fragment reads.
 */
package com.cylelor.trade.query.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cylelor.trade.query.domain.StatementItem;

public class TradeQueryStatementDetailPagerAdapter extends TradeQueryBaseDetailPagerAdapter {
	public TradeQueryStatementDetailPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment createFragment(Object obj) {
		Bundle b = new Bundle();
		// The cast throws if the pager passes anything other than a statement item.
		b.putSerializable("detail", (StatementItem) obj);
		Fragment fragment = new TradeQueryStatementDetailFragment();

		fragment.setArguments(b);
		return fragment;
	}
}
