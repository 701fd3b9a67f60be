/*
 * Shows up to three of the user's own stocks as rows, each followed by a 1 px divider, and keeps
 * their prices current. reloadStocks reads the stored list, rebuilds stockList only when the
 * stored string has changed, draws rows and sends a request. onResponse then fills in names and
 * prices, onQuotePush updates the latest prices, and both redraw through renderStocks on the UI
 * thread. The methods that change stockList are synchronized on the component, and initView must
 * run before any render because the rows go into its container.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomeMyStockComponent extends AdvBannerBase implements QuoteListener {

	protected HomeMyStockComponent() {
		super(null, null);
	}

	private ViewGroup container;
	
	/**
	 * Set on each row as renderStocks builds it, so it must be assigned before rendering for rows
	 * to respond to clicks.
	 */
	View.OnClickListener itemClickListener;

	 /**
	  * Keeps the input order, so position i in the result pairs with position i in the list; null
	  * or empty input gives an empty list.
	  */
	 private List<SecurityCode> toCodeInfos(List<Stock> cs) {
		List<SecurityCode> result = new ArrayList<SecurityCode>();
		if (cs!=null&&cs.size()>0){
			for (final Stock s : cs){
				result.add(s.getSecurity());
			}
		}
		 return result;
	}

	private List<Stock> stockList;

	/**
	 * Rebuilds the container on the UI thread from the list it is given; every caller passes a
	 * copy, so later edits to stockList cannot change rows mid-render. An empty list leaves the
	 * container empty.
	 */
	private synchronized void renderStocks(final List<Stock> stocks) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				container.removeAllViews();
				container.setFocusable(true);
				
				if (stocks.size() > 0) {
					int c = stocks.size();
					// at most three stocks are shown
					for (int i = 0; i < c && i < 3; i++) {
						HomeMyStockView view = new HomeMyStockView(activity);
						view.setOnClickListener(itemClickListener);
						view.setFocusable(true);
						Stock stock = stocks.get(i);
						view.setStock(stock);
						container.addView(view);
						TextView space = new TextView(activity);
						space.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
						space.setHeight(1);
						space.setBackgroundResource(R.color._cbcbcb);
						container.addView(space);
					}
				} 
			}

		});
	}

	/**
	 * Only logs the screen size; it has no effect on layout.
	 */
	private void logScreenDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) activity.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		Log.d("--------屏幕分辨率为:", "----" + dm.widthPixels + " * " + dm.heightPixels);
	}

	/**
	 * The stored stock string seen on the previous reload; comparing it with the current one skips
	 * the rebuild when nothing has changed.
	 */
	private String lastStockKey;
	private String currentStockKey;

	private synchronized void reloadStocks() {
		boolean needRefresh = true;
		currentStockKey = WinnerApplication.getInstance().getFlowStore()
				.getMyStocksString();
		// The first call always rebuilds; later calls rebuild only when the string is non-null and
		// different, so a null string after a non-null one keeps the old list.
		if (lastStockKey != null) {
			if (currentStockKey == null || lastStockKey.equals(currentStockKey))
				needRefresh = false;
		}
		lastStockKey = currentStockKey;

		if (!needRefresh) {
			subscribeStocks();
		} else {
			if (stockList != null)
				stockList.clear();
			else
				stockList = new ArrayList<Stock>();

			String[] codes = WinnerApplication.getInstance().getFlowStore()
					.getMyStockCodes();
			// Only the first three codes are read, and codes that fail to parse are dropped, so
			// the list can hold fewer than three stocks.
			for (int i = 0; codes != null && i < codes.length; i++) {
				if (i >= 3)
					break;

				SecurityCode code = StringUtils2.parseSecurityCode(codes[i]);
				if (code != null) {
					Stock stock = new Stock();
					stock.setSecurity(code);
					stockList.add(stock);
				}
			}
			// Rows are drawn before any reply arrives, so at first they show Stock objects with
			// only a code set.
			renderStocks(new ArrayList<Stock>(stockList));
			
			subscribeStocks();
		}
	}

	/**
	 * Requests data for every stock in stockList, which must already exist.
	 */
	private void subscribeStocks() {
		List<Stock> temp = new ArrayList<Stock>(stockList);
		WinnerApplication.getInstance().getTradeMacs().sendRequest(this.toCodeInfos(temp), stockCacheKey, handler);
	}

	 public static byte[] stockCacheKey = new byte[]{0x01,0X02,'M','1'};

	@Override
	public void stopScroll() {
		QuotePushManager.unregisterListener(this);
	}

	@Override
	public void initView(ViewGroup root) {
		eventListener = helper.createStyle(2);
		ViewGroup view = null;
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = (ViewGroup) layoutInflater.inflate(
				R.layout.home_mystock_scroll_layout, root);
		container = (ViewGroup) view.findViewById(R.id.container);
	}

	@Override
	public synchronized void onResponse(ResponseMessage message) {
		switch (message.getFunctionId()) {
		case 1039:
			List<SecurityCode> subscribeCodes = toCodeInfos(stockList);

			MarketDataMessage marketData = new MarketDataMessage(message.getData());
			for (int i = 0; i < subscribeCodes.size(); i++) {
				SecurityCode code = subscribeCodes.get(i);
				if (marketData.selectKey(code)) {
					Stock stock = stockList.get(i);
					stock.setSecurity(code);
					stock.setName(marketData.getName());
					stock.setPrevClose(marketData.getChangeRate());
					stock.setLatestPrice(marketData.getLatestPrice());
					stock.setLabel(null);
				}
			}
			
			renderStocks(new ArrayList<Stock>(stockList));
			break;
		}
	}

	@Override
	public synchronized void onQuotePush(MainPushData mainPushData) {
		if (stockList == null)
			stockList = new ArrayList<Stock>();
		else if (stockList.size() > 0) {
			List<SecurityCode> subscribeCodes = toCodeInfos(stockList);
			for (int i = 0; i < subscribeCodes.size(); i++) {
				if (mainPushData.loadSecurity(subscribeCodes.get(i))) {

					Stock stock = stockList.get(i);
					stock.setSecurity(subscribeCodes.get(i));
					stock.setLatestPrice(mainPushData.getNewPrice());
					stock.setLabel(null);
				}
			}
			renderStocks(new ArrayList<Stock>(stockList));

		}
	}

	@Override
	public void startScroll() {
		if (WinnerApplication.getInstance().getFlowStore().getMyStockCodes()==null) {
			container.removeAllViews();

			TextView sz = new TextView(activity.getApplicationContext());
			sz.setText("无自选股列表");
			sz.setTextColor(0xff56666d);
			sz.setPadding(0, 3, 0, 0);
			// setTextSize with one argument takes scaled pixels.
			sz.setTextSize(25);
			sz.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			container.addView(sz, params);

			logScreenDensity();
		} else {

			logScreenDensity();
			reloadStocks();

		}
		
		QuotePushManager
		.registerListener(this);
	}

	@Override
	public void release() {

	}

	@Override
	public void onResume() {
		logScreenDensity();
	}


	@Override
	public synchronized List<SecurityCode> getCodeInfos() {
		if (stockList==null){
			reloadStocks();
		}
		List<Stock> temp = new ArrayList<Stock>(stockList);
		return toCodeInfos(temp);
	}

}
