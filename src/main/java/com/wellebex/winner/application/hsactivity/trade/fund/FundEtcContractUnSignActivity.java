/*
 * Lists signed funds that can be cancelled and sends the cancel request for a tapped row. loadData
 * queries with the flag set to true under request id 7439, and handleResponse filters the rows
 * before showing them. Tapping a row moves resultSet's cursor there and opens a confirm dialog.
 * Confirming sends the contract request with "1", and a 7437 reply removes that row from the list.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 基金ETC解约列表
 */
public class FundEtcContractUnSignActivity extends
		AbstractSixTradeQueryActivity<SixTradeButtonView> {
	private View.OnClickListener fundClickListener;
	private int selectedPosition;

	@Override
	public String getExtraTitle() {
		return "解约";
	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		TradeRequestSender.sendQueryFlagDefault(true, resultCallback);
		return true;
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		if (fundClickListener == null) {
			fundClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the row position; the confirm dialog's positive button reads
					// the fund at this cursor.
					selectedPosition = (Integer) v.getTag();
					resultSet.setIndex(selectedPosition);
					showUnsignConfirm();
				}
			};
		}

		return fundClickListener;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 7439;
		emptyMessage = "当前您没有已签署基金！";
		setContentView(R.layout.trade_withdraw_activity);

		super.initContent(savedInstanceState);
		subTitle = "1-21-15-6";
		useTradeButtons = true;
	}

	@Override
	protected void handleResponse(byte[] sourceData, int requestFunctionId) {
		resultSet = new QueryResponse(sourceData);
		resultSet.setFunctionId(requestFunctionId);
		// 只保留现金产品中状态为0的记录
		for (int i = resultSet.getRowCount() - 1; i >= 0; --i) {
			resultSet.setIndex(i);
			String cashtype = resultSet.getInfoByParam("ofund_type");
			if (TextUtils.isEmpty(cashtype) || cashtype.equals("m")) {
				String fi = resultSet.getInfoByParam("ofcash_status");
				if (!TextUtils.isEmpty(fi) && !fi.equals("0")) {
					resultSet.deleteRow(i);
				}
			} else {
				resultSet.deleteRow(i);
			}
		}
		showResult(resultSet);
	}

	@Override
	protected void onRawData(byte[] sourceData, int requestFunctionId) {
		if (requestFunctionId == 7437) {
			showToast("解约成功！");
			// Removes the row locally instead of reloading, then clears the selection to -1.
			resultSet.deleteRow(selectedPosition);
			showResult(resultSet);
			selectedPosition = -1;
		}
	}

	private void showUnsignConfirm() {

		String ss = WinnerApplication.getInstance().getDataCache()
				.getConfigValue("econtract_cancel_prompt");
		String title = "解约协议";
		// Without a configured prompt, a default title and message are used.
		if (StringUtils2.isEmpty((CharSequence) ss)) {
			title = "合同解约";
			ss = "确认进行合同解约？";
		}

		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(ss)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 是否解约(0:签署 1:解约)
						TradeRequestSender.sendContractRequest(
								resultSet.getInfoByParam("fund_code"),
								resultSet.getInfoByParam("fund_company"), "1", resultCallback);
					}
				}).create().show();

	}
}
