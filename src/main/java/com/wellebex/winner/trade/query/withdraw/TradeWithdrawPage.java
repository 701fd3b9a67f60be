/*
 * Tab page listing cancellable orders. On resume it sends the business object's query packet and
 * installs an empty adapter. Responses arrive through the handler into handleEvent, which fills
 * the list for query responses and lets the business object report a cancel result for every
 * event. A row tap or the first menu entry opens a confirm dialog from eight fields, and
 * confirming calls withdraw, whose response returns through the same handler. Subclasses can
 * override inits and getMaxCount to choose a different business object and cap the rows.
 */
package com.wellebex.winner.trade.query.withdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListMenuItem;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleListViewAdapter;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

import java.util.List;

public class TradeWithdrawPage extends TabPage {

	protected TitleListView listView;
	protected TitleListViewAdapter mAdapter;
	protected TradeWithdrawBusiness mWithdrawBiz;

	protected List<TitleListMenuItem> menus;

	/**
	 * Every message is treated as carrying an INetworkEvent in msg.obj; error results are ignored.
	 */
	protected HsHandler handler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			handleEvent(event);
		}

		@Override
		public void errorResult() {

		}
	};

	protected OnItemMenuClickListener withdrawlistener = new OnItemMenuClickListener() {
		@Override
		public void onItemMenu(TitleListViewAdapter adapter,
				TitleListMenuItem menu, int position, int index) {
			// 根据position能获取到数据
			if (mWithdrawBiz == null) {
				return;
			}
			// Menu index 0 opens the confirm dialog, but only when the business object returns
			// exactly eight fields.
			if (index == 0) {
				String[] items = mWithdrawBiz.getDialogFields(position);
				if (items != null && items.length == 8) {
					showWithdrawDialog(position, items[0], items[1], items[2],
							items[3], items[4], items[5], items[6], items[7]);
				}

			} else if (index == 1) {
				String stockcode = mWithdrawBiz.getStockCode(position);
				if (!TextUtils.isEmpty(stockcode)) {
					Intent intent = new Intent();
					intent.putExtra("stock_code", stockcode);
				}
			}

		}

		@Override
		public void onItem(int position) {
			String[] items = mWithdrawBiz.getDialogFields(position);
			if (items != null && items.length == 8) {
				showWithdrawDialog(position, items[0], items[1], items[2],
						items[3], items[4], items[5], items[6], items[7]);
			}
		}
	};

	public TradeWithdrawPage(Context context, TabViewPagerController activity) {
		super(context, activity);
	}

	@Override
	protected void onCreate() {
		inflate(getContext(), R.layout.trade_withdraw_page, this);
		listView = (TitleListView) findViewById(R.id.tradeWithdrawList);
		listView.setOnItemMenuClickListener(withdrawlistener);
		// Runs after the list view and listener are set up, so an override can use them.
		inits();// 初始化操作其他的子类可重写此方法
	}

	protected void inits() {
		mWithdrawBiz = BusinessFactory
				.getWithdraw(getContext(), "1-21-4-5");
	}

	@Override
	protected void onResume() {
		if (mWithdrawBiz != null) {
			// 去数据请求
			TablePacket queryPack = mWithdrawBiz.getPacket();
			if (queryPack != null) {

				RequestAPI.sendJYrequest(queryPack, handler, true);
			}
			// A fresh adapter clears old rows until the response arrives; handleEvent writes into
			// mAdapter, so onResume must run before any response is handled.
			mAdapter = new TitleListViewAdapter(getContext());

			listView.setAdapter(mAdapter);
		}

	}

	protected void handleEvent(INetworkEvent event) {

		if (mWithdrawBiz == null) {
			return;
		}
		// Function ids 304 and 7765 skip the list refresh and go straight to cancel-result
		// handling; every other id is treated as a query response.
		if (304 != event.getFunctionId()
				&& event.getFunctionId() != 7765) {
			List<TitleListViewItem> items = mWithdrawBiz.getItems(event);
			if (items != null) {
				int maxcount = getMaxCount();
				// Trims from the end; for example, a cap of 5 with 8 items removes index 5 three
				// times, leaving 5. The default of -1 keeps every item.
				while (maxcount > 0 && items.size() > maxcount) {
					items.remove(maxcount);
				}
				for (TitleListViewItem item : items) {
					// 设置可以下拉的菜单
					item.setItemMemus(menus);
				}
				// The title goes on the adapter before initTitle, so the header matches the new
				// rows.
				mAdapter.setTitle(mWithdrawBiz.getTitle());
				listView.initTitle(mAdapter);
				mAdapter.setItems(items);
				mAdapter.notifyDataSetChanged();
			}
		}

		// 处理撤单之后的回调
		TypeName name = mWithdrawBiz.handleEvent(event);
		if(name!=null){
			// Type "0" shows the message and reloads only after the dialog is dismissed with OK;
			// any other type reloads at once and shows a success toast.
			if(name.getType().equals("0")){//如果type为0，弹出警告框
				Tool.showSimpleDialog(getContext(), name.getName(), new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface p0, int p1) {
						TradeWithdrawPage.this.onResume();
					}
				});

			}else{
				onResume();
				Tool.showToast("撤单成功");
			}
		}
	}

	protected int getMaxCount() {
		return -1;
	}
	/**
	 * Parameters follow the order of getDialogFields: indices 0 to 7 map to title, code, name,
	 * prop, bs, price, amount and account.
	 */
	protected void showWithdrawDialog(final int position, String title,
			String code, String name, String prop, String bs, String price,
			String amount, String account) {
		EntrustConfirmView content = new EntrustConfirmView(getContext());
		// 添加各定制项目
		content.setAccount(account);
		content.setCode(code);
		content.setName(name);
		content.setProp(prop);
		content.setBs(bs);
		content.setPrice(price);
		content.setAmount(amount);
		new AlertDialog.Builder(getContext()).setTitle(title)
				.setView(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Uses the position captured when the dialog opened, so the cancel targets
						// the row that was shown.
						withdraw(position);
					}
				}).setNegativeButton("取消", null).show();
	}

	protected void withdraw(int position) {
		if (mWithdrawBiz != null) {
			mWithdrawBiz.withdraw(getContext(), position, handler);
		}
	}
}
