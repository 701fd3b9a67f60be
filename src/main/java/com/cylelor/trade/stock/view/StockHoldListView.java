/*
 * Wraps a ListView inside a pull-to-refresh container, inflated from a layout, and adds a button
 * that closes the current Activity and switches to the quote home page. A pull gesture asks the
 * registered refresh listener to reload, passing it a callback that ends the refresh animation.
 * The item-menu listener and the adapter may be set in either order; whichever arrives second
 * connects the listener to the adapter.
 */
package com.cylelor.trade.stock.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.stock.model.OnStockHoldItemMenuClickListener;
import com.cylelor.trade.stock.model.OnStockHoldListViewRefreshFinishListener;
import com.cylelor.trade.stock.model.OnStockHoldListViewRefreshListener;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;

public class StockHoldListView extends LinearLayout {
	private ListView listView;
	private StockHoldListViewAdapter mAdapter;
	private OnStockHoldItemMenuClickListener listener;
	private OnStockHoldListViewRefreshListener refreshListener;
	private Context mContext;
	/**
	 * Package-visible and set in init; finishRefreshing is called on it once a reload completes.
	 */
	RefreshableView refreshableView;
	
	public StockHoldListView(Context context){
		super(context);
		// Only this constructor stores mContext, so the click handler falls back to getContext()
		// for instances inflated from XML.
		mContext = context;
		init();
	}
	
	public StockHoldListView(Context context, AttributeSet attrs){
		super(context,attrs);
		
		init();
	}
	
	private void init(){
		LayoutInflater inflater;
		View view;

		inflater = LayoutInflater.from(getContext());
		// Passing this as the root attaches the layout's children directly to this LinearLayout.
		view = inflater.inflate(R.layout.stock_hold_list_view, this);
		
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		
		listView = (ListView)view.findViewById(R.id.stock_hold_trade_list);
		// The empty view is shown in place of the list whenever the adapter has no rows.
		listView.setEmptyView(view.findViewById(R.id.trade_list_empty));
		
		Button myStockButton = (Button)view.findViewById(R.id.button_my_stock);
		myStockButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches assume the context is an Activity; otherwise the cast throws.
				if (null == mContext) {
					((Activity) getContext()).finish();
				}else{
					((Activity) mContext).finish();
				}
				Bundle bundle = new Bundle();
				// Index 0 is passed to the quote page, which is opened by its registry id.
				bundle.putInt("index", 0);
				PageManager.getInstance().switchPage(
						HomePageRegistry.quoteId, bundle, false,
						true);
			}
		});
		
		
		// onRefreshFinishListener is already assigned here, because field initializers run right
		// after super() and before init().
		refreshableView.setOnRefreshListener(new RefreshableView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With no refresh listener set, a pull starts a refresh that nothing ends.
				if (refreshListener != null) {
					refreshListener.OnStockHoldListViewRefresh(onRefreshFinishListener);
				}
			}
		});
	}
	
	public void setAdapter(StockHoldListViewAdapter adapter){
		mAdapter = adapter;
		// A null adapter leaves the ListView's previous adapter in place.
		if(mAdapter!=null){
			listView.setAdapter(mAdapter);
			if(listener!=null){
				mAdapter.setOnItemMenuClickListener(listener);
			}
		}
	}
	
	public void setOnItemMenuClickListener(OnStockHoldItemMenuClickListener listener){
		this.listener = listener;
		if(mAdapter!=null)
			mAdapter.setOnItemMenuClickListener(listener);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public ListView getListView(){
		return listView;
	}

	public void setOnListViewRefreshListener(OnStockHoldListViewRefreshListener listener)
	{
		this.refreshListener = listener;
	}
	
	private OnStockHoldListViewRefreshFinishListener onRefreshFinishListener = new OnStockHoldListViewRefreshFinishListener() {
		
		@Override
		public void OnStockHoldListViewRefreshFinish() {
			refreshableView.finishRefreshing();
		}
	};
}
