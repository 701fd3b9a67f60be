/*
 * Lists refinancing convention orders that can still be withdrawn, and lets the user cancel one.
 * loadData sends an ActionInRequest asynchronously. Replies reach handleResponse through
 * onRawData: function 9018 replaces resultSet with the parsed list, and 9017 confirms a cancel,
 * drops the row and reloads the list. Tapping a row's header button selects that row in resultSet
 * and opens a confirm dialog. The dialog's positive listener reads refpreapply_id from that
 * selected row and sends the cancel request. selectedPosition ties the tap to the row that is
 * removed later, so it must still point at the same row when the 9017 reply arrives.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.ActionInRequest;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.RefPreApplyIdRequest;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class ConventionWithdrawActivity extends
		AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {
	/**
	 * Index of the row last tapped; handleResponse removes this row after a successful cancel, so
	 * it is only meaningful after a header tap.
	 */
	private int selectedPosition;
	/**
	 * Created on the first call to getHeaderClickListener and reused, so every row shares one
	 * listener that tells rows apart by the view's tag.
	 */
	private View.OnClickListener withdrawClickListener;

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener acts only when which is BUTTON_POSITIVE, so any other button routed
				// to it closes the dialog without sending anything.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Reads from the row picked by the header listener's selectRow call, so that
					// selection must happen before this dialog is confirmed.
					String recalId = resultSet.getValue("refpreapply_id");
					// A null or blank id sends nothing and sets a title saying the data is wrong
					// because the entrust number is missing.
					if (recalId != null && recalId.trim().length() > 0) {
						showLoadingDialog();
						RefPreApplyIdRequest resetPwdRequest = new RefPreApplyIdRequest();
						resetPwdRequest.setRefpreapplyId(recalId);
						TradeRequestSender.sendBizRequest(resetPwdRequest,
								resultCallback);
					} else {
						updateTitleState("数据错误！缺少委托号");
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
		// Returns true right after queuing the request; the list arrives later through
		// resultCallback and handleResponse.
		showLoadingDialog();
		ActionInRequest actionInRequest = new ActionInRequest();
		actionInRequest.setActionIn("1");
		TradeRequestSender
				.sendBizRequestAsync(actionInRequest, resultCallback, true);
		return true;
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		if (withdrawClickListener == null) {
			withdrawClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row position comes from the clicked view's tag, which must be an Integer
					// or this cast throws.
					selectedPosition = (Integer) v.getTag();
					resultSet.selectRow(selectedPosition);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ConventionWithdrawActivity.this);
					builder.setTitle("提示");
					String entrust_no = resultSet.getValue("entrust_no");
					// Adds the entrust number to the question only when it is non-blank, e.g.
					// "是否撤单? 委托号：123"; otherwise it asks just "是否撤单?".
					builder.setMessage(entrust_no != null
							&& entrust_no.trim().length() > 0 ? "是否撤单? 委托号："
							+ entrust_no : "是否撤单?");
					builder.setPositiveButton("确定",
							getPositiveClickListener());
					builder.setNegativeButton("取消",
							getPositiveClickListener());
					builder.show();
				}
			};
		}
		return withdrawClickListener;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 401;
		emptyMessage = "当前您没有可撤单！";
		setContentView(R.layout.trade_withdraw_activity);
		super.initContent(savedInstanceState);
		subTitle = "1-21-22-2-4";

		useTradeButtons = true;
	}

	@Override
	protected void handleResponse(byte[] data, int functionId) {
		switch (functionId) {
		case 9017:
			updateTitleState("撤单委托提交成功！");
			// Removing the row first updates the list at once, and loadData then fetches the
			// server's current list to replace it.
			resultSet.removeRow(selectedPosition);
			showResult(resultSet);
			loadData();
			break;
		case 9018:
			// Replaces the whole result set, so no earlier row selection carries over to the new
			// data.
			resultSet = new QueryResponse(data);
			showResult(resultSet);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRawData(byte[] data, int functionId) {
		// Every raw reply goes through handleResponse, and function ids other than 9017 and 9018
		// are ignored.
		handleResponse(data, functionId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
