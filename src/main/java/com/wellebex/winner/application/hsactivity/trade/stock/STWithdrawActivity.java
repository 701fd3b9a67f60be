/*
 * Shows today's orders that can be cancelled, and cancels the one the user confirms. loadData
 * sends a query, and its reply (401 or 13005) is filtered and shown. Tapping a row header points
 * resultSet at that row and opens a confirm dialog. The positive listener reads entrust_no from
 * that row and sends a cancel request whose form depends on tradeMode. The cancel reply (304 or
 * 13004) shows a message and reloads the list, and tradeMode must be set in initContent before any
 * dialog or reply is handled.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;
import com.wellebex.armo.sdk.common.trade3.FundAccountRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.request.TradeRequestSender;

public class STWithdrawActivity extends AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

	/**
	 * The account right type is read once in initContent, and only the values 1 and 3 lead to a
	 * cancel request or to handling a cancel reply.
	 */
	private int tradeMode;

	/**
	 * Index of the row whose header was tapped last; the dialog listener reads the row that
	 * resultSet points at, so resultSet must still point at this row when the dialog is confirmed.
	 */
	private int selectedRow;

	// 弹出确认撤单对话框
	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button sends a
				// cancel.
				if (which == -1) {
					String entrustNo = resultSet.getString("entrust_no");
					// A null or blank order number sends nothing and shows an error instead.
					if (entrustNo != null && entrustNo.trim().length() > 0) {
						// Type 1 sends through sendCancelRequest and type 3 through sendTrade with
						// false; any other type sends nothing and opens no loading dialog.
						if (tradeMode == 1) {
							showLoadingDialog();

							CancelEntrustPacket entrustWithdrawRequest = new CancelEntrustPacket();
							String marketCode = resultSet.getString("exchange_type");
							entrustWithdrawRequest.setStockAccount(resultSet.getString("stock_account"));
							entrustWithdrawRequest.setExchangeType(marketCode);
							entrustWithdrawRequest.setEntrustNo(entrustNo);
							TradeRequestSender.sendCancelRequest(entrustWithdrawRequest, resultCallback);

						} else if (tradeMode == 3) {
							showLoadingDialog();
							com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket entrustWithdrawRequest = new com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket();
							String marketCode = resultSet.getString("exchange_type");
							entrustWithdrawRequest.setStockAccount(resultSet.getString("stock_account"));
							entrustWithdrawRequest.setExchangeType(marketCode);
							entrustWithdrawRequest.setEntrustNo(entrustNo);
							TradeRequestSender.sendTrade(entrustWithdrawRequest, resultCallback, false);
						}

					} else {
						showMessage("数据错误！缺少委托号");
					}
				}
			}
		};
	}

	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
	}

	@Override
	public String getExtraTitle() {
		return "撤单";
	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendTypedDefaultRequest((Handler) resultCallback);
		return true;
	}

	private View.OnClickListener clickListener;

	@Override
	public android.view.View.OnClickListener getHeaderClickListener() {
		// One listener is created and reused for every row, so each header view's tag must hold
		// its Integer row index or the cast fails.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				//弹出撤单对话框
				@Override
				public void onClick(View v) {
					selectedRow = (Integer) v.getTag();
					resultSet.setIndex(selectedRow);
					AlertDialog.Builder builder = new android.app.AlertDialog.Builder(STWithdrawActivity.this);
					builder.setTitle("提示");
					String entrustNo = resultSet.getString("entrust_no");
					String message = "是否撤单?";
					// The order number is added to the prompt only when it is present, for example
					// "是否撤单? 委托号：123"; otherwise the plain question is shown.
					if (entrustNo != null && entrustNo.trim().length() > 0) {
						message = "是否撤单? " + "委托号：" + entrustNo;
					}
					builder.setMessage(message);
					builder.setPositiveButton("确定", getPositiveClickListener());
					builder.setNegativeButton("取消", getPositiveClickListener());
					builder.show();
				}
			};
		}
		return clickListener;
	}

	// //////////////////////////////////////////////////////////////////
	// /初始化
	// //////////////////////////////////////////////////////////////////
	@Override
	public void initContent(Bundle savedInstanceState) {
		// 初始化字段
		currentRequestId = 401;
		emptyMessage = "当前您没有可撤单！";

		// 设置页面层级
		super.setContentView(R.layout.trade_withdraw_activity);
		super.initContent(savedInstanceState);

		// 记录当前Tab页代码
		subTitle = "1-21-4-5";
		
		tradeMode = WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getClientRight()
				.getType();
		
		useTradeButtons = true;
	}

	@Override
	protected void handleResponse(byte[] response, int functionId) {
		switch (functionId) {
		case 304:
		case 13004:

			// For type 1, an empty or "0" error number counts as success and any other value shows
			// the server's error text; the list is reloaded in both cases.
			if (tradeMode == 1) {
				FundAccountRequest r = new FundAccountRequest(response);
				if (r.getErrorNo().equals("") || r.getErrorNo().equals("0")) {
					showMessage("撤单委托提交成功！");
				} else {
					showMessage(r.getErrorInfo());
				}
				loadData();
			} else if (tradeMode == 3) {
				com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket r = new com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket(
						response);
				if (r.getResult() != null) {
					r.getEntrustNo();
					showMessage("撤单委托提交成功！");
				} else {
					showMessage("撤单委托提交失败！");
				}
				loadData();
			}
			break;
		case 401:
		case 13005:
			resultSet = new QueryResponse(response);
			// 只显示撤销
			for (int i = 0; i < resultSet.getRowCount(); i++) {
				resultSet.setIndex(i);
				if ("申购".equals(resultSet.getString("entrust_prop_name"))
						|| "申购".equals(resultSet.getString("entrust_prop"))) {
					resultSet.deleteRow(i);
					i--;
				}
			}

			// 显示当日委托
			showResult(resultSet);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRawData(byte[] data, int functionId) {
		// Raw replies are routed into handleResponse, so both delivery paths share one switch on
		// the function id.
		handleResponse(data, functionId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
