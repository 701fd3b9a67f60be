/*
 * Tab for the "issued_not_listed" IPO list, drawn through CombineTitleListViewAdapter. Only
 * entries with a non-empty prospectus date become rows, and those same entries are collected so
 * that click positions match rows. This code sets no combine tag, so no group headers appear.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.http.packet.IpoCalendarPacket;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.views.listview.TextViewItem;
import com.wellebex.winner.trade.views.listview.TitleListViewTitle;

import java.util.ArrayList;

public class FutureCalendarListView extends CalendarListView {
	private CombineTitleListViewAdapter adapter;
	private JSONArray items;

	public FutureCalendarListView(Context context) {
		super(context);
	}

	@Override
	protected void parsePacket(IpoCalendarPacket packet) {
		ArrayList<CombineTitleListViewItem> datas = new ArrayList<CombineTitleListViewItem>();

		JSONObject json = packet.getJson();

		try {
			JSONArray list = json.getJSONArray("data");
			
			JSONObject objData  = list.getJSONObject(0);
			String name = objData.names().getString(0);
			JSONArray source = objData.getJSONArray(name);
			// Gets exactly the entries that produce rows, in row order, so the click listener can
			// index it by row position.
			JSONArray shown = new JSONArray();
			
			
			String value;
			for (int i = 0; i < source.length(); i++) {
				JSONObject object = source.getJSONObject(i);
				CombineTitleListViewItem item = new CombineTitleListViewItem();
				String prosDate = object.getString("prospectus_date");

				// Entries with an empty prospectus date are skipped entirely, in both the rows and
				// the shown array.
				if (!TextUtils.isEmpty(prosDate)) {
					TextViewItem titleListViewItem = new TextViewItem(
							object.getString("prod_name"));
					item.setItem1(titleListViewItem);
					titleListViewItem = new TextViewItem(
							object.getString("prod_code"));
					item.setItem2(titleListViewItem);
					value = object.getString("issue_price");

					try {
						// "#0.00" formatting; a non-numeric value is kept as it came.
						value = df.format(Double.valueOf(value));
					} catch (Exception e) {
					}

					titleListViewItem = new TextViewItem(value);
					item.setItem3(titleListViewItem);
					value = object.getString("diluted_pe_ratio");

					try {
						value = df.format(Double.valueOf(value));
					} catch (Exception e) {
					}

					titleListViewItem = new TextViewItem(value);
					// Slots 4 and 5 are left null, and slot 6 gets an item with null text.
					item.setItem4(null);
					value = object.getString("allot_max");

					titleListViewItem = new TextViewItem(value);
					item.setItem5(null);
					value = object.getString("worth_value");

					try {
						value = Tool.formatBalance(value, 2);
					} catch (Exception e) {
					}

					titleListViewItem = new TextViewItem(null);
					item.setItem6(titleListViewItem);
					value = object.getString("listed_date");
					value = Tool.dateFormat(value, "yyyy-MM-dd HH:mm:ss",
							"yyyy-MM-dd");
					value = object.getString("prospectus_date");
					// Slot 7 shows the prospectus date in "yyyy-MM-dd" form.
					titleListViewItem = new TextViewItem(Tool.dateFormat(value,
							"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
					item.setItem7(titleListViewItem);
					item.setItem8(null);

					datas.add(item);
					shown.put(object);
				}
			}
			// items and the adapter are only replaced after the loop. If JSON fails partway, both
			// keep their earlier content.
			items = shown;
			// The adapter keeps this list as given rather than a copy.
			adapter.setCombineItems(datas);
			handler.post(new Runnable() {

				@Override
				public void run() {
					// The refresh is posted to the handler's thread.
					adapter.notifyDataSetChanged();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		adapter = new CombineTitleListViewAdapter(getContext());
		 adapter.setTitle(new TitleListViewTitle("申购代码",null,"发行价",null,"",null,
		 "发行日期",null));
		adapter.setItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position was put in this tag by CombineTitleListViewAdapter.getView.
				Integer position = (Integer) v.getTag();
				Intent intent = new Intent();
				try {
					JSONObject jsonObject = items.getJSONObject(position);
					intent.putExtra("detail", String.valueOf(jsonObject));
					intent.putExtra("activity_id", "1-94-1");
					intent.setClass(getContext(), IPOStockDetailActivity.class);
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	protected void sendPacket() {
		// Asks for the "issued_not_listed" category with a page count of 200.
		IpoCalendarPacket packet = new IpoCalendarPacket("issued_not_listed");
		packet.setPageCount("200");
		MacsNetManager.sendHttp(packet, listener);

	}
}
