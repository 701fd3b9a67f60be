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
	public String getButtonText() {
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
					selectedPosition = (Integer) v.getTag();
					queryResponse.setIndex(selectedPosition);
					showUnsignConfirm();
				}
			};
		}

		return fundClickListener;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 7439;
		emptyTip = "当前您没有已签署基金！";
		setContentView(R.layout.trade_withdraw_activity);

		super.initContent(savedInstanceState);
		subTitle = "1-21-15-6";
		hasRowButton = true;
	}

	@Override
	protected void handleResponse(byte[] sourceData, int requestFunctionId) {
		queryResponse = new QueryResponse(sourceData);
		queryResponse.setFunctionId(requestFunctionId);
		// 只保留现金产品中状态为0的记录
		for (int i = queryResponse.getRowCount() - 1; i >= 0; --i) {
			queryResponse.setIndex(i);
			String cashtype = queryResponse.getInfoByParam("ofund_type");
			if (TextUtils.isEmpty(cashtype) || cashtype.equals("m")) {
				String fi = queryResponse.getInfoByParam("ofcash_status");
				if (!TextUtils.isEmpty(fi) && !fi.equals("0")) {
					queryResponse.deleteRow(i);
				}
			} else {
				queryResponse.deleteRow(i);
			}
		}
		showResult(queryResponse);
	}

	@Override
	protected void handleOtherResponse(byte[] sourceData, int requestFunctionId) {
		// 7437 means the unsign succeeded. The row is removed locally and selectedPosition is
		// reset.
		if (requestFunctionId == 7437) {
			showToast("解约成功！");
			queryResponse.deleteRow(selectedPosition);
			showResult(queryResponse);
			selectedPosition = -1;
		}
	}

	private void showUnsignConfirm() {

		String ss = WinnerApplication.getInstance().getDataCache()
				.getConfigValue("econtract_cancel_prompt");
		String title = "解约协议";
		// Without a configured prompt, a fixed title and question are used.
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
								queryResponse.getInfoByParam("fund_code"),
								queryResponse.getInfoByParam("fund_company"), "1", resultCallback);
					}
				}).create().show();

	}
}
