/*
 * Capital-flow history screen with two tabs, stock deals and other funds, each an expandable list
 * over the same month groups. Selecting a tab swaps which list is visible and rebuilds the column
 * header. Clicking an unloaded month calls loadChild, which queries that month through
 * TradeQueryApi with a new handler for the current tab. The handler passes stocks or others from
 * the reply to setGroupChild only while its tab is still selected and its position is still the
 * latest request; otherwise it just clears the loading mark.
 */
package com.cylelor.trade.query;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.R;
import com.cylelor.trade.http.data.HistoryCapitalFlows;
import com.cylelor.trade.http.dataHandler.HistoryCapitalFLowHandler;
import com.cylelor.trade.query.adapter.BaseTradeQueryExpandableListAdapter;
import com.cylelor.trade.query.adapter.TradeQueryOtherFundsListViewAdapter;
import com.cylelor.trade.query.adapter.TradeQueryStockDealListViewAdapter;
import com.cylelor.trade.query.domain.HistoryCapitalFlowItem;
import com.cylelor.trade.query.domain.QueryMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class TradeQueryHistoryCapitalFlowActivity extends Activity {

	private LinkedHashMap<String, QueryMonth> monthDateMap;
	private Button buttonStockDeal;
	private Button buttonOtherFunds;
	private ExpandableListView stockDealListView;
	private ExpandableListView otherFundsListView;
	private BaseTradeQueryExpandableListAdapter stockDealListAdapter;
	private BaseTradeQueryExpandableListAdapter otherFundsListAdapter;
	private HistoryCapitalFLowHandler queryStockDealHandler;
	private HistoryCapitalFLowHandler queryOtherFundsHandler;
	/**
	 * Tracks which tab is showing. loadChild, headerView and the handlers all read it, so it
	 * decides both where a request goes and whether a late reply is used.
	 */
	private boolean isStockDeal;
	private TextView title;
	private final int period = 24;
	private List<String> monthNameList = new ArrayList<String>();
	/**
	 * Latest requested group position, shared by both tabs; a reply from either tab is used only
	 * while its position still equals this value.
	 */
	private int latestSearchingPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_query_history_capital_flow);

		title = (TextView) findViewById(R.id.title);
		buttonOtherFunds = (Button) findViewById(R.id.button_other_funds);
		buttonStockDeal = (Button) findViewById(R.id.button_stock_deal);
		stockDealListView = (ExpandableListView) findViewById(R.id.stock_deal_listview);
		otherFundsListView=(ExpandableListView) findViewById(R.id.other_funds_listview);
		stockDealListAdapter = new TradeQueryStockDealListViewAdapter(this);
		otherFundsListAdapter = new TradeQueryOtherFundsListViewAdapter(this);
		// One handler per tab; each loadChild replaces it with a fresh one holding its own position.
		queryStockDealHandler = createHandler(true);
		queryOtherFundsHandler = createHandler(false);

		ImageButton homeBtn = (ImageButton) findViewById(R.id.home_btn);
		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title.setText("资金流水");
		monthDateMap = getMonthsOfLastTwoYears();
		// End marker mapped to null and placed after every month; like the year rows, it lacks "-"
		// and "月", so clicks never load it.
		monthDateMap.put("已到结尾", null);

		for (Object key : monthDateMap.keySet()) {
			monthNameList.add(key.toString());
		}
		
		/** 设置股票成交对应ExpandList */
		stockDealListAdapter.setMonthList(monthNameList);
		stockDealListView.setAdapter(stockDealListAdapter);
		stockDealListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						String headerItem = monthNameList.get(groupPosition);
						// Loads only month rows that are not yet filled; year rows and the end row
						// fall through, and returning false keeps the list's default expand
						// behaviour.
						if (headerItem.contains("-") || headerItem.contains("月")) {
							if (!stockDealListAdapter.isGroupHasChild(monthNameList.get(groupPosition))) {
								loadChild(groupPosition);
							}
						}
						return false;
					}
				});

		/** 设置其他资金流水对应ExpandList */
		otherFundsListAdapter.setMonthList(monthNameList);
		otherFundsListView.setAdapter(otherFundsListAdapter);
		otherFundsListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						String headerItem = monthNameList.get(groupPosition);
						if (headerItem.contains("-") || headerItem.contains("月")) {
							if (!otherFundsListAdapter.isGroupHasChild(monthNameList.get(groupPosition))) {
								loadChild(groupPosition);
							}
						}
						return false;
					}
				});
		/** 默认进来显示股票主页面 */
		setIsStockDeal(true);
		buttonStockDeal.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!buttonStockDeal.isSelected()) {
					setIsStockDeal(true);
				}
			}
		});
		buttonOtherFunds.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!buttonOtherFunds.isSelected()) {
					setIsStockDeal(false);
				}
			}
		});

		loadChild(0);
	}
	private void setIsStockDeal(boolean v) {
		isStockDeal = v;
		reset();
	}
	private void reset(){
		buttonStockDeal.setSelected(isStockDeal);
		buttonOtherFunds.setSelected(!isStockDeal);
		addBillTitle();
		if (isStockDeal) {
			stockDealListView.setVisibility(View.VISIBLE);
			otherFundsListView.setVisibility(View.GONE);
		} else {
			otherFundsListView.setVisibility(View.VISIBLE);
			stockDealListView.setVisibility(View.GONE);
		}
	}
	/**
	 * 添加标题
	 */
	public void addBillTitle() {
		LinearLayout billTitleLinerLayout = (LinearLayout) findViewById(R.id.bill_title);
		// Removing the old views first keeps a single header row; reset runs on every tab switch,
		// so headers would otherwise pile up.
		billTitleLinerLayout.removeAllViews();
		billTitleLinerLayout.addView(headerView());
	}

	/**
	 * Writes rows into the chosen tab's adapter when they are non-null and always clears that
	 * adapter's loading mark; unlike the base screen, it does not expand the group.
	 */
	public void setGroupChild(boolean isGetStockDealHandler,List<Object> resultObjectItems, int position) {
		if (isGetStockDealHandler) {
			if (resultObjectItems != null) {
				stockDealListAdapter.setGroupChild(monthNameList.get(position),
						resultObjectItems);
			}
			stockDealListAdapter.onLoading(-1);
		} else {
			if (resultObjectItems != null) {
				otherFundsListAdapter.setGroupChild(monthNameList.get(position),
						resultObjectItems);
			}
			otherFundsListAdapter.onLoading(-1);
		}
	}

	/**
	 * Only the visible tab's list is loaded. The other tab's groups load when they are clicked
	 * there, so switching tabs fetches nothing by itself.
	 */
	public void loadChild(int pos) {
		latestSearchingPosition = pos;
		if (isStockDeal) {
			stockDealListAdapter.onLoading(pos);
			String headerItem = monthNameList.get(pos);
			queryStockDealHandler = createHandler(true);
			queryStockDealHandler.position = pos;
			new TradeQueryApi().query(monthDateMap.get(headerItem),
					queryStockDealHandler, this);
		} else {
			otherFundsListAdapter.onLoading(pos);
			String headerItem = monthNameList.get(pos);
			queryOtherFundsHandler = createHandler(false);
			queryOtherFundsHandler.position = pos;
			new TradeQueryApi().query(monthDateMap.get(headerItem),
					queryOtherFundsHandler, this);
		}
	}

	/**
	 * Builds period entries, newest first, in insertion order. Example starting in March: 本月
	 * (March), 上月 (February), then "year年1月", then a bare key for the previous year mapped to
	 * null, then "previous年12月" and onward.
	 */
	private LinkedHashMap<String, QueryMonth> getMonthsOfLastTwoYears() {
		Calendar calender = Calendar.getInstance();
		int year = calender.get(Calendar.YEAR);
		int month = calender.get(Calendar.MONTH) + 1;

		LinkedHashMap<String, QueryMonth> monthHashMap = new LinkedHashMap<String, QueryMonth>();
		for (int i = 0; i < period; ++i) {
			if (i == 0)
				monthHashMap.put("本月", new QueryMonth(year, month));
			else if (i == 1)
				monthHashMap.put("上月", new QueryMonth(year, month));
			else
				monthHashMap.put(year + "年" + month + "月", new QueryMonth(year,
						month));
			if (month > 1)
				month--;
			else {
				month = 12;
				year--;
				// When the month wraps past January, the new year's bare number is added as a
				// null-mapped separator. It is skipped on the final pass, so the list never ends
				// on a separator with no months under it.
				if (i < period - 1)
					monthHashMap.put(year + "", null);
			}
		}
		return monthHashMap;
	}

	public View headerView() {
		if (isStockDeal) {
			// The header layout matches the visible tab; it is rebuilt on each tab switch through
			// addBillTitle.
			return LayoutInflater.from(this).inflate(R.layout.history_capital_flow_stock_item_header, null);
		} else {
			return LayoutInflater.from(this).inflate(R.layout.history_capital_flow_other_fund_item_header, null);
		}
	}

	public HistoryCapitalFLowHandler createHandler(final boolean isGetStockDealHandler) {
		HistoryCapitalFLowHandler historyCapitalFLowHandler = new HistoryCapitalFLowHandler() {

			@Override
			public void handleSuccess(HistoryCapitalFlows historyCapitalFlows) {
				Log.e("Success"+isGetStockDealHandler, "Call success");
				List<HistoryCapitalFlowItem> historyCapitalFlowItems = new ArrayList<HistoryCapitalFlowItem>();
				if(isGetStockDealHandler){
					// A reply is used only if its tab is still shown and no newer loadChild has
					// happened; otherwise null is passed, so only the loading mark clears.
					// Example: a stock request goes out for group 2, then the user switches to
					// other funds. The stock reply then clears the stock adapter's loading mark
					// without adding rows.
					if (isStockDeal&&latestSearchingPosition==this.position) 
						historyCapitalFlowItems.addAll(historyCapitalFlows.stocks);
					else {
						//后台开启另一个Handler(股票成交或者其他资金流水)去了，返回空避免对UI造成影响
						setGroupChild(isGetStockDealHandler,null, this.position);
						return;
					}
				}else {
					if(!isStockDeal&&latestSearchingPosition==this.position) {
						historyCapitalFlowItems.addAll(historyCapitalFlows.others);  
					}
					else {
						//后台开启另一个Handler(股票成交或者其他资金流水)去了，返回空避免对UI造成影响
						setGroupChild(isGetStockDealHandler,null, this.position);
						return;
					}
				}
				List<Object> historyCapitalFlowItemObjects = new ArrayList<Object>();
				// Copies the items in reverse, so the reply's last item becomes the first child
				// row; [a, b, c] is shown as c, b, a.
				for (int i = historyCapitalFlowItems.size() - 1; i >= 0; --i) {
					historyCapitalFlowItemObjects.add(historyCapitalFlowItems
							.get(i));
				}

				setGroupChild(isGetStockDealHandler,historyCapitalFlowItemObjects,position);
			}

			@Override
			public void preHandle() {
			}

			@Override
			public void handleFailure(Exception e) {
				Log.e("Failure"+isGetStockDealHandler, "Call success");
				Toast.makeText(TradeQueryHistoryCapitalFlowActivity.this, "数据刷新失败,请稍后再试!",
						Toast.LENGTH_SHORT).show();
				// On failure the toast is shown and the loading mark is cleared, with no rows
				// added and no retry.
				setGroupChild(isGetStockDealHandler,null, position);
			}
		};
		return historyCapitalFLowHandler;
	}
}
