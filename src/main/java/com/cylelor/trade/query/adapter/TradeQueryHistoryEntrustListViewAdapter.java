/*
 * Draws the child rows of history entrust month groups and opens the entrust detail screen when a
 * row is tapped. Each row takes its layout and direction colour from the status and direction. It
 * shows day, time, code, price, amounts and status. A tap sends the whole group list with the
 * tapped index to the detail screen.
 */
package com.cylelor.trade.query.adapter;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.query.TradeQueryHistoryEntrustDetailActivity;
import com.cylelor.trade.query.domain.HistoryCommissionItem;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryHistoryEntrustListViewAdapter extends BaseTradeQueryExpandableListAdapter {

    /**
     * Kept here because the base class holds its context privately.
     */
    private Context mContext;

	public TradeQueryHistoryEntrustListViewAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
	    final int position = childPosition;
		View view;
		String headerItem = monthList.get(groupPosition);
		// Non-null for any child that is drawn, since getChildrenCount returns zero for groups
		// without stored rows.
		List<Object> base = getGroupChild(headerItem);
		// Rebuilt on every call as a typed, serializable ArrayList so it can go into the intent
		// bundle.
		final ArrayList<HistoryCommissionItem> childItems = new ArrayList<HistoryCommissionItem>();
		TextView tradeType;
		for(Object object: base) {
		    childItems.add((HistoryCommissionItem) object);
		}

		HistoryCommissionItem childItem = childItems.get(childPosition);

		// Cancelled entrusts use their own layout and muted buy and sell colours; other statuses
		// use the market colours.
		if (childItem.getEntrustStatus().equals("已撤")) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.trade_query_entrust_history_item_0, parent, false);
			tradeType = (TextView) view.findViewById(R.id.entrust_trade_type);
			if (childItem.getEntrustBs().equals("买入")) {
				tradeType.setTextColor(mContext.getResources().getColor(
						R.color.trade_history_list_item_cancel_bs_buy));
			} else if (childItem.getEntrustBs().equals("卖出")) {
				tradeType.setTextColor(mContext.getResources().getColor(
						R.color.trade_history_list_item_cancel_bs_sale));
			}
		} else {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.trade_query_entrust_history_item_1, parent, false);
			tradeType = (TextView) view.findViewById(R.id.entrust_trade_type);
			if (childItem.getEntrustBs().equals("买入")) {
				tradeType.setTextColor(mContext.getResources().getColor(
						R.color.market_tick_buy));
			} else if (childItem.getEntrustBs().equals("卖出")) {
				tradeType.setTextColor(mContext.getResources().getColor(
						R.color.market_tick_sell));
			}
		}
		setText(tradeType, childItem.getEntrustBs() + " "
				+ childItem.getStockName());
		TextView date = (TextView) view.findViewById(R.id.entrust_price_date);
		// Takes the last two characters of the date as the day and the first five of the time. A
		// date ending in 07 with a time of 09:30:12 gives 07日 09:30 / code. A date shorter than
		// two characters or a time shorter than five throws.
		setText(date, childItem.getEntrustDate().substring(childItem.getEntrustDate().length() - 2) + "日 " + childItem.getEntrustTime().substring(0,5) + " / "
				+ childItem.getStockCode());
		TextView priceTxt = (TextView) view.findViewById(R.id.entrust_price);
		setText(priceTxt, childItem.getEntrustPrice());
		TextView amountsTxt = (TextView) view
				.findViewById(R.id.entrust_amounts);
		// Shows the entrusted and filled amounts as entrust/business, each with separators.
		setText(amountsTxt,
				NumberStringFormatter.addSeparator(childItem.getEntrustAmount()) + "/"+ NumberStringFormatter.addSeparator(childItem.getBusinessAmount()));
		TextView statusTxt = (TextView) view.findViewById(R.id.entrust_status);
		setText(statusTxt,childItem.getEntrustStatus());

		LinearLayout itemView = (LinearLayout) view.findViewById(R.id.view_item);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TradeQueryHistoryEntrustListViewAdapter.this.mContext, TradeQueryHistoryEntrustDetailActivity.class);
                Bundle bundle = new Bundle();
                // Sends the full group list under detail and the tapped index under position,
                // rather than the single item.
                bundle.putSerializable("detail", childItems);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                TradeQueryHistoryEntrustListViewAdapter.this.mContext.startActivity(intent);
            }
        });
		return view;
	}
}
