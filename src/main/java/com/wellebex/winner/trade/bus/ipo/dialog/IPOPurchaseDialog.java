/*
 * Dialog that lists IPO subscription items and submits them as one entrust packet or as one batch
 * packet. Call setIPOPurchaseItems, and optionally setMorePurchase, before show(), because show()
 * builds the rows from items. The constructor starts loading stock accounts. Submit dismisses the
 * dialog, shows progress on the host activity and sends the request with mHandler. The context
 * must therefore be an AbstractActivity. The handler hides progress and shows the result for
 * function id 302 or 1731.
 */
package com.wellebex.winner.trade.bus.ipo.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.bus.ipo.views.IPOPurchaseItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class IPOPurchaseDialog extends Dialog {
	private Button submit;
	private Button cancle;
	private LinearLayout purchaseContent;
	private Context context;
	/**
	 * False sends only items.get(0) as a single order. True sends every item in one batch string.
	 */
	private boolean isMorePurchase = false;
	private List<IPOPurchaseItem> items;
	private DisplayMetrics metrics;
	/**
	 * Set by selectStockAccountByType; keeps its previous value when no account is found for the
	 * market.
	 */
	private String mStockAccount;
	/**
	 * Ensures the load-completion callback retries loadStockAccount only once.
	 */
	private boolean isLoadStockAccount = false;

	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				IPOPurchaseDialog.this.dismiss();
				((AbstractActivity) context).showProgressDialog();
				submit();
				break;
			case R.id.cancel:
				IPOPurchaseDialog.this.dismiss();
				break;
			}
		}
	};

	Handler mHandler = new HsHandler() {
		public void hsHandleMessage(Message msg) {
			((AbstractActivity) context).dismissProgressDialog();
			if (msg.obj != null) {
				INetworkEvent networkEvent = (INetworkEvent) msg.obj;
				if (networkEvent.getFunctionId() == 302) {
					processEntrustResult(networkEvent);
				} else if (networkEvent.getFunctionId() == 1731) {
					processEntrustResult1731(networkEvent);
				}
			}
		}

		@Override
		public void errorResult() {
		}

		@Override
		public void error(INetworkEvent error) {
			Tool.showToast(error.getErrorInfo());
			((AbstractActivity) context).dismissProgressDialog();
		}

	};

	public IPOPurchaseDialog(Context context) {
		super(context, R.style.Theme_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();

		loadStockAccount();
	}

	@Override
	public void show() {
		// Width and height are both three quarters of the screen width, so 1080 px gives an
		// 810×810 dialog. The content is re-inflated on each show, so item changes appear on the
		// next show.
		setContentView(getContentView(), new ViewGroup.LayoutParams(
				metrics.widthPixels * 3 / 4, metrics.widthPixels * 3 / 4));
		super.show();
	}

	public View getContentView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.ipo_purchase_dialog, null);
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(onClickListener);
		cancle = (Button) view.findViewById(R.id.cancel);
		cancle.setOnClickListener(onClickListener);

		purchaseContent = (LinearLayout) view
				.findViewById(R.id.purchase_content);

		// Items with a null or empty amount get no row. The tag keeps the index into items, so
		// tags can skip numbers when rows are left out.
		for (int i = 0; i < items.size(); i++) {
			IPOPurchaseItem item = items.get(i);
			if (item.getPurchaseAmount() == null
					|| item.getPurchaseAmount().equals("")
					|| item.getPurchaseAmount().equals("")) {
				continue;
			}

			LinearLayout layout = new LinearLayout(context);

			layout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setTag(i);

			// 左边

			LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			LinearLayout leftLayout = new LinearLayout(context);// 股票名称，股票代码

			leftLayout.setGravity(Gravity.CENTER);
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT);
			leftParams.weight = 1;
			leftLayout.setLayoutParams(leftParams);

			TextView stock_name = new TextView(context);
			stock_name.setText(item.getStockName());// 股票名称
			stock_name.setLayoutParams(rightparams);
			stock_name.setTextColor(ColorUtils.getColor(R.color.khht_red1));
			leftLayout.addView(stock_name);

			TextView stock_code = new TextView(context);
			stock_code.setText(item.getStockCode());// 股票代码
			stock_code.setLayoutParams(rightparams);
			leftLayout.addView(stock_code);

			// 右边

			LinearLayout rightLayout = new LinearLayout(context);// 申购数量，申购价格
			rightLayout.setGravity(Gravity.CENTER);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			leftParams.weight = 2;
			rightLayout.setLayoutParams(leftParams);

			TextView amount = new TextView(context);
			amount.setText(item.getPurchaseAmount());// 申购数量
			amount.setTextColor(ColorUtils.getColor(R.color.khht_red1));
			amount.setLayoutParams(rightparams);
			rightLayout.addView(amount);

			TextView price = new TextView(context);
			price.setText(item.getPurchasePrice());// 申购价格
			price.setLayoutParams(rightparams);
			price.setTextColor(ColorUtils.getColor(R.color.khht_red1));
			rightLayout.addView(price);

			layout.addView(leftLayout);
			layout.addView(rightLayout);
			purchaseContent.addView(layout);

			// A divider follows each row; its height comes from the divider_width dimension.
			View lineView = new View(context);
			lineView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources()
							.getDimension(R.dimen.divider_width)));
			lineView.setBackgroundResource(R.drawable.list_horizontal_line);
			purchaseContent.addView(lineView);
		}
		return view;
	}

	public void setIPOPurchaseItems(List<IPOPurchaseItem> lists) {
		// Copies the caller's list, so later changes to it do not affect the dialog; a null list
		// throws from addAll.
		items = new ArrayList<IPOPurchaseItem>();
		items.addAll(lists);
		if (isMorePurchase) {

		} else {

		}
	}

	public void setMorePurchase(boolean isMorePurchase) {
		this.isMorePurchase = isMorePurchase;
	}

	public void submit() {
		TablePacket request = null;

		// Stays 103 when there is no session or the trade type is neither 1 nor 3. Type 3 gives
		// 112.
		int functionId = 103;

		if (WinnerApplication.getInstance().getTradeConfig()
				.getCurrentSession() != null) {
			if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().getTradeType().getTypeValue() == 1) {// 普通交易
				functionId = 103;
			} else if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().getTradeType().getTypeValue() == 3) {// 融资融券
				functionId = 112;

			}
		}

		if (isMorePurchase) {

			// The second id, 1731, is what routes the reply to processEntrustResult1731 in
			// mHandler.
			TablePacket packet = new TablePacket(functionId, 1731);
			String batch_entrust_info = "";
			for (int i = 0; i < items.size(); i++) {
				IPOPurchaseItem item = items.get(i);
				// Each entry is market type, the item's own stock account, code, "1", price,
				// amount and "0", joined by commas. Entries are joined by ';', e.g.
				// "m,a,c,1,p,n,0;m2,a2,c2,1,p2,n2,0" for two items.
				String info = item.getMaketType() + ","
						+ item.getStockAccount() + "," + item.getStockCode()
						+ "," + "1" + "," + item.getPurchasePrice() + ","
						+ item.getPurchaseAmount() + "," + "0" + ";";
				batch_entrust_info = batch_entrust_info + info;
			}
			// Drops the final separator; an empty item list leaves the string empty.
			if (batch_entrust_info.endsWith(";")) {
				batch_entrust_info = batch_entrust_info.substring(0,
						batch_entrust_info.length() - 1);
			}
			packet.setInfoByParam("batch_entrust_info", batch_entrust_info);

			request = packet;
		} else {

			// Only the first item is sent; an empty list throws IndexOutOfBoundsException.
			IPOPurchaseItem item = items.get(0);

			if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().getTradeType().getTypeValue() == 1) {// 普通交易
				EntrustConfirmPacket packet = new EntrustConfirmPacket();
				packet.setExchangeType(item.getMaketType());// 市场代码
				// Must run before setStockAccount below, because it is what fills mStockAccount
				// for this market.
				selectStockAccountByType(item.getMaketType());
				packet.setStockCode(item.getStockCode());// 证券代码
				packet.setEntrustAmount(item.getPurchaseAmount());// 委托数量
				packet.setEntrustPrice(item.getPurchasePrice());// 委托价格
				packet.setEntrustBs("1");// 买入
				packet.setEntrustProp("0");
				packet.setStockAccount(mStockAccount);// 股东账号
				request = packet;
			} else if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().getTradeType().getTypeValue() == 3) {// 融资融券

				MarginEntrustConfirmPacket packet = new MarginEntrustConfirmPacket();
				packet.setExchangeType(item.getMaketType());// 市场代码
				selectStockAccountByType(item.getMaketType());
				packet.setStockCode(item.getStockCode());// 证券代码
				packet.setEntrustAmount(item.getPurchaseAmount());// 委托数量
				packet.setEntrustPrice(item.getPurchasePrice());// 委托价格
				packet.setEntrustBs("1");// 买入
				packet.setStockAccount(mStockAccount);// 股东账号
				packet.setEntrustProp("0");
				request = packet;

			}
		}
		sendSubmitRequest(request);
	}

	/**
	 * Builds one line per returned row, starting with the stock code. An entrust_no of "-1"
	 * appends the failure text, preferring error_result over entrust_result; otherwise the entrust
	 * number is appended. All lines are shown in one simple dialog.
	 */
	private void processEntrustResult1731(INetworkEvent networkEvent) {
		TablePacket tablePacket = new TablePacket(
				networkEvent.getMessageBody());
		String content = "";
		for (int i = 0; i < tablePacket.getRowCount(); i++) {
			tablePacket.setIndex(i);
			content += tablePacket.getInfoByParam("stock_code");
			if ("-1".equals(tablePacket.getInfoByParam("entrust_no"))) {
				if (!Tool
						.isEmpty(tablePacket.getInfoByParam("error_result"))) {
					content += "委托提交失败！"
							+ tablePacket.getInfoByParam("error_result") + "\n";
				} else {
					content += "委托提交失败！"
							+ tablePacket.getInfoByParam("entrust_result")
							+ "\n";
				}
			} else {
				content += " 委托号：" + tablePacket.getInfoByParam("entrust_no")
						+ "\n";
			}
		}
		Tool.showSimpleDialog(context, content, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
	}

	protected void processEntrustResult(INetworkEvent networkEvent) {
		EntrustConfirmPacket ecPacket = new EntrustConfirmPacket(
				networkEvent.getMessageBody());

		String message = "";
		// A blank or "0" error number counts as success; any other value counts as failure.
		if (Tool.isTrimEmpty(ecPacket.getErrorNum())
				|| "0".equals(ecPacket.getErrorNum())) {

			message = "委托提交成功！";
			if (!Tool.isTrimEmpty(ecPacket.getEntrustNo())) {
				message += " 委托号：" + ecPacket.getEntrustNo();
			}
			Tool.showSimpleDialog(context, message, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

				}
			});
		} else {
			// Failure goes to a toast rather than a dialog, with the server's error info or a
			// default text.
			if (!Tool.isTrimEmpty(ecPacket.getErrorInfo())) {
				message = ecPacket.getErrorInfo();
			} else {
				message = "委托失败！";
			}
			Tool.showToast("委托失败. " + (message == null ? "" : message));
		}
	}

	/**
	 * Does nothing once an adapter exists. Otherwise it starts a load and calls itself once on
	 * completion. If the second call still finds no adapter, it starts one more load, and that
	 * callback stops at the flag.
	 */
	private void loadStockAccount() {
		ArrayAdapter<CharSequence> sa = TradeAccountUtils
				.getStockAccountAdapter(getContext());
		if (sa == null) {
			TradeAccountUtils
					.loadStockAccountAndUserInfo(new TradeAccountUtils.ICompletedNotification() {

						@Override
						public void onCompleted() {
							if (!isLoadStockAccount) {
								isLoadStockAccount = true;
								loadStockAccount();
							}
						}
					});
		}
	}

	/**
	 * Picks the first account listed for the exchange type; with none, only a toast is shown.
	 */
	public void selectStockAccountByType(String type) {
		ArrayList<String> sas = TradeAccountUtils
				.getStockAccountByExchangeType(type);
		if (sas != null && sas.size() != 0) {
			mStockAccount = sas.get(0);
		} else {
			Tool.showToast("股东账号不存在");
		}
	}
	
	/**
	 * The only place the request leaves the dialog; replies arrive on mHandler.
	 */
	protected void sendSubmitRequest(TablePacket request) {
		RequestAPI.sendJYrequest(request, mHandler);
	}
}
