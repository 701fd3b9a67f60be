/*
 * Renders one capital-flow row of a month-grouped expandable list. The month key at the group
 * position selects that month's children through the inherited getGroupChild. The children are
 * cast into a typed list, and the item at the child position fills the row. The price and quantity
 * cells are blanked, and the occurred amount and post balance are shown. No click action is
 * attached to the row.
 */
package com.cylelor.trade.query.adapter;

import android.content.Context;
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

public class TradeQueryOtherFundsListViewAdapter extends BaseTradeQueryExpandableListAdapter{
	private Context mContext;

	public TradeQueryOtherFundsListViewAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so each text and color below is reset on every
		// bind.
		if(convertView == null)
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.trade_query_stock_deal_item2, null);
		List<Object> dataList = getGroupChild(monthList.get(groupPosition));
		final ArrayList<HistoryCapitalFlowItem> childItems = new ArrayList<HistoryCapitalFlowItem>();
		for(Object obj : dataList){
			childItems.add((HistoryCapitalFlowItem)obj);
		}
		HistoryCapitalFlowItem item = childItems.get(childPosition);

		// The color depends only on whether the occurred balance string contains a minus sign
		// anywhere; the value is not parsed as a number.
		TextView occurAmountTextView = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info2);
		// negative amounts are shown in black
		if(-1 != item.getOccurBalance().indexOf("-"))
			occurAmountTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		else
			occurAmountTextView.setTextColor(mContext.getResources().getColor(2131624424));
		
		TextView main = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_title2);
		setText(main, item.getEntrustBs() + " " + item.getStockName());
		
		TextView subtitle = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_subtitle2);
		// Takes the seventh and eighth characters of the business date as the day. A string
		// shorter than eight characters throws StringIndexOutOfBoundsException.
		String initDate = item.getBusinessDate().substring(6, 8) + "日";
		setText(subtitle, initDate);

		TextView info0 = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info0); 
		// Cleared rather than hidden, so a recycled row never shows stale text in these two cells.
		setText(info0, "");
		
		TextView info1 = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info1); 
		setText(info1, "");
		
		// The occurred amount uses the signed separator variant, while the balance below uses the
		// plain one.
		setText(occurAmountTextView, NumberStringFormatter.addSeparatorWithSymbol(item.getOccurBalance()));
		
		TextView balanceAmount = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info3);
		setText(balanceAmount, NumberStringFormatter.addSeparator(item.getPostBalance()));
		
		LinearLayout optionParentView = (LinearLayout) convertView.findViewById(R.id.trade_query_transaction_optionParent);
		
		return convertView;
	}
}
