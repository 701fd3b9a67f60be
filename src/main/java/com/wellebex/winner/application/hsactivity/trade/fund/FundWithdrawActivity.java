/*
 * Lists cancellable fund orders fetched with sendQueryWithFlag(true) under request id 7410 and
 * lets the user cancel one. A header click stores the row index, moves resultSet to that row and
 * asks for confirmation. The positive listener reads fund code, entrust number, amount and company
 * from the current row and sends the cancel request. The 7404 reply in onRawData shows the result,
 * and on success, closing the alert removes the stored row and redraws the list.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundCancelEntrustPacket;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class FundWithdrawActivity extends AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

	
	
	@Override
	public android.content.DialogInterface.OnClickListener getPositiveClickListener() {
		
		return new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Both dialog buttons use this listener, so this check keeps the cancel button
				// from sending anything.
				if(which==DialogInterface.BUTTON_POSITIVE){
					String fund_code = resultSet.getStringValue("fund_code");
					String entrust_no = resultSet.getStringValue("entrust_no");
					String business_balance = resultSet.getStringValue("amount");
					String fund_company = resultSet.getStringValue("fund_company");
					// A null or blank entrust number stops with a message, and no request is sent.
					if (entrust_no == null || entrust_no.trim().equals("")) {
						showMessage("委托编号为空！");
					} else {
						showLoadingDialog();
						TradeRequestSender.sendFundRequest(fund_company, entrust_no, fund_code, business_balance, (Handler) resultCallback);
					}
				}
			}
		};
	}

	@Override
	public android.content.DialogInterface.OnClickListener getNegativeClickListener() {
		return new android.content.DialogInterface.OnClickListener() {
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
		TradeRequestSender.sendQueryWithFlag(resultCallback, true);
		return true;
	}

	@Override
	public android.view.View.OnClickListener getHeaderClickListener() {
		// Created once and reused for every header row.
		if(cancelListener == null) {
			cancelListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view's tag must be an Integer row index; it also positions resultSet for
					// the positive listener.
					selectedIndex = (Integer) v.getTag();
					resultSet.setCurrentRow(selectedIndex);
					AlertDialog.Builder builder = new AlertDialog.Builder(FundWithdrawActivity.this);
					builder.setTitle("提示");
					String entrustNo = resultSet.getStringValue("entrust_no");
					String message = "";
					if (entrustNo != null && entrustNo.trim().length() > 0) {
						message = "是否撤单? 委托号：" + entrustNo;
					} else {
						message = "是否撤单?";
					}
					builder.setMessage(message);
					builder.setPositiveButton("确定", getPositiveClickListener());
					builder.setNegativeButton("取消", getPositiveClickListener());
					builder.show();
				}
			};
		}
		return cancelListener;
	}



	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_withdraw_activity);
		super.emptyMessage = "没有可撤单！";
		currentRequestId = 7410;
		super.initContent(savedInstanceState);
		needRefresh = true;
		hasPendingRequest = true;
		subTitle = "1-21-5-5";
	}

	@Override
	protected void onRawData(byte[] result, int functionId) {
		switch(functionId) {
		// 基金撤单
		case 7404:
			FundCancelEntrustPacket packet = new FundCancelEntrustPacket(result);
			// Success needs a non-null result set with at least one record. Any non-empty error
			// info is appended to the success text.
			if(packet.getResultSet() != null && packet.getRecordCount() != 0){
				String info;
				if(packet.getErrorInfo() != null && !packet.getErrorInfo().equals(""))
					info = "基金撤单成功！" + packet.getErrorInfo();
				else
					info = "基金撤单成功！";
				new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_menu_agenda)
					.setMessage(info)
					.setTitle("撤单结果")
					.setPositiveButton("关闭", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Removes the row stored at click time, so selectedIndex must still
							// point at the cancelled order when the alert closes.
							resultSet.removeRow(selectedIndex);
							showResult(resultSet);
						}
					})
					.show();
			}
			else {
				new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_agenda)
				.setMessage(packet.getErrorInfo())
				.setTitle("撤单结果")
				.setPositiveButton("确认", null)
				.show();
			}

			break;
		}
	}


	/**
	 * 为 true 时在 onResume 中重新加载数据 <br>
	 */
	protected static boolean needRefresh = false;
	/**
	 * The row chosen by the last header click. onRawData uses it to drop that row after a
	 * successful cancel.
	 */
	private int selectedIndex;
	private View.OnClickListener cancelListener;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads once after initContent and then clears the flag.
		if(needRefresh){
			loadData();
			needRefresh = false;
		}
	}

}
