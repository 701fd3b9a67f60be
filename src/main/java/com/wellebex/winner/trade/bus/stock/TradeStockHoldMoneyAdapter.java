/*
 * Binds each TradeMoney to a fund summary page. Total assets are shown with digit separators,
 * while market value, available balance and withdrawable balance use unit-cut formatting. A button
 * on each page opens trade activity "1-21-6". Recycled views are reused, and the views and click
 * listener are looked up and set again on every bind.
 */
package com.wellebex.winner.trade.bus.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.trade.adapter.BaseTradeAdapter;
import com.wellebex.winner.trade.model.TradeMoney;

public class TradeStockHoldMoneyAdapter extends BaseTradeAdapter {
	
	public TradeStockHoldMoneyAdapter(Context context){
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(2130969240, null);
		TextView tvAssetBalance = (TextView)convertView.findViewById(2131692457);
		TextView tvMarketValue =  (TextView)convertView.findViewById(2131692459);
		TextView tvEnableBalance =   (TextView)convertView.findViewById(2131692461);
		TextView tvFetchBalance =   (TextView)convertView.findViewById(2131692463);
		// The item at pos must be a TradeMoney; any other type fails the cast.
		TradeMoney tm = (TradeMoney)getItem(pos);
		
		tvAssetBalance.setText(NumberStringFormatter.addSeparator(tm.getAssetBalance()));
		tvMarketValue.setText(NumberStringFormatter.formatAssetWithUnitCut(tm.getMarketValue()));
		tvEnableBalance.setText(NumberStringFormatter.formatAssetWithUnitCut(tm.getEnableBalance()));
		tvFetchBalance.setText(NumberStringFormatter.formatAssetWithUnitCut(tm.getFetchBalance()));
		Button btnYinHang = (Button) convertView.findViewById(2131692449);
		// The listener is replaced on every bind. Every page opens the same activity, whatever its
		// money type.
		btnYinHang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ForwardUtils.openTradeActivity(context, "1-21-6", null);
			}
		});
		
		return convertView;
	}

}
