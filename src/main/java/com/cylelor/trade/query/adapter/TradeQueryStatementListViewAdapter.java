/*
 * Renders one statement row of a month-grouped expandable list and opens the statement detail
 * pager on tap. Each bind maps the group position to a month key, gets that month's children
 * through getGroupChild, copies them into a typed list and binds the item at the child position.
 * The typed list and the position go to the detail activity under "detail" and "position", so
 * paging starts at the tapped statement within its month.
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
import com.cylelor.trade.query.TradeQueryStatementDetailActivity;
import com.cylelor.trade.query.domain.StatementItem;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryStatementListViewAdapter extends BaseTradeQueryExpandableListAdapter {
	private Context mContext;
	/**
	 * Colors of the amount view as inflated, shared by all rows of this adapter. They are restored
	 * for directions other than buy and sell.
	 */
	private ColorStateList mDefaultAmountColors;

	public TradeQueryStatementListViewAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.trade_query_stock_deal_item2, null);
			// Captured right after inflation, before any red or green is applied, so it always
			// holds the layout's own colors. Each later inflation writes the same values again.
			mDefaultAmountColors = ((TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info2)).getTextColors();
		}
		List<Object> dataList = getGroupChild(monthList.get(groupPosition));
		// Rebuilt on every bind, and the click listener keeps this copy.
		final ArrayList<StatementItem> childItems = new ArrayList<StatementItem>();
		for (Object obj : dataList) {
			childItems.add((StatementItem) obj);
		}

		final int position = childPosition;
		StatementItem item = childItems.get(childPosition);

		TextView occurAmountTextView = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info2);
		// Here the direction colors the occurred amount rather than the title. Any other direction
		// restores the layout's default color for that view.
		if (item.getEntrustBs().equals("买入")) {
			occurAmountTextView.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if (item.getEntrustBs().equals("卖出")) {
			occurAmountTextView.setTextColor(mContext.getResources().getColor(R.color.green));
		} else if (mDefaultAmountColors != null) {
			occurAmountTextView.setTextColor(mDefaultAmountColors);
		}

		TextView main = (TextView) convertView.findViewById(R.id.trade_query_stock_deal_title2);
		setText(main, item.getEntrustBs() + " " + item.getStockName());

		// Builds the day from the seventh and eighth characters of the init date and adds the
		// first five characters of the business time and the stock code. The date must have at
		// least 8 characters and the time at least 5.
		setText((TextView) convertView.findViewById(R.id.trade_query_stock_deal_subtitle2),
				(item.getInitDate().substring(6, 8) + "日 " + item.getBusinessTime().substring(0, 5)) + " / " + item.getStockCode());

		setText((TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info0), item.getBusinessPrice());
		setText((TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info1),
				NumberStringFormatter.addSeparator(item.getOccurAmount()));
		setText(occurAmountTextView, NumberStringFormatter.addSeparator(item.getOccurBalance()));
		// The last cell shows the business balance, not a post balance as in the capital-flow
		// adapters.
		setText((TextView) convertView.findViewById(R.id.trade_query_stock_deal_item_info3),
				NumberStringFormatter.addSeparator(item.getBusinessBalance()));
		LinearLayout optionParentView = (LinearLayout) convertView.findViewById(R.id.trade_query_transaction_optionParent);

		// Each bind replaces the listener, so a recycled row always opens the item it now shows.
		optionParentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TradeQueryStatementDetailActivity.class);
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
