/*
 * Adapter for a ranking list in which each stock row is a PaimingStockView bound with the current
 * sort type. The position just past the stock list shows the loading view, which getNavigationView
 * returns cast to NavigationView.
 */
package com.wellebex.winner.application.hsactivity.quote.sort;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.application.hsactivity.base.adapter.BaseStockAdapter;
import com.wellebex.winner.application.hsactivity.base.items.NavigationView;

public class PaimingStockAdapter extends BaseStockAdapter<PaimingStockView> {
	private int mSortType;

	public PaimingStockAdapter(Context ctx, Class<PaimingStockView> clz) {
		super(ctx, clz);
		setIsMore(false);
	}

	/**
	 * Every row bound afterwards receives this sort type.
	 */
	public void setSortType(int mSortType) {
		this.mSortType = mSortType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Position == size is the trailing footer slot. A recycled NavigationView is reused only
		// here and is dropped for stock rows, which need a PaimingStockView.
		if (position == mStocks.size()) {
			view = convertView instanceof NavigationView ? convertView : mLoadingView;
		} else {
			PaimingStockView itemView;
			if (convertView instanceof NavigationView) {
				convertView = null;
			}
			if (convertView == null) {
				itemView = initView(mContext);
				view = itemView;
			} else {
				itemView = (PaimingStockView) convertView;
				view = itemView;
			}
			itemView.setStock(mStocks.get(position), mSortType);
		}

		return view;
	}
	
	public NavigationView getNavigationView() {
		return (NavigationView) mLoadingView;
	}
}
