/*
 * Shows one row of a TradeQuery as a dialog list built by ItemUtils.packAdapterByTQ. Its close,
 * closing-position and optional search buttons share one click listener that dispatches on the
 * view id. setData stores the query with its cursor on the chosen row. The closing-position button
 * then reads that row's codes and forwards them by route, so setData must run before it is
 * clicked. setSearchIntent supplies the search label, route and extras, and reveals the search
 * button.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.other.ViewGroupAdapter;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.ItemUtils;

/**
 * 交易列表条目详情对话框
 * 
 */
public class TradeListItemDetailWindow extends Dialog{

	private Button mSearchBtn;
	private TextView mTitleTV;
	private ListView mContentLV;
	private Button mCloseBtn;
	private Button pingCang;
	private Intent searchIntent;
	private Context mContext;
	private TradeQuery tradeQuery;
	
	public TradeListItemDetailWindow(Context context) {
		super(context,2131427535);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {	
		this.setCanceledOnTouchOutside(true);
		View mTradeListItemDetailView = View.inflate(context, 2130969244, null);
		setContentView(mTradeListItemDetailView);
		pingCang = (Button)mTradeListItemDetailView.findViewById(2131692469);
		pingCang.setOnClickListener(OnClickListener);
		mTitleTV = (TextView) mTradeListItemDetailView.findViewById(2131692192);
		mTitleTV.setText("详情");
		mContentLV = (ListView) mTradeListItemDetailView.findViewById(2131692468);
		mCloseBtn = (Button) mTradeListItemDetailView.findViewById(2131692470);
		mSearchBtn = (Button) mTradeListItemDetailView.findViewById(2131692234);
		// The search button gets this listener only in setSearchIntent, so it does nothing until
		// that call.
		mCloseBtn.setOnClickListener(OnClickListener);
	}
	View.OnClickListener OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == 2131692470) {
				dismiss();
			} else if (id == 2131692469) {
				tradeQuery.getDetailindexs();
				// Reads the query's current row, so the shared cursor must still be on the row
				// given to setData.
				String code = tradeQuery.getInfoByParam("stock_code");
				String option_code = tradeQuery.getInfoByParam("option_code");		
				String opthold_type = tradeQuery.getInfoByParam("opthold_type");	
				
				// The dialog closes before forwarding; the code, option code and hold type travel
				// as extras.
				dismiss();
				Intent intent = new Intent();
				intent.putExtra("code", code);
				intent.putExtra("option_code", option_code);
				intent.putExtra("opthold_type", opthold_type);					
				ForwardUtils.forward(mContext, "1-21-24-1-1", intent);
			} else if (id == 2131692234) {
				// search_id names the route to open; without one the click does nothing and the
				// dialog stays open.
				String forwardID = searchIntent.getStringExtra("search_id");
				if (!TextUtils.isEmpty(forwardID)) {
					ForwardUtils.forward(mContext, forwardID, searchIntent);
					dismiss();
				}
			}
		}

	};
	
	public void setSearchIntent(Intent intent) {
		searchIntent = intent;
		// A non-empty search_fuction_name replaces the button label; otherwise the layout's text
		// stays.
		if (!TextUtils.isEmpty(searchIntent.getStringExtra("search_fuction_name"))) {
			mSearchBtn.setText(searchIntent.getStringExtra("search_fuction_name"));
		}
		mSearchBtn.setVisibility(View.VISIBLE);
		mSearchBtn.setOnClickListener(OnClickListener);
	}

	public void setData(TradeQuery tradeQuery, int position) {
		// A null query or an out-of-range position leaves the dialog's earlier content and query
		// unchanged.
		if (tradeQuery!=null&&tradeQuery.getRowCount()>position&&position>=0) {
			tradeQuery.setIndex(position);
			this.tradeQuery = tradeQuery;
			ViewGroupAdapter adapter= ItemUtils.packAdapterByTQ(mContext, tradeQuery);
			mContentLV.setAdapter(adapter);
		}
	}

	public void setTitle(String title){
		mTitleTV.setText(title);
	}
	
	/**
	 * Overridden so that resource-id titles also go to the custom title view.
	 */
	@Override
	public void setTitle(int title) {
		mTitleTV.setText(title);
	}
	
}
