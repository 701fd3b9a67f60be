/*
 * Lists the account's cancellable orders and, after a confirmation dialog, sends a cancel request
 * for the tapped row. prepareList sends the list request through the callback Handler. Replies
 * reach onDataReceived: ids 401 and 13005 load the rows into dataSet, while 304 and 13004 are
 * cancel replies that show a toast and reload the list. A row tap moves dataSet's cursor, and the
 * confirm listener reads that row's entrust_no, exchange_type and stock_account, so the cursor is
 * the state the tap and the send share. entrustType picks CancelEntrustPacket (1) or
 * MarginCancelEntrustPacket (3) for both sending and reading replies.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView.Stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginCancelEntrustPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;
import com.wellebex.armo.sdk.common.trade3.FundAccountRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeListView;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 股票撤单View
 */

public class STWithrawView extends TradeListView<SixInfoButtonViewBsName> {
	/**
	 * Read from the current account once at bind time. Only 1 and 3 lead to a request being sent
	 * or a reply being handled; with any other value, cancels and their replies do nothing.
	 */
	private int entrustType;
	/**
	 * Built on the first call to getHeaderClickListener and shared by every row.
	 */
	private View.OnClickListener cancelClickListener;
	private int selectedPosition;

	public STWithrawView(Context context, String title, Bundle data) {
		super(context, title, data);
		bindListeners();
	}

	@Override
	public void bindListeners() {
		// Inflated before super.bindListeners() so the parent's setup runs against this layout.
		rootView = (ViewGroup) inflater.inflate(
				R.layout.trade_withdraw_activity, null);
		super.bindListeners();
		this.listFuncId = 401;
		this.emptyText = "当前您没有可撤单！";
		this.pendingText = "1-21-4-5";
		entrustType = WinnerApplication.getInstance().getTradeConfigManager()
				.getCurrentAccount().getClientRight().getSortColumn();
		this.useBsNameView = true;
	}

	@Override
	protected void onDataReceived(byte[] buffer, int funcId) {
		switch (funcId) {
		case 304:
		case 13004:
			if (entrustType == 1) {
				FundAccountRequest msg = new FundAccountRequest(buffer);
				// An empty result code or "0" counts as success, and any other code shows the
				// server's error text. The list is reloaded in both cases so a cancelled order
				// drops out.
				if (!msg.getResultCode().equals("")
						&&!msg.getResultCode().equals("0")) {
					StringUtils2.showToast(msg.getErrorInfo());
				} else {
					StringUtils2.showToast("撤单委托提交成功！");
				}
				this.prepareList();
			} else if (entrustType == 3) {
				MarginCancelEntrustPacket msg = new MarginCancelEntrustPacket(buffer);
				// Margin replies are judged by whether a stock account came back, not by a result
				// code.
				if (msg.getStockAccount() != null) {
					String entrustNo = msg.getEntrustNo();// 委托号
					StringUtils2.showToast("撤单委托提交成功！");
				} else {
					StringUtils2.showToast("撤单委托提交失败！");
				}
				this.prepareList();
			}
			break;
		case 401:
		case 13005:
			// dataSet is replaced as a whole, so later row taps and confirm listeners read from
			// the latest response.
			dataSet = new QueryResponse(buffer);
			showResult(dataSet);
			break;
		}
	}

	@Override
	protected void onRawData(byte[] buffer, int funcId) {
		// Raw replies take the same dispatch as parsed ones.
		onDataReceived(buffer, funcId);
	}

	@Override
	protected boolean prepareList() {
		// Always sends the default typed request and reports true. The reply comes back to
		// onDataReceived through callback, which must be a Handler.
		TradeRequestSender.sendTypedDefaultRequest((Handler) this.callback);
		return true;
	}

	/**
	 * Both dialog buttons use this listener, and only the positive one sends. It uses the row
	 * dataSet points at when this listener is created, that is when the dialog opens.
	 */
	public DialogInterface.OnClickListener createConfirmListener() {
		final String entrustNo = dataSet
				.getStringValue("entrust_no");
		final String marketCode = dataSet
				.getStringValue("exchange_type");
		final String stockAccount = dataSet
				.getStringValue("stock_account");
		return (new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// A blank or missing entrust number stops here with a toast, before any packet
					// is built.
					if (entrustNo == null || entrustNo.trim().length() <= 0) {
						StringUtils2.showToast("数据错误！缺少委托号");
						return;
					}
					// Both packet types get the same three fields, captured when the dialog
					// opened.
					if (entrustType == 1) {
						CancelEntrustPacket req = new CancelEntrustPacket();
						req.setStockAccount(stockAccount);
						req.setExchangeType(marketCode);
						req.setEntrustNo(entrustNo);
						TradeRequestSender.sendRequest(req, callback);
					} else if (entrustType == 3) {
						MarginCancelEntrustPacket req = new MarginCancelEntrustPacket();
						req.setStockAccount(stockAccount);
						req.setExchangeType(marketCode);
						req.setEntrustNo(entrustNo);
						TradeRequestSender.sendRequest(req, callback);
					}
				}
			}
		});
	}

	@Override
	public String getSortKey() {
		return "撤单";

	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		if (this.cancelClickListener == null) {
			this.cancelClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row index comes from the tapped view's tag, which must be an Integer.
					// Setting dataSet's position is what makes the getStringValue below and
					// createConfirmListener read that row.
					selectedPosition = (Integer) v.getTag();
					dataSet.setPosition(selectedPosition);
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							context);
					dialog.setTitle("提示");
					String entrustNo = dataSet
							.getStringValue("entrust_no");
					String message = "是否撤单?";
					// The number is appended only when present; for example, entrust_no "1234"
					// gives "是否撤单? 委托号：1234".
					if (entrustNo != null && entrustNo.trim().length() > 0) {
						message += " 委托号：" + entrustNo;
					}

					dialog.setMessage(message);
					// Each button gets its own listener capturing the same row. The negative one
					// does nothing, because its which is BUTTON_NEGATIVE.
					dialog.setPositiveButton("确定", createConfirmListener());
					dialog.setNegativeButton("取消", createConfirmListener());
					dialog.show();
				}
			};
		}
		return this.cancelClickListener;
	}
}
