/*
 * Tab for the "purchase_today" IPO list. parsePacket does all of its work inside a runnable posted
 * to the handler. Each entry becomes both a display row and an IPOPurchaseItem. When an owning
 * activity has been set, purchase is enabled if the list has entries and disabled if it is empty
 * or parsing throws. Clicking a row opens the detail screen with a purchase flag.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.winner.R;
import org.json.JSONArray;
import org.json.JSONObject;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.http.packet.IpoCalendarPacket;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.bus.ipo.activity.IPOCalendarActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TextViewItem;
import com.wellebex.winner.trade.views.listview.TitleListMenuItem;
import com.wellebex.winner.trade.views.listview.TitleListViewAdapter;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.trade.views.listview.TitleListViewTitle;

import java.util.ArrayList;
import java.util.List;

public class TodayCalendarListView extends CalendarListView {
	protected TitleListViewAdapter mAdapter;
	protected ArrayList<TitleListViewItem> datas;
	/**
	 * Exposed through getIpoPurchaseItems. Entries are added on each parse and never cleared in
	 * this class.
	 */
	protected List<IPOPurchaseItem> ipoPurchaseItems= new ArrayList<IPOPurchaseItem>();
	protected JSONArray items;
	protected Activity activity;
	
	public List<IPOPurchaseItem> getIpoPurchaseItems() {
		return ipoPurchaseItems;
	}

	public TodayCalendarListView(Context context) {
		super(context);
	}

	@Override
	protected void parsePacket(IpoCalendarPacket packet) {
		final IpoCalendarPacket packet1 = packet;
		// Parsing runs entirely on the handler's thread, which is why notifyDataSetChanged is
		// called directly below.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// datas is only created once, so later parses add to the existing rows.
				if (datas == null)
					datas = new ArrayList<TitleListViewItem>();
				JSONObject json = packet1.getJson();
				try {
					JSONArray dataArray = json.getJSONArray("data");
					JSONObject objData  = dataArray.getJSONObject(0);
					String name = objData.names().getString(0);
					items  = objData.getJSONArray(name);
					
					if(items !=null && items.length() != 0){
						// activity is expected to be an IPOCalendarActivity; when setActivity was
						// never called, the toggle is skipped.
						if(activity != null){
							((IPOCalendarActivity)activity).setPurchaseEnabled(true);
						}
						String value;

						for (int i = 0; i < items.length(); i++) {
							IPOPurchaseItem ipoPurchaseItem = new IPOPurchaseItem();
							JSONObject object = items.getJSONObject(i);
							CombineTitleListViewItem item = new CombineTitleListViewItem();
							TextViewItem titleListViewItem = new TextViewItem(
									object.getString("prod_name"));
							ipoPurchaseItem.setStockName(object
									.getString("prod_name"));
							item.setItem1(titleListViewItem);
							titleListViewItem = new TextViewItem(
									object.getString("prod_code"));
							ipoPurchaseItem.setStockCode(object
									.getString("prod_code"));
							item.setItem2(titleListViewItem);
							value = object.getString("issue_price");
							ipoPurchaseItem.setPurchasePrice(Tool.formatBalance(
									value, 2));
							// Unlike the other tabs, this parse has no guard. A non-numeric issue
							// price throws, and the catch below disables purchase and keeps any
							// rows already added.
							value = df.format(Double.valueOf(value));

							// the issue price is shown in the fourth slot
							titleListViewItem = new TextViewItem(value);
							
							item.setItem3(null);
							value = object.getString("diluted_pe_ratio");
							value = df.format(Double.valueOf(value));
							new TextViewItem(value);
							item.setItem4(titleListViewItem);

							value = object.getString("allot_max");
							// The purchase item stores the raw allot_max, not the formatted text.
							ipoPurchaseItem.setMaxPurchaseAmount(value);
							value = Tool.formatBalance(value, 0);
							titleListViewItem = new TextViewItem(value);
							
							value = object.getString("worth_value");
							value = Tool.formatBalance(value, 2);
							titleListViewItem = new TextViewItem(value);
							
							value = Tool.formatBalance(object
									.getString("issue_vol"), 2);
							titleListViewItem = new TextViewItem(value);
							
							value = object.getString("prospectus_date");
							value = Tool.dateFormat(value, "yyyy-MM-dd HH:mm:ss",
									"yyyy-MM-dd");
							// An empty formatted date is shown as "--".
							if(TextUtils.isEmpty(value)){
								value = "--";
							}
							titleListViewItem = new TextViewItem(value);
							// The market type comes from secu_market through
							// Tool.formatMarketType.
							ipoPurchaseItem.setMaketType(Tool.formatMarketType(object.getString("secu_market")));
							item.setItem8(titleListViewItem);
							datas.add(item);
							ipoPurchaseItems.add(ipoPurchaseItem);
						}
					}else{
						if(activity != null){
							((IPOCalendarActivity)activity).setPurchaseEnabled(false);
						}
					}
					// Already on the handler's thread, so the adapter is refreshed right away.
					mAdapter.setItems(datas);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Any failure, including a bad number or a missing key, turns purchase off on
					// the owning activity.
					e.printStackTrace();
					if (activity != null) {
						((IPOCalendarActivity)activity).setPurchaseEnabled(false);
					}
				}
			}
		});

	}

	@Override
	protected void initData() {
		// The empty-state view is looked up inside the list view's own hierarchy, and it is only
		// relabelled when it is a TextView.
		View emptyView = listView.findViewById(R.id.txt_common_empty);
		if (emptyView instanceof TextView) {
			((TextView) emptyView).setText("今日暂无新股发行");
		}
		mAdapter = new TitleListViewAdapter(getContext());
		mAdapter.setOnItemMenuClickListener(new OnItemMenuClickListener() {
			
			@Override
			public void onItemMenu(TitleListViewAdapter adapter, TitleListMenuItem mi,
					int postion, int Menupos) {
				
			}
			
			@Override
			public void onItem(int position) {
				Intent intent = new Intent(getContext(),
						IPOStockDetailActivity.class);
				// Only this tab sets "is_purcahse", passed as the string "true".
				intent.putExtra("is_purcahse", "true");
				try {
					JSONObject jsonObject = items.getJSONObject(position);
					intent.putExtra("detail", String.valueOf(jsonObject));
					intent.putExtra("activity_id", "1-94-1");
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mAdapter.setTitle(new TitleListViewTitle("申购代码",null,"发行价",null,"",null,
				"申购日期",null));
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void sendPacket() {
		// Asks for the "purchase_today" category with a page count of 200.
		IpoCalendarPacket packet = new IpoCalendarPacket("purchase_today");
		packet.setPageCount("200");
		MacsNetManager.sendHttp(packet, listener);
	}

	/**
	 * Must be called for the purchase toggle in parsePacket to take effect.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
