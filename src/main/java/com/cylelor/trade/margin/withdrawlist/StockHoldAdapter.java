/*
 * A ListView adapter that turns a holdings QueryResponse into StockHoldListeners rows and binds
 * each to a list item layout. buildItems fills the cells, colors the profit cells and picks one
 * font size for the whole list from the longest value. Tapping a row through toggleSelected opens
 * its action menu, and the shared click listener uses selectedPosition to open the buy or sell
 * screen, or to look up the stock's market type and then open the detail screen. setQueryResult
 * does not call notifyDataSetChanged, so callers refresh the list themselves.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.PriceColorFormatter;
import com.cylelor.trade.stock.handler.ResultCallback;
import com.cylelor.trade.stock.view.StockHoldListeners;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.views.listview.CellText;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class StockHoldAdapter extends BaseAdapter
{
	/**
	 * Null until setItems is called; getCount then reports 0.
	 */
	protected List<StockHoldListeners> items;

	protected Context context;

	/**
	 * Index of the row whose action menu is open, or -1 for none.
	 */
	private int selectedPosition = -1;

	private boolean trackEnabled;
	private PriceColorFormatter colorScheme;
	private String selectedStockCode;
	/**
	 * Pixel size chosen by buildItems and applied to every cell of every row.
	 */
	private int contentTextSize;

	private final int textSizeSmall;
	private final int textSizeSmaller;
	private final int textSizeSmallest;

	public StockHoldAdapter(Context context)
	{
		this.context = context;


		// formatProfit compares colors against the same resources used here, so the two must stay
		// in step.
		colorScheme = new PriceColorFormatter(
				context.getResources().getColor(R.color.bg_f21612),
				context.getResources().getColor(R.color.bg_11a611),
				context.getResources().getColor(R.color.bg_7a848a)
		);
		textSizeSmall = context.getResources().getDimensionPixelSize(R.dimen.font_small);
		textSizeSmaller = context.getResources().getDimensionPixelSize(R.dimen.font_smaller);
		textSizeSmallest = context.getResources().getDimensionPixelSize(R.dimen.font_smallest);
	}

	/**
	 * Shared by the buy, sell and detail buttons of every row; it reads selectedPosition, so it is
	 * only valid while a menu is open, since -1 would be out of range.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			StockHoldListeners item = items.get(selectedPosition);
			// getSortByName holds the stock_code column and getSortByPrice the stock_name column,
			// as filled in buildItems.
			selectedStockCode = items.get(selectedPosition).getSortByName().getText();
			Intent intent = new Intent();
			intent.putExtra("stock_code", selectedStockCode);
			if (trackEnabled) {
				Analytics.onEvent("500180");
			}
			switch (v.getId()) {
				case R.id.to_buy_tag:
					ActivityNavigator.navigateWithIntent(context, "3-1", intent);
					break;
				case R.id.to_sale_tag:
					// The sell button goes to the same screen as buy, adding current_item set to
					// 1.
					intent.putExtra("current_item", "1");
					ActivityNavigator.navigateWithIntent(context, "3-1", intent);
					break;
				case R.id.show_detail:
					// Market 0 makes openDetail look the market type up before opening the screen.
					openDetail(
							item.getSortByName().getText(),
							0,
							item.getSortByPrice().getText()
					);
					break;
				default:
					break;
			}
			// The menu is hidden directly on its container without notifyDataSetChanged, and the
			// selection is cleared so the next bind keeps it closed.
			selectedPosition = -1;
			((ViewGroup) v.getParent()).setVisibility(View.GONE);
		}
	};

	/**
	 * Color drives the text: a cell colored bg_7a848a becomes 0.00 whatever its value, and one
	 * colored bg_f21612 gets a plus sign, so 12.50 becomes +12.50; any other color keeps the text
	 * unchanged.
	 */
	private String formatProfit(int color, String profit) {
		if (color == context.getResources().getColor(R.color.bg_7a848a)) {
			profit = "0.00";
		} else if (color == context.getResources().getColor(R.color.bg_f21612)) {
			profit = "+" + profit;
		}
		return profit;
	}

	private void openStockDetail(Stock stock) {
		Intent intent = new Intent(context, StockDetailActivity.class);
		intent.putExtra("stock_key", stock);
		intent.putExtra("info_site", "FA");
		intent.putExtra("activity_id", "1-6");
		context.startActivity(intent);
	}
	private void openDetail(String stockCode, int stockMarket, final String stockName) {
		// A market of zero or less means unknown: a query is sent and the detail screen opens only
		// when the reply supplies the type; otherwise the stock is built at once.
		if (stockMarket <= 0) {
			final String code = stockCode;
			ResultCallback<Integer> callback = new ResultCallback<Integer>() {
				@Override
				public void onResult(Integer result) {
					// The queried stock type becomes the market of the security code.
					SecurityCode securityCode = new SecurityCode(code, result);
					Stock stock = new Stock(securityCode);
					stock.setName(stockName);
					openStockDetail(stock);
				}
			};
			QueryResultHandler handler = new QueryResultHandler(callback);
			TradeRequestSender.sendLongStringQuery(handler, 0L, stockCode);
		} else {
			SecurityCode securityCode = new SecurityCode(stockCode, stockMarket);
			Stock stock = new Stock(securityCode);
			stock.setName(stockName);
			openStockDetail(stock);
		}
	}
	/**
	 * Created in openDetail on the calling thread, so replies are handled on that thread's looper.
	 * Only a function id 200 reply with at least one row reaches the callback; every other message
	 * is ignored and no screen opens.
	 */
	class QueryResultHandler extends Handler {

		private final ResultCallback<Integer> callback;
		public QueryResultHandler(ResultCallback<Integer> callback) {
			this.callback = callback;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) msg.obj;
				switch (response.getFunctionId()) {
					case 200:
						StockInfoRequest infoRequest = new StockInfoRequest(response.getMessageBody());
						if (infoRequest.getRowCount() > 0) {
							callback.onResult((int)infoRequest.getStockType());
						}
						break;
					default:
						break;
				}
			}
		}
	}
	private List<StockHoldListeners> buildItems(QueryResponse result) {
		List<StockHoldListeners> items = new ArrayList<>();
		int textSize = 0;

		int resultNum = result.getRowCount();
		if (resultNum > 0) {

			// The cursor is reset before iterating so every row is read from the first.
			result.beforeFirst();
			while (result.nextRow()) {
				StockHoldListeners stockHoldListeners = new StockHoldListeners();
				stockHoldListeners.setSortByPrice(new CellText(result.getString("stock_name")));//股票名称
				stockHoldListeners.setSortByName(new CellText(result.getString("stock_code")));//股票代码
				stockHoldListeners.setSortByPosition(new CellText(result.getString("market_value_name")));//股票市值
				// A profit ratio of - keeps its text and gets no percent sign, though it is still
				// colored.
				String profit = result.getString("profit_ratio");
				int profitColor = colorScheme.colorForValue(profit);
				if (!"-".equals(profit)) {
					profit = colorScheme.formatChange(profitColor, profit) + "%";
				}
				stockHoldListeners.setSortByCost(new CellText(profit, profitColor));

				String incomeBalance = result.getString("income_balance_name");
				int incomeBalanceColor = colorScheme.colorForValue(incomeBalance);
				incomeBalance = formatProfit(incomeBalanceColor, incomeBalance);
				stockHoldListeners.setSortByMarket(new CellText(incomeBalance, incomeBalanceColor));

				stockHoldListeners.setSortByProfitRate(new CellText(result.getString("current_amount")));
				stockHoldListeners.setSortByPresent(new CellText(result.getString("enable_amount")));
				stockHoldListeners.setSortByEnable(new CellText(result.getString("cost_price")));
				stockHoldListeners.setSortByProfit(new CellText(result.getString("last_price")));

				items.add(stockHoldListeners);

				int _size = measureTextLength(stockHoldListeners);
				if (textSize < _size) {
					textSize = _size;
				}
			}
		}
		// Thresholds apply to the longest text in the set: 14 characters picks the smallest font,
		// 10 the smaller one, and 8 or fewer, including an empty result, the small one.
		if (textSize > 12) {
			contentTextSize = textSizeSmallest;
		}
		else if (textSize > 8) {
			contentTextSize = textSizeSmaller;
		}
		else {
			contentTextSize = textSizeSmall;
		}

		return items;
	}

	/**
	 * Returns the longest text length among the market value, current amount and income balance
	 * cells.
	 */
	public int measureTextLength(StockHoldListeners item) {
		int length = item.getSortByPosition().getText().length();
		String value = item.getSortByProfitRate().getText();
		if (value.length() > length) {
			length = value.length();
		}
		value = item.getSortByMarket().getText();
		if (value.length() > length) {
			length = value.length();
		}
		return length;
	}

	public List<StockHoldListeners> getItems()
	{
		return items;
	}

	public void toggleSelected(int position)
	{
		// Tapping the open row closes it; tapping another row moves the menu there, and the list
		// is rebound to show the change.
		selectedPosition = position == selectedPosition ? -1 : position;
		notifyDataSetChanged();
	}

	protected void bindTextView(TextView textView, CellText text, int textSize) {
		if (textView != null) {
			// A null cell hides the view instead of binding it.
			if (text == null) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(text.getText());
				// A color of -1 leaves the TextView's current color in place.
				if (text.getColor() != -1) {
					textView.setTextColor(text.getColor());
				}
				// Sizes are pixel values from getDimensionPixelSize, so the unit is PX.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		}
	}
	public void setQueryResult(QueryResponse result) {
		setItems(buildItems(result));
	}
	public void setItems(List<StockHoldListeners> items)
	{
		this.items = items;
	}

	public void setTrackEnabled(boolean enabled) {
		trackEnabled = enabled;
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled views are reused, and the click listeners are attached again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.trade_ths_stock_hold_list_item2, parent, false);
		}

		LinearLayout contentWrap = (LinearLayout) convertView.findViewById(R.id.stock_hold_list_menu_content);
		LinearLayout toBuy = (LinearLayout) convertView.findViewById(R.id.to_buy_tag);
		LinearLayout toSale = (LinearLayout) convertView.findViewById(R.id.to_sale_tag);
		LinearLayout showDetail = (LinearLayout) convertView.findViewById(R.id.show_detail);
		toBuy.setOnClickListener(itemClickListener);
		toSale.setOnClickListener(itemClickListener);
		showDetail.setOnClickListener(itemClickListener);

		// Visibility is set on every bind so a recycled row does not keep another row's open menu.
		if (position == selectedPosition) {
			contentWrap.setVisibility(View.VISIBLE);
		} else {
			contentWrap.setVisibility(View.GONE);
		}

		StockHoldListeners item = items.get(position);

		TextView tvStockName = (TextView)convertView.findViewById(R.id.stock_name);
		TextView tvMarketValue = (TextView)convertView.findViewById(R.id.market_value);
		TextView tvIncomeBalance = (TextView)convertView.findViewById(R.id.income_Balance);
		TextView tvIncomeBalanceRatio = (TextView)convertView.findViewById(R.id.income_Balance_ratio);
		TextView tvCurrentAmount = (TextView)convertView.findViewById(R.id.current_amount);
		TextView tvEnableAmount = (TextView)convertView.findViewById(R.id.enable_amount);
		TextView tvCostPrice = (TextView)convertView.findViewById(R.id.cost_price);
		TextView tvLastPrice = (TextView)convertView.findViewById(R.id.last_price);

		// Cells are bound by what buildItems stored, not by getter name: getSortByPrice carries
		// the stock name and getSortByPosition the market value.
		bindTextView(tvStockName, item.getSortByPrice(), contentTextSize);
		bindTextView(tvMarketValue, item.getSortByPosition(), contentTextSize);
		bindTextView(tvIncomeBalance, item.getSortByMarket(), contentTextSize);
		bindTextView(tvIncomeBalanceRatio, item.getSortByCost(), contentTextSize);
		bindTextView(tvCurrentAmount, item.getSortByProfitRate(), contentTextSize);
		bindTextView(tvEnableAmount, item.getSortByPresent(), contentTextSize);
		bindTextView(tvCostPrice, item.getSortByEnable(), contentTextSize);
		bindTextView(tvLastPrice, item.getSortByProfit(), contentTextSize);

		return convertView;
	}
}
