/*
 * Lists the user's cancellable block trade orders and cancels the one picked. loadData sends a
 * query whose 7724 reply becomes resultSet and is shown. A row button moves resultSet to that row
 * and asks for confirmation showing its entrust number. Confirming sends an EntrustCancelRequest,
 * and its 7715 or 13004 reply shows either the error or a success message before the list reloads.
 */
package com.wellebex.winner.application.hsactivity.trade.blocktrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request.EntrustCancelRequest;
import com.wellebex.armo.sdk.common.trade.request.QueryKindRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 大宗交易委托撤单页面
 */
public class BlockTradeWithdrawActivity extends
		AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {
	/**
	 * Row index read from the tag of the clicked button.
	 */
	private int selectedIndex;

	/**
	 * 撤单按钮处理器
	 */
	private View.OnClickListener withdrawClickListener;

	/**
	 * Read from the current account's sort column in initContent.
	 */
	private int maxWithdrawCount;

	@Override
	public String getExtraTitle() {
		return "撤单";
	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		QueryKindRequest stockRequester = new QueryKindRequest();
		stockRequester.setQueryKind("1");
		stockRequester.setQueryType("1");
		TradeRequestSender.sendQuery(stockRequester, resultCallback, true);
		return true;
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		// Created once and shared by every row; the row comes only from the view tag, which must
		// hold an Integer or the cast fails.
		if (withdrawClickListener == null) {
			withdrawClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = (Integer) v.getTag();
					// Moves resultSet's cursor so this dialog and the confirm listener both read
					// the selected row.
					resultSet.setIndex(selectedIndex);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							BlockTradeWithdrawActivity.this);
					builder.setTitle("提示");
					String entrustno = resultSet.getString("entrust_no");
					if (entrustno != null && entrustno.trim().length() > 0) {
						builder.setMessage("是否撤单? 委托号：" + entrustno);
					} else {
						builder.setMessage("是否撤单?");
					}
					builder.setPositiveButton("确定", getPositiveClickListener());
					builder
							.setNegativeButton("取消",
									getPositiveClickListener());
					builder.show();
				}
			};
		}
		return withdrawClickListener;
	}

	@Override
	public android.content.DialogInterface.OnClickListener getPositiveClickListener() {
		return new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button acts; any other button just closes the dialog.
				if (which == AlertDialog.BUTTON_POSITIVE) {
					String entrustno = resultSet.getString("entrust_no");
					// A blank entrust number shows an error and sends no request.
					if (entrustno != null && entrustno.trim().length() > 0) {
						showLoadingDialog();
						EntrustCancelRequest entrustCancelRequester = new EntrustCancelRequest();
						entrustCancelRequester.setExchangeType(resultSet
								.getString("exchange_type"));
						entrustCancelRequester.setEntrustNo(entrustno);
						TradeRequestSender.sendTradeRequest(
								entrustCancelRequester, resultCallback);
					} else {
						showMessage("数据错误！缺少委托号");
					}
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public android.content.DialogInterface.OnClickListener getNegativeClickListener() {
		return new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
	}

	@Override
	protected void onRawData(byte[] data, int flag) {
		handleResponse(data, flag);
	}

	@Override
	protected void handleResponse(byte[] data, int flag) {
		switch (flag) {
		// 撤单结果
		case 7715:
		case 13004:
			EntrustCancelRequest response = new EntrustCancelRequest(data);
			// An empty error number or "0" counts as success; any other code shows the server's
			// error text.
			if (!response.getErrorNo().equals("")
					&& !response.getErrorNo().equals("0")) {
				showMessage(response.getErrorInfo());
			} else {
				showMessage("撤单委托提交成功！");
			}
			// Reloads after either outcome so a cancelled order leaves the list.
			loadData();
			break;
		// 可撤委托查询结果
		case 7724:
			// Replaces the whole result set, so a previously chosen row index no longer applies
			// until a button is clicked again.
			resultSet = new QueryResponse(data);
			showResult(resultSet);
			break;
		default:
			break;
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Set before the base initContent runs. subTitle is assigned only after it returns.
		currentRequestId = 7715;
		emptyMessage = "当前您没有可撤单！";
		setContentView(R.layout.trade_withdraw_activity);
		super.initContent(savedInstanceState);
		subTitle = "1-21-4-5";
		maxWithdrawCount = WinnerApplication.getInstance().getTradeConfigManager()
				.getCurrentAccount().getAccountInfo().getSortColumn();
		hasPendingRequest = true;
	}

}
