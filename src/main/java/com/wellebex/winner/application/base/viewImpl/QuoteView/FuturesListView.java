/*
 * Lists the futures markets of one exchange, taken from a cached string, and opens quote page 1-13
 * for the one the user picks. Each onPause parses the futures_market entry into marketMap and
 * selects the group named by the market_name argument. It then splits that group into parallel
 * name and code arrays and attaches a new MarketAdapter and click listener. Both the adapter and
 * the listener read those arrays, so loadMarkets must run before either is used.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.navigation.ui.PageManager;

import java.util.HashMap;
import java.util.Map;

/*
 * 期货页面
 */

public class FuturesListView extends BasePage {
	/**
	 * Set by the title bar when the user goes back from this page; the list is rebuilt at every
	 * show, so it asks for nothing more.
	 */
	public static boolean needReload = true;
	private ListView listView;
	private MarketAdapter adapter;
	private Context activityContext;
	/**
	 * Maps a group name to its comma-separated entries. Entries persist across calls and later
	 * loads overwrite them by key.
	 */
	private Map<String, String> marketMap = new HashMap<String, String>();
	private String marketNames[];
	private String marketCodes[];
	private String marketName;

	public FuturesListView(Context activity, String viewId, Bundle bundle) {
		super(activity, viewId, bundle);
		this.activityContext = activity;
		bindListeners();
	}

	@Override
	public void bindListeners() {
		// Only inflates the layout. listView is looked up and wired later, in onPause.
		rootView = (LinearLayout) inflater.inflate(
				R.layout.futures_list_layout, null);

	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onPause() {
		super.onPause();

		// This must come first, because it sets listView and the arrays that the adapter and the
		// listener below use.
		loadMarkets();

		adapter = new MarketAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);

		HomeTitleBar.getInstance().showFuturesTitle(marketName);
	}

	public void loadMarkets() {
		String market = WinnerApplication.getInstance().getDataCache()
				.getValue("futures_market");
		// Each '#'-separated group must contain a ':'. For example, "A:x-1,y-2#B:z-3" maps A to
		// "x-1,y-2" and B to "z-3".
		String stocks[] = market.split("#");
		for (int i = 0; i < stocks.length; i++) {
			String stock[] = stocks[i].split(":");
			marketMap.put(stock[0], stock[1]);
		}

		listView = (ListView) findChildView(R.id.futures_list);

		marketName = arguments.getString("market_name");
		if (marketName == null) {
			// Without a market_name argument, the default group name is used.
			marketName = "中金";
		}

		// Each entry has the form name-code, so "x-0x10" gives the name x and the code 0x10.
		String marketArr[] = marketMap.get(marketName).split(",");
		marketCodes = new String[marketArr.length];
		marketNames = new String[marketArr.length];

		for (int i = 0; i < marketArr.length; i++) {
			marketNames[i] = marketArr[i].split("-")[0];
			marketCodes[i] = marketArr[i].split("-")[1];
		}
	}

	class MarketAdapter extends BaseAdapter {

		public int getCount() {
			return marketNames.length;
		}

		public Object getItem(int position) {
			return marketNames[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call. convertView is not reused.
			View itemView = LayoutInflater.from(activityContext).inflate(
					R.layout.futures_list_item, null);

			TextView name = (TextView) itemView.findViewById(R.id.futures_name);

			name.setText(marketNames[position]);

			return itemView;
		}

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			Bundle bundle = new Bundle();
			// Integer.decode accepts decimal, 0x hex or leading-0 octal, so "0x10" becomes 16. The
			// value is narrowed to short, which makes values above 32767 wrap.
			int marketId = Integer.decode(marketCodes[position]).shortValue();
			bundle.putInt("market_type", marketId);
			bundle.putString("market_name", marketNames[position]);
			PageManager.getInstance().showPage("1-13", bundle);
		}

	};
}
