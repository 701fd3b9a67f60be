/*
 * Tab for the "not_issued" IPO list. parsePacket turns each entry into a row holding name, code,
 * issue price and prospectus date, keeps the raw array for row clicks, and records each code with
 * an exchange suffix. readlListener handles quote snapshots: it matches each suffixed code to its
 * row by index and fills current price and percent change against the issue price.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.http.HsHttpResponse;
import com.wellebex.winner.network.http.HttpNetworkListener;
import com.wellebex.winner.network.http.packet.IpoCalendarPacket;
import com.wellebex.winner.network.http.packet.StockRealPacket;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TextViewItem;
import com.wellebex.winner.trade.views.listview.TitleListMenuItem;
import com.wellebex.winner.trade.views.listview.TitleListViewAdapter;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.trade.views.listview.TitleListViewTitle;

import java.util.ArrayList;

/**
 * 未发行(行情)
 */
@SuppressLint("SimpleDateFormat")
public class CompleteCalendarListView extends CalendarListView {
	private TitleListViewAdapter mAdapter;
	private JSONArray items;
	private ArrayList<TitleListViewItem> datas;
	/**
	 * Indexes line up with datas, which is what readlListener relies on when it writes into row i.
	 */
	private ArrayList<String> codes = new ArrayList<String>();

	public CompleteCalendarListView(Context context) {
		super(context);
	}

	@Override
	protected void parsePacket(IpoCalendarPacket packet) {
		// A fresh list on every parse; the adapter only receives it once the loop has finished.
		datas = new ArrayList<TitleListViewItem>();
		JSONObject json = packet.getJson();
		try {
			// The response is expected to put its rows under the first key of data[0]. The key
			// name is read, not fixed, so any single key works.
			JSONArray dataArray = json.getJSONArray("data");
			JSONObject objData = dataArray.getJSONObject(0);
			String functionNo = objData.names().getString(0);
			items = objData.getJSONArray(functionNo);
			for (int i = 0; i < items.length(); i++) {
				JSONObject object = items.getJSONObject(i);
				CombineTitleListViewItem listViewItem = new CombineTitleListViewItem();
				TextViewItem item = new TextViewItem(
						object.getString("prod_name"));
				listViewItem.setItem1(item);
				item = new TextViewItem(object.getString("prod_code"));
				String code = object.getString("prod_code");
				// Codes starting with 6 or 7 get ".XSHG" and all others get ".XSHE", e.g. "600001"
				// becomes "600001.XSHG" and "000001" becomes "000001.XSHE".
				if (code.startsWith("6") || code.startsWith("7")) {
					code = code + ".XSHG";
				} else {
					code = code + ".XSHE";
				}
				codes.add(code);
				listViewItem.setItem2(item);
				String value = object.getString("issue_price");
				// An empty price stays "", fails the Double parse below, and so shows as an empty
				// cell.
				if (object.getString("issue_price").equals("")) {
					value = "";
				}
				try {
					// On a parse failure the raw text is kept, e.g. "9.8" becomes "9.80" while
					// "abc" stays "abc".
					value = df.format(Double.valueOf(value));
				} catch (Exception e) {
				}

				item = new TextViewItem(value);
				listViewItem.setItem3(item);
				value = object.getString("diluted_pe_ratio");

				try {
					value = df.format(Double.valueOf(value));
				} catch (Exception e) {
				}
				// Slot 4 gets an item with null text, so that column stays blank.
				item = new TextViewItem(null);
				listViewItem.setItem4(item);
				value = "--";
				// An empty prospectus date shows as "--". Otherwise a "yyyy-MM-dd HH:mm:ss" stamp
				// is cut down to its "yyyy-MM-dd" part.
				if (object.getString("prospectus_date").equals("")) {
					value = "--";
					item = new TextViewItem(value);
				} else {

					value = Tool.dateFormat(
							object.getString("prospectus_date"),
							"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
					item = new TextViewItem(value);
				}
				// the date column is shown in the last slot
				TextViewItem dateItem = item;
				listViewItem.setItem5(null);
				value = object.getString("lot_rate_online");
				try {
					Double value1 = Double.valueOf(value);
					value = df.format(value1 * 100) + "%";
				} catch (Exception e) {
				}
				item = new TextViewItem(null);
				listViewItem.setItem6(item);
				listViewItem.setItem7(null);
				// readlListener may later replace slot 8 with a colored percent change.
				listViewItem.setItem8(dateItem);
				datas.add(listViewItem);

			}
			mAdapter.setItems(datas);
			// notifyDataSetChanged is posted so that it runs on the handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});
		} catch (JSONException e1) {
			// A malformed response is only logged, and the adapter keeps the rows it already had.
			e1.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		mAdapter = new TitleListViewAdapter(getContext());

		 mAdapter.setTitle(new TitleListViewTitle("申购代码",null,"发行价",null,"",null,
		 "发行日",null));
		mAdapter.setOnItemMenuClickListener(new OnItemMenuClickListener() {

			@Override
			public void onItemMenu(TitleListViewAdapter adapter,
					TitleListMenuItem mi, int postion, int Menupos) {
			}

			@Override
			public void onItem(int position) {
				Intent intent = new Intent(getContext(),
						IPOStockDetailActivity.class);
				try {
					// position indexes the raw array, which matches the rows because every entry
					// produces exactly one row.
					JSONObject jsonObject = items.getJSONObject(position);
					intent.putExtra("detail", String.valueOf(jsonObject));
					intent.putExtra("activity_id", "1-94-1");
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void sendPacket() {
		// Asks for the "not_issued" category with a page count of 200.
		IpoCalendarPacket packet = new IpoCalendarPacket("not_issued");
		packet.setPageCount("200");
		MacsNetManager.sendHttp(packet, listener);

	}

	HttpNetworkListener readlListener = new HttpNetworkListener() {

		@Override
		public void onHttpResponse(HsHttpResponse response) {
			StockRealPacket packet = new StockRealPacket(response);

			final JSONObject jsonData = packet.getJsonData();

			try {
				JSONObject snapshot = jsonData.getJSONObject("data")
						.getJSONObject("snapshot");
				String temp;
				for (int i = 0; i < codes.size(); i++) {
					
					// The third field of each code's snapshot array is taken as the price. A code
					// missing from the snapshot throws here, outside the inner try, which ends the
					// loop and skips the adapter refresh.
					temp = snapshot.getJSONArray(codes.get(i)).getString(2);
					try {
						Float price = Float.valueOf(temp);
						// A price of zero or below falls back to the snapshot's fourth field.
						if (price <= 0) {
							temp = snapshot.getJSONArray(codes.get(i))
									.getString(3);
							price = Float.valueOf(temp);
						}
						datas.get(i).setItem7(new TextViewItem(temp));
					// Change against the issue price, e.g. price 12 and issue price 10 give
					// (12-10)/10*100 = 20, shown as "20.00%".
					Float issuePrice = Float.valueOf(datas.get(i).getItem3().getText());
					TextViewItem item = new TextViewItem(df.format((price - issuePrice)
							/ issuePrice * 100)
							+ "%");
					// ColorUtils chooses the text color by comparing price with the issue price.
					item.setTextColor(ColorUtils.getColor(price, issuePrice));
					datas.get(i).setItem8(item);
					} catch (Exception e) { 
					}
				}
				mAdapter.setItems(datas);
				handler.post(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
