/*
 * A tab page showing a menu of query entries, each of which opens its own screen when tapped. Four
 * entries start FzTradeQueryActivity with the same activity_id and an index from 0 to 3 that picks
 * the pager page there. The delivery entry starts FzDebitQueryActivity, and the asset entry goes
 * through ActivityNavigator. The state field, set through setState, decides which analytics event
 * is logged when the asset entry is tapped and when the page is activated.
 */
package com.cylelor.trade.margin.fzmarginquery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.fzquery.FzDebitQueryActivity;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

public class TradeQueryMenuView extends BaseTabPage {
	private RelativeLayout assetQueryLayout, todayEntrustLayout, todayDealLayout, historyEntrustLayout, historyDealLayout, deliveryOrderLayout;
	/**
	 * Only the values 0, 1 and 2 map to analytics events. The field defaults to 0 until setState
	 * is called; any other value logs nothing but does not block navigation.
	 */
	private int state;
	private Context context;

	public TradeQueryMenuView(Context context, TabPageController tabPageController) {
		super(context, tabPageController);
		this.context = context;
	}

	@Override
	protected void initView() {
		// Every id looked up below must exist in this layout, because a missing one would leave a
		// null view when its listener is attached.
		inflate(getContext(), R.layout.fztrade_query, this);
		assetQueryLayout = (RelativeLayout) findViewById(R.id.asset_query);
		todayEntrustLayout = (RelativeLayout) findViewById(R.id.today_entrust);
		todayDealLayout = (RelativeLayout) findViewById(R.id.today_deal);
		historyEntrustLayout = (RelativeLayout) findViewById(R.id.history_entrust);
		historyDealLayout = (RelativeLayout) findViewById(R.id.history_deal);
		deliveryOrderLayout = (RelativeLayout) findViewById(R.id.delivery_order);
		assetQueryLayout.setOnClickListener(itemClickListener);
		todayEntrustLayout.setOnClickListener(itemClickListener);
		todayDealLayout.setOnClickListener(itemClickListener);
		historyEntrustLayout.setOnClickListener(itemClickListener);
		historyDealLayout.setOnClickListener(itemClickListener);
		deliveryOrderLayout.setOnClickListener(itemClickListener);
	}

	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.asset_query) {
				// The event is chosen by state before navigating, and navigation happens whatever
				// the state is.
				switch (state) {
				case 0:
					Analytics.onEvent("500175");
					break;
				case 1:
					Analytics.onEvent("500181");
					break;
				case 2:
					Analytics.onEvent("500185");
					break;
				}
				ActivityNavigator.navigateTo(context, "3-4");
			} else if (viewId == R.id.today_entrust) { // 当日委托
				// The four entrust and deal entries differ only in this index, which
				// FzTradeQueryActivity uses to pick its page.
				Intent intent = new Intent(context, FzTradeQueryActivity.class);
				intent.putExtra("activity_id", "3-5-1");
				intent.putExtra("index", 0);
				context.startActivity(intent);
			} else if (viewId == R.id.today_deal) { // 当日成交
				Intent intent = new Intent(context, FzTradeQueryActivity.class);
				intent.putExtra("activity_id", "3-5-1");
				intent.putExtra("index", 1);
				context.startActivity(intent);
			} else if (viewId == R.id.history_entrust) { // 历史委托
				Intent intent = new Intent(context, FzTradeQueryActivity.class);
				intent.putExtra("activity_id", "3-5-1");
				intent.putExtra("index", 2);
				context.startActivity(intent);
			} else if (viewId == R.id.history_deal) { // 历史成交
				Intent intent = new Intent(context, FzTradeQueryActivity.class);
				intent.putExtra("activity_id", "3-5-1");
				intent.putExtra("index", 3);
				context.startActivity(intent);
			} else if (viewId == R.id.delivery_order) { // 交割单查询
				// The delivery entry starts a different activity and sends no index extra.
				Intent intent = new Intent(context, FzDebitQueryActivity.class);
				intent.putExtra("activity_id", "1-21-9-1-12");
				context.startActivity(intent);
			}
		}
	};

	/**
	 * The new state only affects the next click or activation; nothing is logged when it is set.
	 */
	public void setState(int state) {
		this.state = state;
	}

	@Override
	protected void activate() {
		// The base activation runs first, and then the event for the current state is logged.
		super.activate();
		switch (state) {
		case 0:
			Analytics.onEvent("500179");
			break;
		case 1:
			Analytics.onEvent("500184");
			break;
		case 2:
			Analytics.onEvent("500188");
			break;
		}
	}
}
