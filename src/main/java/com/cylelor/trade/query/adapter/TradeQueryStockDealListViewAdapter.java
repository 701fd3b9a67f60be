/*
 * Renders one stock-deal row of a month-grouped expandable list from capital-flow items. Rows have
 * no tap action. Each bind maps the group position to a month key, fetches that month's children
 * through getGroupChild, casts them into a typed list and fills the row from the item at the child
 * position. The occurred amount is colored by buy or sell direction, and the row shows price,
 * quantity, occurred amount and post balance.
 */
package com.cylelor.trade.query.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.trade.query.domain.HistoryCapitalFlowItem;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryStockDealListViewAdapter extends BaseTradeQueryExpandableListAdapter {
	private Context mContext;
	/**
	 * Amount colors read from the first bound row, shared by all rows and used for directions
	 * other than buy and sell.
	 */
	private ColorStateList mDefaultAmountColors;

	public TradeQueryStockDealListViewAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.trade_query_stock_deal_item2, null);
		List<Object> dataList = getGroupChild(monthList.get(groupPosition));
		final ArrayList<HistoryCapitalFlowItem> childItems = new ArrayList<HistoryCapitalFlowItem>();
		for(Object obj : dataList){
			childItems.add((HistoryCapitalFlowItem)obj);
		}
		HistoryCapitalFlowItem item = childItems.get(childPosition);
		
		TextView occurAmountTextView = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info2);
		// The field is filled only on the first bind. At that point the view has just been
		// inflated and still carries its layout colors. Later recycled views may already be red or
		// green, so reading them would lose the default.
		if (mDefaultAmountColors == null)
			mDefaultAmountColors = occurAmountTextView.getTextColors();
		// A buy colors the occurred amount red and a sell colors it green. Other directions restore
		// the layout's original color.
		if (item.getEntrustBs().equals("买入")) {
			occurAmountTextView.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if (item.getEntrustBs().equals("卖出")) {
			occurAmountTextView.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			occurAmountTextView.setTextColor(mDefaultAmountColors);
		}

		TextView main = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_title2);
		setText(main, item.getEntrustBs() + " " + item.getStockName());

		TextView subtitle = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_subtitle2);
		// Takes the seventh and eighth characters of the business date as the day. A string
		// shorter than eight characters throws StringIndexOutOfBoundsException.
		String initDate = item.getBusinessDate().substring(6, 8) + "日";
		setText(subtitle, initDate + " / " + item.getStockCode());
		

		TextView info0 = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info0); 
		setText(info0, item.getBusinessPrice());
		
		TextView info1 = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info1); 
		// Quantity, occurred amount and post balance all use the plain separator formatter, with
		// no sign symbol.
		setText(info1, NumberStringFormatter.addSeparator(item.getOccurAmount()));
		
		setText(occurAmountTextView, NumberStringFormatter.addSeparator(item.getOccurBalance()));
		
		TextView balanceAmount = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info3);
		setText(balanceAmount, NumberStringFormatter.addSeparator(item.getPostBalance()));
		
		LinearLayout optionParentView = (LinearLayout) convertView.findViewById(R.id.trade_query_transaction_optionParent);
		
		return convertView;
	}
}
