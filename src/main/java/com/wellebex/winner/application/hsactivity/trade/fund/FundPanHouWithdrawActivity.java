/*
 * Lists pending fund orders and lets the user cancel one. loadData sends the query; a row button
 * opens a confirm dialog for that row, and confirming sends a cancel request with the row's
 * company, order number, fund code and amount. The 7404 answer shows a result dialog, and on
 * success closing it removes the row and redraws the list. selectedPosition links the tapped row
 * to that later result, and the static refreshPending flag makes the next onResume reload once.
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
import com.wellebex.winner.util.StringUtils2;

public class FundPanHouWithdrawActivity extends
		AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {
	/**
	 * Created once and cached. Each row view carries its position as its tag, and selectRow makes
	 * the later getFieldValue calls read that row.
	 */
	@Override
	public View.OnClickListener getHeaderClickListener() {
		if (withdrawClickListener == null) {
			withdrawClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					selectedPosition = (Integer) v.getTag();
					resultSet.selectRow(selectedPosition);
					AlertDialog.Builder alert = new AlertDialog.Builder(
							FundPanHouWithdrawActivity.this);
					alert.setTitle("提示");
					String entrustCode = resultSet.getFieldValue("entrust_no");
					alert
							.setMessage((entrustCode == null || entrustCode
									.trim().length() <= 0) ? "是否撤单?"
									: "是否撤单? 委托号：" + entrustCode);
					alert.setPositiveButton("确定",
							getPositiveClickListener());
					// The cancel button reuses the same listener, which acts only on
					// BUTTON_POSITIVE, so pressing cancel does nothing.
					alert.setNegativeButton("取消",
							getPositiveClickListener());
					alert.show();
				}
			};
		}
		return withdrawClickListener;
	}

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == AlertDialog.BUTTON_POSITIVE) {
					String code = resultSet.getFieldValue("fund_code");
					String serial = resultSet
							.getFieldValue("entrust_no");
					String fund_vol = resultSet.getFieldValue("amount");
					String open_code = resultSet
							.getFieldValue("fund_company");
					// A blank order number stops here with an error, and nothing is sent.
					if (serial == null || serial.trim().equals("")) {
						StringUtils2.showError("委托编号为空！");
					} else {
						showLoadingDialog();
						TradeRequestSender.sendFundRequest(open_code,
								serial, code, fund_vol,
								(Handler) resultCallback);
					}
				}
			}
		};
	}

	@Override
	public String getExtraTitle() {
		return "撤单";
	}

	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		};
	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendQueryWithDirection(resultCallback, true);
		return true;
	}

	@Override
	protected void onRawData(byte[] data, int errorNo) {
		// errorNo is matched as a function id; only 7404 is handled.
		switch (errorNo) {
		case 7404: // withdraw result
			FundCancelEntrustPacket recall = new FundCancelEntrustPacket(data);
			// A missing or empty data set counts as failure: the server text is shown and the row
			// stays in the list.
			if (recall.getDataSet() == null
					|| recall.getRecordCount() == 0) {
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_menu_agenda)
						.setMessage(recall.getErrorInfo())
						.setTitle("撤单结果")
						.setPositiveButton("确认", null).show();
				return;
			}
			String errorInfo = "基金撤单成功！";
			// Any non-empty server text is appended to the success message.
			if (recall.getErrorInfo() != null
					&& !recall.getErrorInfo().equals("")) {
				errorInfo += recall.getErrorInfo();
			}

			new AlertDialog.Builder(this).setIcon(
					android.R.drawable.ic_menu_agenda).setMessage(errorInfo)
					.setTitle("撤单结果").setPositiveButton("关闭",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Removes the row remembered when its button was tapped, then
									// redraws the list.
									resultSet.removeRow(selectedPosition);
									showResult(resultSet);
								}
							}).show();
			break;
		}
	}

	@Override
	public void initContent(Bundle icicle) {
		setContentView(R.layout.trade_withdraw_activity);
		emptyMessage = "没有可撤单！";
		currentRequestId = 7630;
		super.initContent(icicle);
		// Set after super.initContent so that the following onResume calls loadData.
		refreshPending = true;
		hasPendingRequest = true;
		subTitle = "1-21-5-5";
	}

	/**
	 * Static, so the flag is shared by every instance of this screen and outlives any one of them.
	 */
	protected static boolean refreshPending = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads once, then clears the flag so later resumes keep the current list.
		if (refreshPending) {
			loadData();
			refreshPending = false;
		}
	}

	private int selectedPosition;
	private View.OnClickListener withdrawClickListener;
}
