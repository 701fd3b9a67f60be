/*
 * Adapts a list of index quotes to grid rows showing name, price, change amount and change
 * percent. setStocks fills the stock list and a parallel list of security codes, and those codes
 * go out in query requests. Query results and pushed quotes come back through applyQueryResult and
 * applyPushData, which update the matching Stock objects and post notifyDataSetChanged onto the UI
 * thread. The mutators share the adapter's lock, and the context must be an Activity because
 * refreshing casts it to one.
 */
package com.cylelor.market.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexQuoteAdapter extends BaseAdapter {

	private class ViewHolder {
		TextView nameText;  //指数名
		TextView priceText; //指数点位
		TextView valueText; //涨跌额
		TextView percentText; //涨跌幅
	}

	private final Context context;
	private final List<Stock> stockItems;
	private final List<SecurityCode> codeInfos;  //用于更新查询
	private DecimalFormat priceFormat = new DecimalFormat("#0.00");
	private boolean isNightMode = WinnerApplication.getInstance()
			.isBackgroundBlack();

	/**
	 * Every row inflated by getView is kept here so applyTheme can restyle rows already created;
	 * rows are only ever added, never removed.
	 */
	private List<View> itemViews = new ArrayList<View>();

	public IndexQuoteAdapter(Context context) {
		this.context = context;
		this.stockItems = new ArrayList<Stock>();
		this.codeInfos = new ArrayList<SecurityCode>();
	}

	/**
	 * Returns the black colour when either price is zero, red when curPrice is above settle and
	 * green when it is below; equal prices also stay black. For example, 3012.5 against 3000 gives
	 * red.
	 */
	public int getChangeColor(float curPrice, float settle) {
		int tmpColor = ResourceManager.getColorValue("myStock_TextColor_BLACK");

		if (0.0f == settle || 0.0f == curPrice) {
			return tmpColor;
		}
		int comp = Float.compare(curPrice, settle);
		if (comp > 0) {
			tmpColor = ResourceManager.getColorValue("myStock_TextColor_RED");
		} else if (comp < 0) {
			tmpColor = ResourceManager.getColorValue("myStock_TextColor_GREEN");
		}
		return tmpColor;
	}

	/**
	 * Returns the adapter's own list, not a copy, so later setStocks calls change what callers
	 * hold.
	 */
	public List<SecurityCode> getCodeInfos() {
		return codeInfos;
	}

	// 更新实时推送的指数行情
	public synchronized void applyPushData(MainPushData arg1) {
		boolean dataSet = false;
		if (arg1 != null) {
			if (arg1.getRecordCount() > 0) {
				for (Stock obj : stockItems) {
					// A match sets the latest price from the pushed close price and clears the
					// stored change ratio; the grid only repaints if at least one stock matched.
					if (arg1.loadSecurity(obj.getSecurity())) {
						obj.setLatestPrice(arg1.getClosePrice());
						obj.setChangeRatio(null);
						dataSet = true;
					}
				}
				if (dataSet) {
					refreshOnUiThread();
				}
			}
		}
	}

	// 用查询结果更新昨收价和最新价
	public synchronized void applyQueryResult(MarketDataMessage arg1) {
		if (arg1 == null || arg1.getPacket() == null)
			return;
		// Unlike a push, a query result repaints whenever it has records, even if no stock
		// matched.
		if (arg1.getRecordCount() > 0) {
			for (Stock obj : stockItems) {
				if (arg1.selectKey(obj.getSecurity())) {
					obj.setPrevClose(arg1.getChangeRate());
					obj.setLatestPrice(arg1.getLatestPrice());
					obj.setChangeRatio(null);
				}
			}
		    refreshOnUiThread();
		}
	}

	//设置指数数据源
	public synchronized void setStocks(List<Stock> codes) {
		// Both lists are cleared and refilled together, so index i in each refers to the same
		// stock; null entries and stocks without a security are skipped. No repaint happens here,
		// so callers must trigger it.
		stockItems.clear();
		codeInfos.clear();
		for (Stock source : codes) {
			if (source == null || source.getSecurity() == null)
				continue;
			stockItems.add(source);
			codeInfos.add(source.getSecurity());
		}
	}

	public synchronized void refreshOnUiThread() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Re-applies the themed background and name colour to each inflated row; price colours wait
	 * for the next getView.
	 */
	public void applyTheme() {
		Iterator<View> itor = itemViews.iterator();
		while (itor.hasNext()) {
			View currentView = itor.next();
			ViewHolder holder = (ViewHolder) currentView.getTag();
			currentView
					.setBackgroundResource(ResourceManager
							.getResourceId("quoteExpandListItemMainView"));
			holder.nameText.setTextColor(ResourceManager
					.getColorValue("zhiShuQutoViewName"));
			currentView.invalidate();
		}
	}

	@Override
	public int getCount() {
		return stockItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		final Stock stock = stockItems.get(position);
		if (stock == null)
			return null;

		// Background and colours are bound only when a row is inflated.
		// Recycled rows get the name, click listener and price fields below.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhi_shu_quote_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.zhi_shu_name); //指数名称
			holder.priceText = (TextView) convertView
					.findViewById(R.id.zhi_shu_price);    //指数点位
			holder.valueText = (TextView) convertView
					.findViewById(R.id.zhi_shu_value);   //指数涨跌值
			holder.percentText =(TextView) convertView.findViewById(R.id.zhi_shu_percent);  //涨跌幅

			convertView
					.setBackgroundResource(ResourceManager
							.getResourceId("quoteExpandListItemMainView"));
			holder.nameText.setTextColor(ResourceManager
					.getColorValue("zhiShuQutoViewName"));

			convertView.setTag(holder);
			itemViews.add(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameText.setText(stock.getName());
		// A fresh listener on each bind captures this row's stock, so recycled rows open what they
		// currently show; the live stock list is handed over as the holder list first.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WinnerApplication.getInstance().setHolderList(stockItems);
				ActivityNavigator.openStockDetail(context,stock);
			}
		});

		if (stock.getLatestPrice() <= 0.0f) {
			holder.priceText.setText("--");
			holder.valueText.setText("--");
			holder.percentText.setText("--");
		} else {
			float stockPrice = stock.getLatestPrice();  //最新价  指数值
			float prevClose = stock.getPrevClose();   //昨收价
			int changeColor = getChangeColor(stockPrice, prevClose);  //涨跌颜色
			holder.priceText.setTextColor(changeColor);
			holder.priceText.setText(stock.getLatestPriceText());

			// DecimalFormat supplies the minus sign for falls, so only rises get a prefix below;
			// for example, 3012.5 minus 3000 formats as 12.50 and becomes +12.50.
			String changeValue = priceFormat.format(stockPrice - prevClose); //涨跌额

			String changePercent = stock.getChangeRatioText();                 //涨跌幅百分比

			if (stockPrice > prevClose) {
				changeValue = "+" + changeValue;     //涨了前面加 +
				changePercent = "+" + changePercent;
			}
			holder.valueText.setTextColor(changeColor);
			holder.valueText.setText(changeValue);
			holder.percentText.setTextColor(changeColor);
			holder.percentText.setText(changePercent);
		}
		return convertView;
	}

}
