/*
 * Detail screen for one fund entrustment record, which lets the user cancel it. initContent takes
 * the record from ActivityNavigator.getCallbackAndNotify(-1) and renders it as a detail list. The
 * title comes from the "tid" intent extra. The dialog listener checks the record's entrust_no and
 * fund_code before sending a cancel request to withdrawHandler. withdrawHandler handles the 7404
 * reply with a result dialog. On success, it sets the refresh flags of FundWithdrawActivity and
 * FundTodayApplyActivity and then closes this screen.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundCancelEntrustPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ViewFactory;

public class FundItemActivity extends AbstractTradeActivity2 {
	/**
	 * Set once in initContent. The click listener reads it without a null check.
	 */
	private QueryResponse selectedRecord = null;

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only BUTTON_POSITIVE sends a request. Any other button just lets the dialog
				// close.
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					String fundCode = selectedRecord.getValue("fund_code");
					String entrustNo = selectedRecord.getValue("entrust_no");
					String amount = selectedRecord.getValue("amount");
					String company = selectedRecord.getValue("fund_company");
					// The entrust number is checked before the fund code, so when both are blank
					// only "委托编号为空！" is shown. amount and fund_company are passed through
					// unchecked.
					if (entrustNo == null || entrustNo.trim().equals(""))
						updateTitleState("委托编号为空！");
					else if (fundCode == null || fundCode.trim().equals(""))
						updateTitleState("基金代码为空！");
					else {
						showLoadingDialog();
						TradeRequestSender.sendFundRequest(company, entrustNo,
								fundCode, amount, withdrawHandler);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		// Returns the same kind of listener as the positive button. Because that listener acts
		// only on BUTTON_POSITIVE, a negative click sends nothing.
		return getPositiveClickListener();
	}

	private Handler withdrawHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, including messages whose obj is not a ResponseMessage.
			dismissLoadingDialog();
			if (msg.obj instanceof ResponseMessage) {
				dismissLoadingDialog();
				ResponseMessage response = (ResponseMessage) msg.obj;
				byte[] data = response.getData();
				if (MacsManager.isSuccess(response)) {
					switch (response.getFunctionId()) {
					case 7404:
						final FundCancelEntrustPacket req = new FundCancelEntrustPacket(
								data);
						// A missing or empty record set only shows the returned error info. The
						// refresh flags are not set and the screen stays open.
						if (req.getDataSet() == null
								|| req.getRecordCount() == 0) {
							runOnUiThread(new Runnable() {
								public void run() {
									new AlertDialog.Builder(FundItemActivity.this)
											.setIcon(
													android.R.drawable.ic_menu_agenda)
											.setMessage(req.getErrorInfo())
											.setTitle("撤单结果").setPositiveButton(
													"确认", null).show();
								}
							});
						} else {
							String errorMessage= "";
							// Server info, when present, is appended to the success text.
							if(req.getErrorInfo()!=null&&!req.getErrorInfo().equals(""))
								errorMessage = "基金撤单成功！" + req.getErrorInfo();
							else 
								errorMessage = "基金撤单成功！";
							final String message = errorMessage;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									new AlertDialog.Builder(FundItemActivity.this).setIcon(
											android.R.drawable.ic_menu_agenda).setMessage(message).setTitle(
											"撤单结果").setPositiveButton("关闭",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The static needRefresh flags on both list
													// activities are set before this screen finishes.
													FundWithdrawActivity.needRefresh = true;
													FundTodayApplyActivity.needRefresh = true;
													finish();
												}
											}).show();

								}
							});
						}
						break;
					}
				} else {
					// On failure, the server's error message is shown under the title "信息提示".
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(FundItemActivity.this).setIcon(
									android.R.drawable.ic_menu_agenda).setMessage(response.getErrorMessage()).setTitle(
									"信息提示").setPositiveButton("确认", null)
									.show();
						}
					});
				}
			}
		}
	};
	private int titleResId;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.winner_detail_activity);
		final Intent intent = getIntent();
		// Inherited flag taken from the "withdrawable" extra. It defaults to false.
		withdrawable = intent.getBooleanExtra("withdrawable", false);
		selectedRecord = (QueryResponse) ActivityNavigator
		.getCallbackAndNotify(-1);
		// The title resource comes from the "tid" extra and defaults to app_name. getTitleText
		// reads it.
		titleResId = intent.getIntExtra("tid",R.string.app_name);
		showResultView(ViewFactory.buildDetailList(getApplicationContext(),selectedRecord));
	}


	@Override
	public CharSequence getTitleText() {
		return getResources().getString(titleResId);
	}

}
