/*
 * Lists new stocks that can be subscribed today inside IPOCalendarActivity. sendPacket calls
 * requestData, which sends a request whose function id depends on the session's trade type.
 * mHandler parses the reply and passes it to setListItem. That method rebuilds the display rows
 * and appends a matching IPOPurchaseItem per row. It also enables or disables the activity's
 * purchase button and posts an adapter refresh. initData wires the adapter so that tapping a row
 * opens IPOStockDetailActivity.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.bus.ipo.activity.IPOCalendarActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TextViewItem;
import com.wellebex.winner.trade.views.listview.TitleListMenuItem;
import com.wellebex.winner.trade.views.listview.TitleListViewAdapter;
import com.wellebex.winner.trade.views.listview.TitleListViewTitle;

import java.util.ArrayList;

/**
 * 当日可申购的新股
 */
public class TodayCalendarSearchListView extends TodayCalendarListView {

	public TodayCalendarSearchListView(Context context) {
		super(context);
	}

	@Override
	public void sendPacket() {
		requestData();
	}

	/**
	 * Any exception thrown while building the list disables purchasing, and only the stack trace
	 * is logged.
	 */
	Handler mHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			TablePacket tablePacket = new TablePacket(event.getMessageBody());
			try {
				setListItem(tablePacket);
			} catch (Exception e) {
				e.printStackTrace();
				if (activity != null) {
					((IPOCalendarActivity) activity).setPurchaseEnabled(false);
				}
			}

		};

		// A network error is shown as a toast and purchasing is disabled.
		@Override
		public void error(INetworkEvent event) {
			Tool.showToast(event.getErrorInfo());
			((IPOCalendarActivity) activity).setPurchaseEnabled(false);
		}

		@Override
		public void errorResult() {
		}
	};
	
	public void requestData() {
		// The id defaults to 103. Trade type 1 keeps 103 and type 3 switches to 112. Any other
		// type, or no current session, stays at 103.
		int functionId = 103;
		if(WinnerApplication.getInstance().getTradeConfig().getCurrentSession()!=null){
			if(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue() == 1)
				functionId = 103;
			else if(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue() == 3)
				functionId = 112;
		}
		TablePacket packet = new TablePacket(functionId,107);
		RequestAPI.sendJYrequest(packet, mHandler);
	}

	public void setListItem(TablePacket tablePacket) throws Exception {
		datas = new ArrayList<>();
		// The purchase button follows the row count: zero rows disables it and one or more enables
		// it. activity is checked for null first.
		if (tablePacket.getRowCount() == 0) {
			//设置按钮不可以点击
			if (activity != null) {
				((IPOCalendarActivity) activity).setPurchaseEnabled(false);
			}
		} else {
			if (activity != null) {
				((IPOCalendarActivity) activity).setPurchaseEnabled(true);
			}
		}
		for (int i = 0; i < tablePacket.getRowCount(); i++) {
			tablePacket.setIndex(i);
			
			IPOPurchaseItem item = new IPOPurchaseItem();
			CombineTitleListViewItem listViewItem = new CombineTitleListViewItem();
			// stock_name and stock_code each feed both the visible cell and the IPOPurchaseItem
			// passed on to the detail screen.
			TextViewItem item1 = new TextViewItem(tablePacket.getInfoByParam("stock_name"));
			item.setStockName(tablePacket.getInfoByParam("stock_name"));
			listViewItem.setItem1(item1);
			TextViewItem item2 = new TextViewItem(tablePacket.getInfoByParam("stock_code"));
			item.setStockCode(tablePacket.getInfoByParam("stock_code"));
			listViewItem.setItem2(item2);
			// Slots 3, 5, 6 and 7 are set to null, so the row shows only name, code, price and
			// date.
			listViewItem.setItem3(null);
			// If formatting last_price throws, the row shows "--". The purchase price is then
			// formatted from that same value.
			String price = "--";
			try {
				price = Tool.formatBalance(tablePacket.getInfoByParam("last_price"),2);
			} catch (Exception e) {
			}
			item.setPurchasePrice(Tool.formatBalance(price, 2));
			TextViewItem item4 = new TextViewItem(price);
			listViewItem.setItem4(item4);
			listViewItem.setItem5(null);
			listViewItem.setItem6(null);
			listViewItem.setItem7(null);
			item.setMaxPurchaseAmount(tablePacket.getInfoByParam("high_amount"));
			// collect_date is reformatted from date-and-time to date only. The time part is
			// dropped.
			String date = Tool.dateFormat(tablePacket.getInfoByParam("collect_date"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			TextViewItem item8 = new TextViewItem(date);
			listViewItem.setItem8(item8);
			item.setMaketType(tablePacket.getInfoByParam("exchange_type"));
			datas.add(listViewItem);
			ipoPurchaseItems.add(item);
		}
		mAdapter.setItems(datas);
		// The refresh is posted through handler rather than called directly, so it runs on that
		// handler's looper after setItems.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initData() {
		mAdapter = new TitleListViewAdapter(getContext());
		mAdapter.setOnItemMenuClickListener(new OnItemMenuClickListener() {

			@Override
			public void onItemMenu(TitleListViewAdapter adapter, TitleListMenuItem menuItem, int position, int index) {
			}

			@Override
			public void onItem(int position) {
				// The detail screen gets the flag "is_purcahse" = "true", under that key spelling.
				// It also gets the IPOPurchaseItem found at the tapped position.
				Intent intent = new Intent(TodayCalendarSearchListView.this.getContext(), IPOStockDetailActivity.class);
				intent.putExtra("is_purcahse", "true");
				IPOPurchaseItem item = ipoPurchaseItems.get(position);
				intent.putExtra("datas", item);
				// A failure to start the activity is caught and only logged.
				try {
					TodayCalendarSearchListView.this.getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mAdapter.setTitle(new TitleListViewTitle("申购代码", null, "发行价", null, "", null, "申购日期", null));
		listView.setAdapter(mAdapter);

	}

}
