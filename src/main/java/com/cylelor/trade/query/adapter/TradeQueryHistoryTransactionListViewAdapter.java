/*
 * Renders one trade row of a month-grouped expandable list of history transactions and opens the
 * detail pager when the row is tapped. getChildView looks up the month key for the group position
 * in the inherited monthList, fetches that month's children with getGroupChild, copies them into a
 * typed list and binds the chosen item. The click listener captures that typed list and the child
 * position and passes them to the detail activity under "detail" and "position". The detail screen
 * can then page across the trades of the same month, starting at the tapped one.
 */
package com.cylelor.trade.query.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.trade.query.TradeQueryHistoryTransactionDetailActivity;
import com.cylelor.trade.query.domain.HistoryTransactionItem;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryHistoryTransactionListViewAdapter extends BaseTradeQueryExpandableListAdapter {
	private Context mContext;
	
	public TradeQueryHistoryTransactionListViewAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A reused row keeps its old texts and colors, so every field below is set again on each
		// call.
		if(convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.trade_query_transaction_item, null);
		List<Object> dataList = getGroupChild(monthList.get(groupPosition));
		// A new list is built on every bind, and the listener keeps this copy rather than the
		// adapter's own list.
		final ArrayList<HistoryTransactionItem> childItems = new ArrayList<HistoryTransactionItem>();
		for(Object obj : dataList){
			childItems.add((HistoryTransactionItem)obj);
		}
		final int position = childPosition;
		HistoryTransactionItem item = childItems.get(childPosition);

		TextView main = (TextView) convertView.findViewById(R.id.trade_query_transaction_title);
		// A buy is shown in red and a sell in green. Other directions restore the title's original
		// color, saved when the view was first bound.
		if (main.getTag() == null) {
			// The tag is written only once per row view. It therefore keeps the layout's colors
			// even after a recycled view was turned red or green.
			main.setTag(main.getTextColors());
		}
		if (item.getEntrustBs().equals("买入")) {
			main.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if (item.getEntrustBs().equals("卖出")) {
			main.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			main.setTextColor((ColorStateList) main.getTag());
		}
		setText(main, item.getEntrustBs() + " " + item.getStockName());

		// Takes the last two characters of the init date as the day and the first five characters
		// of the time. For example, an init date ending in "15" and a time of "09:31:02" give "15日
		// 09:31 / " followed by the stock code. The date must have at least 2 characters and the
		// time at least 5, or substring throws.
		setText((TextView) convertView.findViewById(R.id.trade_query_transaction_sub_title),
				(item.getInitDate().substring(item.getInitDate().length() -2)) + "日 " +
				       item.getBusinessTime().substring(0, 5) + " / "  +
		               item.getStockCode());

		setText((TextView) convertView.findViewById(R.id.trade_query_transaction_info0), item.getBusinessPrice());
		setText((TextView) convertView.findViewById(R.id.trade_query_transaction_info1),
				                NumberStringFormatter.addSeparator(item.getBusinessAmount()));
		setText((TextView) convertView.findViewById(R.id.trade_query_transaction_info2),item.getBusinessStatus());
		LinearLayout optionParentView = (LinearLayout) convertView.findViewById(R.id.trade_query_transaction_optionParent);

		// A new listener is set on every bind, replacing the one left by the item this recycled
		// view showed before.
		optionParentView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TradeQueryHistoryTransactionDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("detail", childItems);
				b.putInt("position", position);
				intent.putExtras(b);
				mContext.startActivity(intent);
				
			}
			
		});
		return convertView;
	}

	
}
